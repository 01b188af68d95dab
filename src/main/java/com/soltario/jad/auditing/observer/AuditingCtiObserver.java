/*
 * Declares the callbacks an auditing observer receives as calls and dispositions happen. Business,
 * manual and internal calls, dispositions and custom items each have a start and an end (or done)
 * callback, plus incoming and outgoing business calls. Extending Serializable makes every
 * implementation Serializable by type.
 */
package com.soltario.jad.auditing.observer;

import java.io.Serializable;

public interface AuditingCtiObserver extends Serializable {
	public static final String dnis_str = "DNIS";
	public static final String became_business_str = "TRANSFER";
	public static final String unchecked = "unchecked";

	@SuppressWarnings("unchecked")
	public abstract void endDisposition();

	@SuppressWarnings("unchecked")
	public abstract void startDisposition();

	@SuppressWarnings("unchecked")
	public abstract void outgoingBusinessCall(String dnis);

	public abstract void incomingBusinessCall(String dnis);

	@SuppressWarnings("unchecked")
	public abstract void incomingCustomItem(String auditingXML);

	public abstract void customItemDone();

	public abstract void endManualCall();

	public abstract void startManualCall(String dnis_str2);

	public abstract void startInternalCall(String ani);

	/**
	 * The flag tells the observer whether the internal call ended in a transfer.
	 */
	public abstract void endInternalCall(boolean transferred, String dnis);

	public abstract void endBusinessCall();

	public abstract void startBusinessCall(String dnis);
}
