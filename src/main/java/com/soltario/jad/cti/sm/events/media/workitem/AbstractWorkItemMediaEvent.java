/*
 * Base for work item events; its only constructor sets the "workitem" context type, and there is
 * no params constructor.
 */
package com.soltario.jad.cti.sm.events.media.workitem;

import com.soltario.jad.cti.sm.events.media.AbstractMediaEvent;

public abstract class AbstractWorkItemMediaEvent extends AbstractMediaEvent {

	private static final long serialVersionUID = 1L;
	
	public AbstractWorkItemMediaEvent(){
		setContextType("workitem");
	}
}
