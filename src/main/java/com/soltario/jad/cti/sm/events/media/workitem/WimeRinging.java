/*
 * Work item event that only inherits the "workitem" context type setting.
 */
package com.soltario.jad.cti.sm.events.media.workitem;

public class WimeRinging extends AbstractWorkItemMediaEvent{

	private static final long serialVersionUID = 1L;

}
