package com.soltario.jad.taglib.component;

public interface ComponentConstants
{
	/**
	 * The name of the request attribute holding component attributes. Component
	 * attributes stored in a java.util.Map instance which is a request
	 * attribute with the key equal to this string.
	 */
	public static final String COMPONENT_ATTRIBUTES = "_jad.component.attributes";

	/**
	 * The name of the request attribute holding the area content.
	 */
	public static final String COMPONENT_AREAS = "_jad.component.areas";
}
