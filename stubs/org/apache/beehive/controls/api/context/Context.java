/*
 * Stand-in for Apache Beehive Controls' org.apache.beehive.controls.api.context.Context, not the real product.
 */
package org.apache.beehive.controls.api.context;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a control implementation's field that the controls container fills with its context.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Context
{
}
