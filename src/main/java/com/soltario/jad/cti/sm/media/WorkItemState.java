/*
 * Lists work item states with numeric codes and maps a code back to its state.
 */
package com.soltario.jad.cti.sm.media;

public enum WorkItemState {
	Unknown(0),
	Created(1),
	Queued(2),
	Delivered(3),
	Established(4),
	PendingClosed(5),
	Suspended(6),
	Closed(7),
	Retrieved(10);
	
	private int state;
	
	WorkItemState(int state) {
		this.state=state;
	}

	/**
	 * Returns null for a code that has no state, such as 8 or 9.
	 */
	public static WorkItemState getState(int code) {
		WorkItemState[] values = WorkItemState.values();
		for (int i=0; i<values.length; i++)
			if (code == values[i].getState())
				return values[i];
		return null;
	}

	public int getState() {
		return state;
	}
}
