/*
 * Type annotation kept only in source, so reflection cannot see it at run time.
 */
package com.soltario.jad.feature.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target( { ElementType.TYPE })
public @interface DaoInterface {
}
