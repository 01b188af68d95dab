/*
 * Tracks the parties of one agent's voice session: the agent, and at most one current customer,
 * supervisor and calling agent. Customer, supervisor and calling agent each also keep an "old"
 * slot for the last one removed. The matching methods compare an event's DN, second DN or call id
 * against these slots, ignoring case, so callers can tell which party an event concerns. Removing
 * a party moves it to its old slot and asks the state machine to drop the call of the party it
 * displaces, so setStateMachine must run before any remove, toString or getManualModeCallID. The
 * class also holds the busy flag with a change marker, the busy reason code, ANI/DNIS and error
 * details.
 */
package com.soltario.jad.cti.party;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.util.StringUtils;

public class PartyManager implements IPartyManagerInfo, Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor creates the agent, so it is non-null unless reassigned.
	 */
	protected AgentParty agent = null;
	protected CustomerParty customer = null;
	protected SuperParty supervisor = null;
	protected CallingAgentParty callingAgent = null;
	
	/**
	 * Each old slot holds the party most recently removed from its role; the next removal replaces
	 * it after clearing its call from the state machine.
	 */
	protected CustomerParty oldCustomer = null;
	protected SuperParty oldSupervisor = null;
	protected CallingAgentParty oldCallingAgent = null;
	
	protected String ANI;
	protected String DNIS;
	protected String errorMessage;
	protected String errorMessageParam;
	protected String currentBusyReasonCode;
	protected String errorType;
	
	/**
	 * Only increaseNumberOfCalls changes this count; nothing in this class resets it.
	 */
	protected int numberOfCalls = 0; 
	
	/**
	 * Left null by this class; getPartyByDn and getOuterPartyByDn need it assigned first, with the
	 * agent at index 0.
	 */
	protected ArrayList<AbstractParty> parties;
	
	/**
	 * Starts as the immutable Collections.emptyList, so adding to it before setValidCalls throws
	 * UnsupportedOperationException.
	 */
	protected List<String> validCalls = Collections.emptyList();
 
    /**
     * Starts true; busyChanged is set by every setBusy call, even one that repeats the current
     * value, and is cleared only by clearBusyChanged.
     */
    protected boolean busy = true;
    protected boolean busyChanged = false;
    
    protected AbstractVoiceStateMachine stateMachine;

    public SuperParty getSupervisor()
    {
    	return this.supervisor;
    }
    
    public boolean isSupervisorRelated(ICTIEvent event)
    {
    	// The DNIS is passed along, but the private overload does not use it.
    	return isSupervisorRelated(event.getDnis(), event.getDn(), event.getSecondDn(), event.getCallId());
    }
    
    public boolean isCustomerRelated(ICTIEvent event)
    {
    	return isCustomerRelated(event.getDn(), event.getSecondDn(), event.getCallId());
    }
    
    public boolean isCallingAgentRelated(ICTIEvent event)
    {
    	return isCallingAgentRelated(event.getDn(), event.getSecondDn(), event.getCallId());
    }
    
    public boolean isOldSupervisorRelated(ICTIEvent event)
    {
    	return isOldSupervisorRelated(event.getDn(), event.getSecondDn(), event.getCallId());
    }
    
    /**
     * Checks the DN only; a null dn gives false, because equalsIgnoreCase(null) is false.
     */
    public boolean isOldSupervisorDn(String dn)
    {
    	if (oldSupervisor == null) 
    		return false;
    	
    	return (oldSupervisor.getDN().equalsIgnoreCase(dn)); 
    }
    
    public boolean isOldCustomerRelated(ICTIEvent event)
    {
    	return isOldCustomerRelated(event.getDn(), event.getSecondDn(), event.getCallId());
    }

	@Override
	public int getNumberOfCalls() {
		return numberOfCalls;
	}
	

	public void increaseNumberOfCalls() {
		numberOfCalls++;
	}
    
    /**
     * True if any of three tests holds, each ignoring case: dn equals the customer DN, secondDn
     * equals it, or callId equals the customer call id. Null or empty inputs never match. Example:
     * customer DN "1001" with call id "c7", and an event with dn "2000", secondDn "1001" and
     * callId "c9", matches through the second test.
     */
    public boolean isCustomerRelated(String dn, String secondDn, String callId)
    {
    	if (!hasCustomer())
    		return false;
    	
    	if ((customer.getDN() != null && 
    		 customer.getDN().equalsIgnoreCase(dn) &&
    		 dn != null &&
    		 dn.length() > 0) ||
    		(customer.getDN() != null && 
    		 customer.getDN().equalsIgnoreCase(secondDn) &&
    		 secondDn != null &&
    		 secondDn.length() > 0) ||
    		(customer.getCallId() != null &&
    		 customer.getCallId().equalsIgnoreCase(callId) && 
    		 callId != null &&
    		 callId.length() > 0))
    		return true;
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * Applies the same three-way, non-empty, case-insensitive rule as isCustomerRelated, but to
     * the current supervisor.
     */
    private boolean isSupervisorRelated(String dnis, String dn, String secondDn, String callId)
    {
    	if (!hasSupervisor())
    		return false;
    	
    	boolean isSameDn =		(supervisor.getDN() != null && 
			       			 		supervisor.getDN().equalsIgnoreCase(dn) &&
						       		dn != null &&
						       		dn.length() > 0);
    	boolean isSameSecondDn =	(supervisor.getDN() != null && 
      		 						supervisor.getDN().equalsIgnoreCase(secondDn) &&
      		 						secondDn != null &&
      		 						secondDn.length() > 0);
    	boolean isSameCallId =	(supervisor.getCallId() != null && 
			 							supervisor.getCallId().equalsIgnoreCase(callId) && 
			 							callId != null &&
			 							callId.length() > 0);
    	boolean isSupervisorCall = (isSameDn ||
    									isSameSecondDn  ||
    									isSameCallId);
    	return isSupervisorCall;
    }
    
    /**
     * Applies the same three-way rule to the current calling agent; false when there is none.
     */
    public boolean isCallingAgentRelated(String dn, String secondDn, String callId)
    {
    	if (!hasCallingAgent())
    		return false;
    	
    	if ((callingAgent.getDN() != null && 
    		 callingAgent.getDN().equalsIgnoreCase(dn) &&
    		 dn != null &&
    		 dn.length() > 0) ||
    		(callingAgent.getDN() != null && 
    		 callingAgent.getDN().equalsIgnoreCase(secondDn) &&
    		 secondDn != null &&
    		 secondDn.length() > 0) ||
    		(callingAgent.getCallId() != null &&
    		 callingAgent.getCallId().equalsIgnoreCase(callId) && 
    		 callId != null &&
    		 callId.length() > 0))
    		return true;
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * Applies the same three-way rule to the last removed customer rather than the current one.
     */
    public boolean isOldCustomerRelated(String dn, String secondDn, String callId)
    {
    	if (oldCustomer == null) 
    	{
    		return false;
    	}
    	    	
    	if ((oldCustomer.getDN() != null && 
       		oldCustomer.getDN().equalsIgnoreCase(dn) &&
       		dn != null &&
       		dn.length() > 0) ||
       		(oldCustomer.getDN() != null && 
       		oldCustomer.getDN().equalsIgnoreCase(secondDn) &&
       		secondDn != null &&
       		secondDn.length() > 0) ||
       		(oldCustomer.getCallId() != null &&
       		 oldCustomer.getCallId().equalsIgnoreCase(callId) && 
       		 callId != null &&
       		 callId.length() > 0))
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * Matches on call id alone, against the old calling agent, old supervisor and old customer in
     * that order; a null callId returns false.
     */
    public boolean isOldRelated(String callId){
    	
    	if( callId != null && oldCallingAgent != null && callId.equalsIgnoreCase(oldCallingAgent.getCallId())){
    		return true;
    	}
    	
    	if( callId != null && oldSupervisor != null && callId.equalsIgnoreCase(oldSupervisor.getCallId())){
    		return true;
    	}
    	
    	if(callId != null && oldCustomer != null && callId.equalsIgnoreCase(oldCustomer.getCallId())){
    		return true;
    	}
    	return false;
    }
    
    /**
     * Unlike the other matchers, it has no non-empty check on the inputs. A null input still
     * cannot match, but an empty dn matches if the old supervisor's DN is also empty.
     */
    public boolean isOldSupervisorRelated(String dn, String secondDn, String callId )
    {
    	
    	
    	if (oldSupervisor == null)
    	{
    		return false;
    	}
    	
    	if (    (oldSupervisor.getDN() != null && oldSupervisor.getDN().equalsIgnoreCase(dn)) ||
	    		(oldSupervisor.getDN() != null && oldSupervisor.getDN().equalsIgnoreCase(secondDn)) ||
	    		(oldSupervisor.getCallId() != null && oldSupervisor.getCallId().equalsIgnoreCase(callId))
    		)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }

    /**
     * Returns true for a null or empty dn, or one that is not the DN of the agent, customer or
     * supervisor. The calling agent and old parties are not checked, so a calling agent's DN
     * counts as without a role.
     */
    public boolean isWithoutRoleDn(String dn)
    {
    	 
    	if( dn == null || dn.length() == 0 ){
    		return true;
    	}
    	if(agent != null && dn.equalsIgnoreCase(agent.getDN())){
    		return false;
    	}
    	if(customer != null && dn.equalsIgnoreCase(customer.getDN())){
    		return false;
    	}
    	if(supervisor != null && dn.equalsIgnoreCase(supervisor.getDN())){
    		return false;
    	}
  
    	return true;
    }

    public CustomerParty getCustomer()
    {
        return this.customer;
    }

    public AgentParty getAgent()
    {
        return this.agent;
    }
    
    public CallingAgentParty getCallingAgent()
    {
    	return this.callingAgent;
    }

    @Override
	public String getANI() {
		return ANI;
	}

	@Override
	public String getDNIS() {
		return DNIS;
	}
	
	public void setANI(String value){
		ANI = value;
	}
	
	public void setDNIS(String value){
		DNIS = value;
	}
    
    /**
     * Only the agent is created; the other roles start null until added.
     */
    public PartyManager() {
        agent = new AgentParty();
    }

    /**
     * Linear scan that returns the first party whose DN equals dn, ignoring case; null entries are
     * skipped, and null is returned when nothing matches.
     */
    public AbstractParty getPartyByDn(String dn) 
    {
        for(int i=0; i<parties.size();i++){
            AbstractParty currentParty = parties.get(i);
            if(currentParty!=null){
                    if(currentParty.getDN().equalsIgnoreCase(dn)){
                            return currentParty;
                    }
            }
        }
        return null;
    }
    
    public boolean hasCustomer()
    {
    	return !(this.customer == null);
    }
    
    public boolean hasSupervisor()
    {
    	return !(this.supervisor == null);
    }
    
    public boolean hasCallingAgent()
    {
    	return !(this.callingAgent == null);
    }

    //Get party by DN except the AGENT party
    public AbstractParty getOuterPartyByDn(String dn) 
    {
    	//skip the agent at index 0
        for(int i=1; i<parties.size();i++){
            // The loop starts at 1, so the agent at index 0 is never returned.
            AbstractParty currentParty = parties.get(i);
            if(currentParty!=null){
                    if(currentParty.getDN().equalsIgnoreCase(dn)){
                            return currentParty;
                    }
            }
        }
        return null;
    }
    
    /**
     * Replaces the current customer unless two things hold: the existing customer's status is not
     * STATUS_ABOUT_TO_BE_CALLED, and its non-empty DN equals the new DN, in which case it throws.
     * Example: current "1001" connected plus new "1001" throws; new "1002" replaces it. The
     * replaced customer is dropped without going to oldCustomer.
     */
    public void add(CustomerParty party) throws Exception
    {
    	
    	if (this.customer != null)
    	{
    		if(!this.customer.getStatus().equalsIgnoreCase("STATUS_ABOUT_TO_BE_CALLED")){
    			//throw an exception only if this customer is not already marked as "about to be called"
	    		if (this.customer.getDN() != null &&
	    			this.customer.getDN().length() > 0 &&
	    			this.customer.getDN().equalsIgnoreCase(party.getDN()))
	    		{
	    			throw new Exception("customer already exists");
	    		}
    		}
    	}
    	this.customer = party;
    }

    /**
     * Same replacement rule as the customer overload, but with no null or empty check on the
     * existing supervisor's DN.
     */
    public void add(SuperParty party) throws Exception
    {
    	if (this.supervisor != null)
    	{
    		if( !this.supervisor.getStatus().equalsIgnoreCase("STATUS_ABOUT_TO_BE_CALLED")){
	    		if (this.supervisor.getDN().equalsIgnoreCase(party.getDN()))
	    		{
	        		throw new Exception("supervisor already exists");
	        	}
    		}
    	}
    	this.supervisor = party;
    }
    
    /**
     * Same rule as the supervisor overload, but it signals a duplicate with CTIException.
     */
    public void add(CallingAgentParty party) throws CTIException
    {
    	if (this.callingAgent != null)
    	{
    		if( !this.callingAgent.getStatus().equalsIgnoreCase("STATUS_ABOUT_TO_BE_CALLED")){
	    		if (this.callingAgent.getDN().equalsIgnoreCase(party.getDN()))
	    		{
	        		throw new CTIException("callingAgent already exists");
	        	}
    		}
    	}
    	this.callingAgent = party;
    }
    
    /**
     * An empty or null stored DN never matches, even for an empty dn.
     */
    public boolean isSuperDn(String dn)
    {
    	boolean result = (this.supervisor != null &&
        				  this.supervisor.getDN() != null &&
    					  this.supervisor.getDN().length() > 0 &&
    					  this.supervisor.getDN().equalsIgnoreCase(dn));
        return result;
    }
    
    public boolean isCallingAgentDn(String dn)
    {
    	boolean result = (this.callingAgent != null &&
    					  this.callingAgent.getDN() != null &&
    					  this.callingAgent.getDN().length() > 0 &&
    					  this.callingAgent.getDN().equalsIgnoreCase(dn));
    	return result;
    }
    
    public boolean isCustomerDn(String dn)
    {
    	boolean result = (this.customer != null &&
    					  this.customer.getDN() != null &&
    					  this.customer.getDN().length() > 0 &&
    					  this.customer.getDN().equalsIgnoreCase(dn));
    	return result;
    }
    
    public boolean isOldCustomerDn(String dn)
    {
    	boolean result = (this.oldCustomer != null &&
				  this.oldCustomer.getDN() != null &&
				  this.oldCustomer.getDN().length() > 0 &&
				  this.oldCustomer.getDN().equalsIgnoreCase(dn));
    	return result;
    }
    
    public boolean isOldCallingAgentDn(String dn)
    {
    	boolean result = (this.oldCallingAgent != null &&
    					  this.oldCallingAgent.getDN() != null &&
    					  this.oldCallingAgent.getDN().length() > 0 &&
    					  this.oldCallingAgent.getDN().equalsIgnoreCase(dn));
    	return result;
    }	
    
    public boolean isAgentDn(String dn)
    {
    	boolean result = (this.agent != null &&
    					  this.agent.getDN() != null &&
    					  this.agent.getDN().length() > 0 &&
    					  this.agent.getDN().equalsIgnoreCase(dn));
    	return result;
    }
    
    /**
     * Marks a change on every call so isBusyChanged can report it until clearBusyChanged runs.
     */
    public void setBusy(boolean busy) 
    {
    	LogWrapper.get(LogWrapper.CTI, this).debug("setting busy flag to " + Boolean.toString(busy));
		this.busy = busy;
		busyChanged = true;
	}

    @Override
	public boolean getBusy() {
		return busy;
	}

	@Override
	public boolean isBusyChanged() {
		return busyChanged;
	}
	
	public void clearBusyChanged() {
		busyChanged = false;
	}
	
	/**
	 * Throws if there is no supervisor. Before the old slot is overwritten, the previous old
	 * supervisor's call, if it has a non-empty id, is removed from the state machine. The current
	 * supervisor then becomes the old one.
	 */
	public void removeSuper() throws Exception
	{
		String callToDelete = null;
		if (supervisor == null) throw new Exception("supervisor does not exist");
		if (oldSupervisor != null) {
			callToDelete = oldSupervisor.getCallId();
			if (callToDelete != null && callToDelete.length() > 0) this.getStateMachine().removeCallById(callToDelete);
		}
		oldSupervisor = supervisor;
		supervisor = null;
	}
	
	/**
	 * Same shift as removeSuper, applied to the customer slots.
	 */
	public void removeCustomer() throws Exception
	{
		String callToDelete = null;
		if (customer == null) throw new Exception("customer does not exist");
		if (oldCustomer != null) {
			callToDelete = oldCustomer.getCallId();
			if (callToDelete != null && callToDelete.length() > 0) this.getStateMachine().removeCallById(callToDelete);
		}
		oldCustomer = customer;
		customer = null;
	}
	
	//checks whether message for a specific callId can be processed in the current party structure: customer, super, callingAgent
	//if customer or super or callingAgent callId equal the message callId - the message may be processed
	//if nope - the message is invalid for the partyManager at the moment and should be denied
	public boolean isCurrentyActiveCallId(String callId)
	{
		// Old parties are not consulted here; only the three current roles count.
		if (callId == null || callId.length() == 0)
			throw new IllegalArgumentException("callId is empty");
		
		if (this.hasCustomer() && callId.equalsIgnoreCase(customer.getCallId()))
			return true;
		
		if (this.hasSupervisor() && callId.equalsIgnoreCase(supervisor.getCallId()))
			return true;
		
		if (this.hasCallingAgent() && callId.equalsIgnoreCase(callingAgent.getCallId()))
			return true;
		
		return false;
	}
	
	/**
	 * Same shift as removeSuper, for the calling agent, but it throws CTIException.
	 */
	public void removeCallingAgent() throws CTIException
	{
		String callToDelete = null;
		if (callingAgent == null) throw new CTIException("callingAgent does not exist");
		if (oldCallingAgent != null) {
			callToDelete = oldCallingAgent.getCallId();
			if (callToDelete != null && callToDelete.length() > 0)
			{
				this.getStateMachine().removeCallById(callToDelete);
			}
		}
		oldCallingAgent = callingAgent;
		callingAgent = null;
	}
	
	/**
	 * Calls getStateMachine().getCurrentAgentState(), so the state machine must already be set.
	 */
	@Override
	public String toString()
	{
		return 	"###PartyManager### " 	+ ((agent == null) ? "EMPTY AGENT" : agent.toString()) + " ### " +
				((customer == null) ? "EMPTY CUSTOMER" : customer.toString()) + " ### " +
				((supervisor == null) ? "EMPTY SUPERVISOR" : supervisor.toString()) + " ### " +
				((callingAgent == null) ? "EMPTY CALLING_AGENT" : callingAgent.toString()) + " ### " +
				"busy flag: " + Boolean.toString(busy) +
				" ANI: " + ANI + " DNIS: " + DNIS +
				", Current Agent State: " +
				this.getStateMachine().getCurrentAgentState() + 
				", last recieved busy reason code: " + currentBusyReasonCode;
	}

	public String getErrorMessage() {	
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	/**
	 * True when any present non-agent party reports isInternal.
	 */
	public boolean hasInternalCalls() 
	{
		if( (supervisor != null && supervisor.isInternal()) ||
			(customer != null && customer.isInternal()) ||
			(callingAgent != null&& callingAgent.isInternal()) ) 
		{
			return true;
		}else{
			return false;
		}
	}

	public AbstractVoiceStateMachine getStateMachine()
	{
		return this.stateMachine;
	}
	
	public String getErrorType() {
		return errorType;
	}
	
	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public void setStateMachine(AbstractVoiceStateMachine stateMachine)
	{
		this.stateMachine = stateMachine;
	}

	public String getErrorMessageParam()
	{
		return errorMessageParam;
	}
	
	public void setErrorMessageParam(String errorMessageParam)
	{
		this.errorMessageParam = errorMessageParam;
	}

	@Override
	public IPartyInfo getAgentPartyInfo()
	{
		return agent;
	}
	
	@Override
	public IPartyInfo getCallingAgentInfo()
	{
		return callingAgent;
	}
	
	@Override
	public IPartyInfo getCustomerInfo()
	{
		return customer;
	}
	
	@Override
	public IPartyInfo getSupervisorInfo()
	{
		return supervisor;
	}

	/**
	 * Returns the DNIS when the state machine's voice information says the CTI provider is manual,
	 * otherwise an empty string.
	 */
	@Override
	public String getManualModeCallID(){
		if (stateMachine.getVoiceInformation().isManualCtiProvider()){
			return getDNIS();
		}
		return "";
	}
	
	/**
	 * Decided by which roles are present, not by isInternal flags. A calling agent alone makes it
	 * true, as does a supervisor with no customer; a supervisor together with a customer gives
	 * false.
	 */
	public boolean isCurrentCallInternal()
	{
		if (hasCallingAgent() || (hasSupervisor() && !hasCustomer()))
	        
			return true;

		return false;
	}
	
	/**
	 * The calling agent takes precedence over the supervisor; if neither exists, it logs an error
	 * and returns null.
	 */
	public IPartyInfo getOtherPartyInInternal()
	{
		IPartyInfo partyInCall = null;
		if (hasCallingAgent()) {
			partyInCall = getCallingAgent();
		} else if (hasSupervisor()) {
			partyInCall = getSupervisor();
		} else {
			LogWrapper.error("In getOtherPartyInInternal super and callingAgent are empty - action can not be completed");
			return null;
		}
		
		return partyInCall;
	}
	
	@Override
	public String getCurrentBusyReasonCode()
	{
		return currentBusyReasonCode;
	}
	

	/**
	 * A null, empty or "0" code is ignored and the previous code is kept. For example, "5" then
	 * "0" leaves "5". Only resetBusyReasonCode clears it.
	 */
	public void setCurrentBusyReasonCode(String currentBusyReasonCode)
	{
		if (StringUtils.hasLength(currentBusyReasonCode) && !currentBusyReasonCode.equals("0"))
		{
			this.currentBusyReasonCode = currentBusyReasonCode;
		} else
		{
			LogWrapper.debug("currentBusyReasonCode=" + currentBusyReasonCode + " - therefore not setting the reason to be empty.");
		}
	}
	
	public void resetBusyReasonCode()
	{
		LogWrapper.debug("In resetBusyReasonCode - the busy reason code is being reset to null.");
		currentBusyReasonCode = null;
	}

	private boolean isEmpty(String input)
	{
		// Whitespace-only input also counts as empty, because of trim.
		return (input == null || input.trim().equals(""));
	}
	
	public void setValidCalls(List<String> validCalls)
	{
		// Keeps the caller's list reference as given.
		this.validCalls = validCalls;
	}

	public List<String> getValidCalls()
	{
		return this.validCalls;
	}
}
