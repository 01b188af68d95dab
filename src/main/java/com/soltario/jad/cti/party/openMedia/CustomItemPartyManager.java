/*
 * Holds the working state of one open media custom item: interaction and item IDs, media name, a
 * busy flag, a running item count, an error message and arbitrary attached data, plus the state
 * machine given at construction. ICustomItemPartyManagerInfo exposes only getters for this state,
 * while the setters and increaseNumberOfCustomItems here change it.
 */
package com.soltario.jad.cti.party.openMedia;

import com.soltario.jad.cti.openMedia.state.AbstractOpenMediaStateMachine;
import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;

public class CustomItemPartyManager implements ICustomItemPartyManagerInfo, Serializable  {
	
	static final long serialVersionUID = 57L;

	protected String interactionId;
	protected String customItemId;
	protected String openMediaName;
	protected AbstractOpenMediaStateMachine stateMachine;
	/**
	 * Starts true, so a new manager reports busy until setBusy(false) is called.
	 */
	protected boolean busy = true;
	/**
	 * Starts at zero; increaseNumberOfCustomItems adds one, while setNumberOfCustomItems
	 * overwrites the count outright.
	 */
	protected int numberOfCustomItems = 0;
	protected String errorMessage;
	protected Object attachedData;
	
	@Override
	public Object getAttachedData() {
		return attachedData;
	}

	public void setAttachedData(Object attachedData) {
		this.attachedData = attachedData;
	}

	/**
	 * The state machine is only set here and has no setter, so it stays the same for the manager's
	 * lifetime.
	 */
	public CustomItemPartyManager(AbstractOpenMediaStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

	public AbstractOpenMediaStateMachine getStateMachine() {
		return stateMachine;
	}
	
	public String getInteractionId() {
		return interactionId;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}

	public String getCustomItemId() {
		return customItemId;
	}

	public void setCustomItemId(String itemId) {
		this.customItemId = itemId;
	}

	public String getOpenMediaName() {
		return openMediaName;
	}

	public void setOpenMediaName(String mediaName) {
		this.openMediaName = mediaName;
	}
	
	public void setBusy(boolean busy) {
		// The new value is logged at debug level on the CTI logger before it is stored.
		LogWrapper.get(LogWrapper.CTI, this).debug("setting OpenMedia busy flag to " + Boolean.toString(busy));
		this.busy = busy;
	}

	public boolean getBusy() {
		return busy;
	}
	
	@Override
	public boolean hasInteractionId() {
		// True once setInteractionId has stored a non-null value; setting null makes it false
		// again.
		return interactionId != null;
	}

	public int getNumberOfCustomItems() {
		return numberOfCustomItems;
	}

	public void setNumberOfCustomItems(int numberOfCustomItems) {
		this.numberOfCustomItems = numberOfCustomItems;
	}
	
	public void increaseNumberOfCustomItems() {
		this.numberOfCustomItems++;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	/**
	 * The state machine and attached data are left out of this text.
	 */
	public String toString() {
		return "###PartyManager### interactionId: " + interactionId +
				", customItemId: " + customItemId + ", openMediaName: " + openMediaName + 
  				",  numberOfCustomItems: " + numberOfCustomItems +  
				",  errorMessage: " + errorMessage +
				",  busy: " + busy;
	}

}
