package com.soltario.jad.dv.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * Annotation for labeling methods that contain code that renders a SINGLE form widget in an input form.
 * Retained in source only, for use by an annotation processing tool.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface InputFormWidget { }
