/*
 * Message audience, stored by ordinal, so the order of the constants must stay fixed.
 */
package com.soltario.jad.messaging.data;

public enum RecipientType {
	ALL,
	GROUP
}
