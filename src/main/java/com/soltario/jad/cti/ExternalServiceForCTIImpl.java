/*
 * Connects CTI handlers to desktop transfer storage. Most methods pass the call id straight to
 * DesktopTransferManager, while saveSmartPadDataToTransfer first flattens the smart pad's transfer
 * entries into name/value strings. Both collaborators are supplied through setters and must be set
 * before any method runs. They are transient, so they are not kept across serialization.
 */
package com.soltario.jad.cti;

import com.soltario.jad.cti.handlers.ExternalServiceForCTI;
import com.soltario.jad.desktoptransfer.DesktopTransferManager;
import com.soltario.jad.smartPad.SmartPadEntry;
import com.soltario.jad.smartPad.interfaces.SmartPadManagerHandler;

import java.util.HashMap;
import java.util.Map;

public class ExternalServiceForCTIImpl implements ExternalServiceForCTI {
	private static final long serialVersionUID = 1L;

	protected transient DesktopTransferManager desktopTransferMgr;
	protected transient SmartPadManagerHandler smartPad;

	@Override
	public void saveSmartPadDataToTransfer(String callId) {
		Map<String, SmartPadEntry> transferEntries = smartPad.getTransferEntries();
		Map<String, String> data = new HashMap<String, String>();
		// The outer map keys are ignored and each entry's own name becomes the key, so when two
		// entries share a name, the one iterated last wins.
		for (Map.Entry<String, SmartPadEntry> e : transferEntries.entrySet()) {
			data.put(e.getValue().getName(), e.getValue().getValue());
		}
		// The collected values are stored under the fixed type "com.soltario.jad.smartPad" for this
		// call id.
		desktopTransferMgr.saveDataToTransfer(callId, "com.soltario.jad.smartPad", data);
	}

	@Override
	public void saveDataToTransfer(String callId, String type,
			Map<String, String> allData) {
		desktopTransferMgr.saveDataToTransfer(callId, type, allData);
	}

	@Override
	public void notifyTransferredData(String callId) {
		desktopTransferMgr.notifyTransferredData(callId);
	}

	public DesktopTransferManager getDesktopTransferMgr() {
		return desktopTransferMgr;
	}

	public void setDesktopTransferMgr(DesktopTransferManager desktopTransferMgr) {
		this.desktopTransferMgr = desktopTransferMgr;
	}

	@Override
	public void cleanDataToTransfer(String callId) {
		desktopTransferMgr.cleanDataToTransfer(callId);
	}

	public void setSmartPad(SmartPadManagerHandler smartPad) {
		this.smartPad = smartPad;
	}

	public SmartPadManagerHandler getSmartPad() {
		return smartPad;
	}
}
