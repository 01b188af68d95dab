/*
 * Contract for an outside service that stores, announces and clears per-interaction data handed
 * over during a transfer.
 */
package com.soltario.jad.cti.handlers;

import java.io.Serializable;
import java.util.Map;

public interface ExternalServiceForCTI extends Serializable {
	
	void saveSmartPadDataToTransfer(String interactionId);
	void saveDataToTransfer(String interactionId, String transferId, Map<String, String> data);
	void notifyTransferredData(String interactionId);
	void cleanDataToTransfer(String interactionId);

}
