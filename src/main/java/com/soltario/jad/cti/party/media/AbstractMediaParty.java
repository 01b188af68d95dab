package com.soltario.jad.cti.party.media;

import com.soltario.jad.cti.party.AbstractParty;

import java.util.List;
import java.util.Map;

/**
 * Base for media parties. It adds media identifiers and customer data to the party. The setters
 * store references as given, so getCustomerData returns the same list that was set.
 */
public abstract class AbstractMediaParty extends AbstractParty implements IMediaPartyInfo {
	
	private static final long serialVersionUID = 1L;

	protected String contextId;
	protected String uniqueId;
	protected String interactionId;
	/**
	 * Stays null until set; treat null as no customer identifier.
	 */
	protected String customerIdentifier = null;
	protected List<Map<String, String>> customerData;

	/**
	 * Constructs a new party with the specified unique ID and state, without
	 * DN and call ID.
	 *
	 * @param uniqueId The unique ID of the party.
	 * @param state The call state at Party Creation.
	 */
	public AbstractMediaParty(String uniqueId, String state) {
		// DN, call ID and contextId start as null. IncmoingFantomCallEventAction and
		// IncomingMediaEventAction set these later from events.
		super(null, null, state);
		this.uniqueId = uniqueId;		
	}
	
	public AbstractMediaParty(String dn, String callId, String contextId, String uniqueId, String state) {
		super(dn, callId, state);
		this.contextId = contextId;
		this.uniqueId = uniqueId;		
	}

	/**
	 * Return the contextId of the party.
	 *
	 * @return the contextId of the party.
	 */
	public String getContextId() {
		return contextId;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}
	
	/**
	 * Return the unique id of the party.
	 *
	 * @return the unique id of the party.
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	
	/** 
	 * @return the Interaction ID
	 */
	public String getInteractionId() {
		return interactionId;
	}
	
	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}
	
	/**
	 * @return the customer data
	 */
	public List<Map<String, String>> getCustomerData() {
		return customerData;
	}
	
	public void setCustomerData(List<Map<String, String>> customerData) {
		this.customerData = customerData;
	}
	
	/**
	 * @return the customerIdentifier
	 */
	public String getCustomerIdentifier() {
		return customerIdentifier;
	}

	/**
	 * @param customerIdentifier the customerIdentifier to set
	 */
	public void setCustomerIdentifier(String customerIdentifier) {
		this.customerIdentifier = customerIdentifier;
	}
	
}
