package com.soltario.jad.cti.party.media;

import com.soltario.jad.cti.party.IPartyInfo;

import java.util.List;
import java.util.Map;

/**
 * Read-only view of a media party. The matching setters exist only on AbstractMediaParty.
 */
public interface IMediaPartyInfo extends IPartyInfo {

	/**
	 * @return the contextId
	 */
	public String getContextId();
	
	/**
	 * Return the unique id of the party.
	 *
	 * @return the unique id of the party.
	 */
	public String getUniqueId();
	
	/**
	 * Return the Interaction Id of the party.
	 *
	 * @return the interaction id of the party.
	 */
	public String getInteractionId();
	
	/**
	 * @return the customerData
	 */
	public List<Map<String, String>> getCustomerData();
	
	/**
	 * @return the customer Identifier
	 */
	public String getCustomerIdentifier();
}
