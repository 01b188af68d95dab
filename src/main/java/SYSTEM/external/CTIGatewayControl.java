package SYSTEM.external;

import java.io.Serializable;
import java.util.Map;

import org.apache.beehive.controls.api.events.EventSet;

/**
 * The CTI Gateway Control interface should be implemented to provide
 * the logic needed to interface with a specific CTI Interface (TelephonyControl for example)
 */
public interface CTIGatewayControl {

    /**
     * Interface fields are implicitly public static final, so this is a constant inherited by
     * implementers.
     */
    long serialVersionUID = 1L;

    /**
     * Executes an operation on the control.
     * 
     * @param params - A hashmap containing all needed parameters for the operation.
     *                 This map should contain a mandatory property called "op", which
     *                 conveys the needed operation. This property should be translated
     *                 to methods in the implementing class.
     *                 The other parameters are optional and should be used by the
     *                 relevant operations.
     * @return an OperationResult object. 
     */
	public OperationResult runOperation(Map<?, ?> params);

	/**
	 * This method is called on initialization of the control. The Map passed
	 * to this method contains all properties needed for this implementation, per
	 * user, department, workstation and role, as well as the callback shared data class.
	 * 
	 * @param params - A hashmap containing all needed parameters for the initialization.
	 * @return - an OperationResult object. 
	 */
    public OperationResult init(Map<?, ?> params);
    
    /**
     * Unicast event set: a single listener receives its events. No events are defined.
     */
    @EventSet(unicast=true)
    public interface Callback {
        
    }
    
    /**
     * An OperationResult object is returned by the runOperation method to indicate the success/failure
     * of the operation and provide additional detail for filling the return params.
     */
    public static class OperationResult implements Serializable {
    	
    	/**
    	 * success is a Boolean, so it is null until an implementation sets it. The other fields
    	 * are optional and may stay null.
    	 */
    	private static final long serialVersionUID = 1L;
    	
    	// True if the operation was successful, false if error occurred
        public Boolean success;
        
        // An Optional error code to be returned to the caller.
        public String errorCode;
        
        // An Optional error message to be returned to the caller.
        public String errorMessage;
        
        // Additional info specific to the CTI product is stored here.
        public String info;
    };
}
