package com.soltario.jad.management;

import java.util.ArrayList;

/**
 * The resources of one level of the resource hierarchy.
 */
public class ResourcesCollection extends ArrayList<Resource> {

	private static final long serialVersionUID = 1L;
}
