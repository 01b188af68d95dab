/*
 * Source-only type annotation with a required WSDL string, not readable through reflection at run
 * time.
 */
package com.soltario.jad.feature.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target( { ElementType.TYPE })
public @interface WebServiceDao
{
	String WSDL();
}
