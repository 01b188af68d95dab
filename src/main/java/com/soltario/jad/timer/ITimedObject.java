package com.soltario.jad.timer;

/**
 * The Interface ITimedObject.
 */
public interface ITimedObject {
	
	/**
	 * Invalidate object.
	 */
	public void invalidate();
}
