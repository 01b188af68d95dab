package com.soltario.jad.wsdlutils.data;

/**
 * The service and operation of a WSDL whose request template is to be built.
 */
public class RequestParameters {

	private String serviceName;
	private String operationName;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	@Override
	public String toString() {
		return "RequestParameters [serviceName=" + serviceName + ", operationName=" + operationName + "]";
	}
}
