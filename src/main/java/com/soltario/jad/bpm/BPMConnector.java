/*
 * Accepts a BPMTask through addTask, which reports success as a boolean.
 */
package com.soltario.jad.bpm;

public interface BPMConnector {
	public boolean addTask(BPMTask task);
}
