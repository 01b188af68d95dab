package SYSTEM.global;

import java.io.Serializable;

/**
 * Extends Serializable so that handler instances can be serialized.
 */
public interface GlobalActionHandler extends Serializable {
	//Marker interface for the handlers of global actions
	
}
