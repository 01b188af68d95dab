package com.soltario.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names and describes a field of a SoltarioType for the people who manage it, and says whether
 * they may change it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface SoltarioAttribute {

	String name();

	String description() default "";

	boolean readonly() default false;
}
