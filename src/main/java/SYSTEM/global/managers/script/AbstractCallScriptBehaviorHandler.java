/*
 * Declares how a call script handler shows its navigation bar, pushes the disposition script and
 * records reload and unload state.
 */
package SYSTEM.global.managers.script;

import java.io.Serializable;

public interface AbstractCallScriptBehaviorHandler extends Serializable {
	
	boolean isNavigationBarEnabled();

	public void loadDispositionScript();
	
	public String getDispositionScriptUrl();
	
	boolean isReloadDispositionScript();
	
	void setReloadDispositionScript(boolean val);
	
	void setScriptUnloadedCalled(boolean val);
}
