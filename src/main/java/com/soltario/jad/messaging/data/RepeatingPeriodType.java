/*
 * Repeat intervals for a message, stored by ordinal, so the order of the constants must stay
 * fixed.
 */
package com.soltario.jad.messaging.data;

public enum RepeatingPeriodType {
	ONE_DAY, TWO_DAYS, THREE_DAYS, ONE_WEEK, TWO_WEEKS, THREE_WEEKS, ONE_MONTH, TWO_MONTHS, THREE_MONTHS
}
