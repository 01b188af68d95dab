/*
 * Enum whose five constants match the work item event class names.
 */
package com.soltario.jad.cti.sm.events.media.workitem;

public enum WorkItemsEvents {
	WimeAttachDataUpdated, 
	WimeDone, 
	WimeRinging, 
	WimeTalking, 
	WimeUnanswered
}
