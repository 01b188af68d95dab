/*
 * Stand-in for Apache Beehive Controls' org.apache.beehive.controls.api.events.EventSet, not the real product.
 */
package org.apache.beehive.controls.api.events;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a control's nested interface as a set of events; unicast: one listener at a time.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventSet
{
	boolean unicast() default false;
}
