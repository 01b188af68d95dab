package com.soltario.jad.cti.command;

import java.io.Serializable;
import java.util.Map;

public interface GatewayControlInterface {
	
	/**
	 * Run specific CTI operation in his own separate object.
	 * 
	 * @param params
	 *            - List of parameters to run the CTI operation
	 */
	public void runOperation(Map<String, Object> params);

	/**
	 * Initiate the CTI provider.
	 * 
	 * @param params
	 *            - List of parameters to initiate the CTI provider
	 * @return OperationResult
	 */
	public OperationResult init(Map<String, Object> params);

	/**
	 * Result returned by init. success is a boxed Boolean, so it can be null as well as true or
	 * false.
	 */
	public class OperationResult implements Serializable {
		static final long serialVersionUID = 80;

		public Boolean success;

		public String operationExceptionName;

		public String errorCode;

		public String errorMessage;

		public String info;
	}
}
