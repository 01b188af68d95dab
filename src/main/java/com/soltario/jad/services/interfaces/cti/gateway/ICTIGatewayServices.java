package com.soltario.jad.services.interfaces.cti.gateway;

import com.soltario.ctigateway.exception.GenericCTIOperationException;
import com.soltario.jad.interfaces.CTIOperationResult;
import com.soltario.service.beans.IInvocableService;

import java.io.Serializable;
import java.util.Map;

/**
 * Interface provides services related to integrating with CTI servers/switches.
 */

public interface ICTIGatewayServices extends IInvocableService {

	/**
	 * Nested in an interface, so it is implicitly public and static and can be created without any
	 * gateway instance. It declares no fields, so its serialized form holds only the class itself.
	 */
	class SerializableObject implements Serializable {
		/**
		 * A fixed value keeps deserialization from depending on a hash computed from the class
		 * shape.
		 */
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Initialise the plugin with given parameters.
	 *
	 * @param params
	 *            operation parameters
	 * @param CTIEventCBHandler
	 *            CallbackHandler to be use by GW to report CTI events
	 * @return optional error details
	 * @throws Exception
	 */
	public CTIOperationResult initWrapper(Map<String, String> params,
			ICTIEventCBHandler CTIEventCBHandler) throws Exception,
			GenericCTIOperationException;

	/**
	 * Run a CTI operation with the given parameters.
	 *
	 * @param params
	 *            operation parameters
	 * @throws Exception
	 */
	public void runOperation(Map<String, String> params) throws Exception,
			GenericCTIOperationException;
}
