/*
 * Declares three layout kinds, simple, vertical and horizontal, with no fields or behaviour.
 */
package com.soltario.jad.entities.layoutmanagement;

public enum LayoutType
{
	SIMPLE,
	VERTICAL,
	HORIZONTAL
}
