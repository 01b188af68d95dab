/*
 * Two filter kinds as plain constants, with no values or labels.
 */
package com.soltario.jad.cti.constants;

public enum DialListFilterType {
	FILTER_1,
	FILTER_2
}
