package com.soltario.jad.agentDisposition;

import com.soltario.jad.agentDisposition.events.DispositionEventListener;
import com.soltario.jad.agentDisposition.events.DispositionInitializedListener;
import com.soltario.jad.agentDisposition.events.DispositionsCodesLoadedListener;

/**
 * Manages agent disposition.
 */
public interface DispositionManager {
	
	
	/**
	 * Starts agent disposition.
	 */
	public void startDisposition();
	
	/**
	 * Sends a disposition.
	 */
	public void sendDisposition();
	
	/**
	 * Adds a listener to the disposition manager. The listener will be notified with completion of disposition process.<br>
	 * @param listener
	 */
	public void addListener(DispositionEventListener listener);
	
	/**
	 * Adds a listener to the disposition manager. The listener will be notified when disposition is initialized.<br>
	 * @param listener
	 */
	public void addListener(DispositionInitializedListener listener);
	
	
	/**
	 * Adds a listener to the disposition manager. The listener will be notified when disposition codes are loaded.<br>
	 * @param listener
	 */
	public void addListener(DispositionsCodesLoadedListener listener);
	
	/**
	 * Removes the listener from the disposition manager.
	 * @param listener
	 */
	public void removeListener(DispositionEventListener listener);

	/**
	 * Removes the listener from the disposition manager.
	 * @param listener
	 */
	public void removeListener(DispositionsCodesLoadedListener listener);
	
	/**
	 * Removes the listener from the disposition manager.
	 * @param listener
	 */
	public void removeListener(DispositionInitializedListener listener);
	
	/**
	 * Select a code for the specified index for auto completion menu.
	 * @param code The optional code selection.
	 * @param index The index on which the code was selected. This should correspond to the current index of the auto completion combo.
	 * @param editable
	 */
	public void setSelection(String code, int index, boolean editable);
	
	/**
	 * Select a code for auto completion menu.
	 * @param code The optional code selection.
	 * @param editable
	 */
	public void setSelection(String code, boolean editable);
	
	/**
	 * Enable / Disable automatic disposition in application level.
	 */
	public void setAutomaticDispositionEnabled(boolean enable);
	
	/**
	 * Identify if automatic disposition is enabled.
	 * @return true if automatic disposition is enabled
	 */
	public boolean isAutomaticDispositionEnabled();
}
