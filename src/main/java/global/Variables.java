/*
 * Holds one agent's session state as bean properties: identity, login and call statistics,
 * transaction fields and a web-service endpoint prefix. resetVars walks the public setters by
 * reflection and writes an empty or zero value through each one-argument setter, except those
 * whose derived property name is a key of persistantVars, so those properties survive a reset. The
 * HTTP session is kept transient and is read lazily only for the endpoint prefix. A few getters
 * compute values instead of returning a field: the average call time, the first and last name
 * split, and a next selection that clears itself when read.
 */
package global;

import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

public class Variables implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String DEF_AGENT_ID = "AGENT ID";
	
	/**
	 * Starts true, but resetVars writes false here because shouldRetryTransfer is not a persistent
	 * key.
	 */
	private Boolean m_shouldRetryTransfer = true;
	/**
	 * Only the keys are used, as a set of property names that resetVars must skip; every value
	 * stays null.
	 */
	private HashMap<String, String> persistantVars;

	public Variables(){
		super();
		persistantVars = new HashMap<String, String>();
		initPersistantVarNames();
	}

	// persistant variables -hashmap collection defines the variables that should be saved for long time
    // this also means that other variables should not maintain long history
	private void initPersistantVarNames() {
		// Keys must match the names activateSetter derives, so "callID" guards setCallID and
		// "wSEndpointPrefix" guards setWSEndpointPrefix; a misspelt key leaves its property open
		// to reset.
		persistantVars.put("agentName", null);
		persistantVars.put("agentId", null);
		persistantVars.put("loginTime",null);
		persistantVars.put("terminalId", null);
		persistantVars.put("siteName", null);
		persistantVars.put("agentPhoneExt", null);
		persistantVars.put("callID", null);
		persistantVars.put("callStatus", null);
		persistantVars.put("inCall", null);
		persistantVars.put("numberOfCalls", null);
		persistantVars.put("startCallTime", null);
		persistantVars.put("totalCallTime", null);
		persistantVars.put("wSEndpointPrefix", null);
		persistantVars.put("productCode",null);
	}
	
	public void resetVars(){
		
		// getMethods lists public methods including inherited ones; anything that is not a setter
		// is filtered out in activateSetter.
		Class<? extends Variables> c = this.getClass();
		Method m[] = c.getMethods();
        for (int i = 0; i < m.length; i++) {
        	activateSetter(m[i]);
		}
	
	}
	
	public void setSession(HttpSession session){
		this.session = session;
	}
	
    private void activateSetter(Method m) {
        	
    	String name = m.getName();
    	if (!name.startsWith("set"))
    		return;
    	
    	// Lowercases only the letter after "set": setAgentName gives "agentName" and
    	// setWSEndpointPrefix gives "wSEndpointPrefix".
    	String varName = name.substring(3,4).toLowerCase() + name.substring(4);

    	if (persistantVars.containsKey(varName))
    		return;		// do not reset persistant variables
    	
    	Class<?>[] params = m.getParameterTypes();
        if (params == null || params.length != 1)
            return;
        String paramType = params[0].getName();
        Object obj = null;
        // String, Long, Integer, Boolean and BigDecimal setters get empty, zero or false; any
        // other parameter type, such as HttpSession for setSession, leaves obj null, so that
        // setter receives null.
        if (paramType.equals("java.lang.String"))
	        obj = "";
        else if (paramType.equals("java.lang.Long"))		
	        obj = Long.valueOf(0);
        else if (paramType.equals("java.lang.Integer"))		
	        obj = Integer.valueOf(0);
        else if (paramType.equals("java.lang.Boolean"))	
	        obj = Boolean.valueOf(false);
        else if (paramType.equals("java.math.BigDecimal"))	
	        obj = BigDecimal.ZERO;
            
	    try {
	        // A failing setter is logged and the loop moves on to the next method.
	        m.invoke(this,obj);
        } catch (Exception e) {
        	LogWrapper.error("Error invoking method '" + m.getName() + "' with parameter " + obj, e);
        }
    }
    
	private Long loginTime;
	
	public void setLoginTime(Long value){
		loginTime = value;
	}
	
	public Long getLoginTime(){
		return loginTime;
	}

	private String agentName;

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	/**
	 * This default survives resets because agentId is a persistent key.
	 */
	private String agentId = DEF_AGENT_ID;

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	private String terminalId = "TERM ID";

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	private String siteName="SITE NAME";

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	private String agentPhoneExt = "999";

	private String callId;
	public String getCallID() {
		return callId;
	}

	public void setCallID(String callId) {
		this.callId = callId;
	}

	private String callStatus;
	public String getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	private Boolean inCall;
	public Boolean getInCall() {
		return inCall;
	}

	public void setInCall(Boolean inCall) {
		this.inCall = inCall;
	}

	/**
	 * Exposed as the numberOfCalls property, which is a persistent key, so resets keep the count.
	 */
	private Integer nofCalls = 0;	// number of calls since login
	public Integer getNumberOfCalls() {
		return nofCalls;
	}

	public void setNumberOfCalls(Integer nofCalls) {
		this.nofCalls = nofCalls;
	}

	public String getAgentPhoneExt() {
		return agentPhoneExt;
	}

	public void setAgentPhoneExt(String phoneExt) {
		this.agentPhoneExt = phoneExt;
	}

	private String nextSelection;
    public String getNextSelection() {
		// Read-once: the field is cleared, so a second call returns null until the value is set
		// again.
		String tmp = nextSelection;
		nextSelection = null;
    	return tmp;
		}

	public void setNextSelection(String nextSelection) {this.nextSelection = nextSelection;}
	
	
  	/**
  	 * resetVars sets currentCallTotalTime back to 0, while startCallTime is a persistent key and
  	 * is kept.
  	 */
  	private Long currentCallTotalTime = 0L;
  	private Long startCallInMilisec = 0L;
		
  	public void setStartCallTime(Long value){
		this.startCallInMilisec = value;
	}

  	public Long getStartCallTime(){
		return this.startCallInMilisec;
	}

  	public void setCurrentCallTotalTime(Long value){
		this.currentCallTotalTime = value;
	}
	
	public Long getCurrentCallTotalTime(){
		return this.currentCallTotalTime;
	}
	
		
	private Long currentCallWrapTime = 0L;
  	private Long wrapStartTime = 0L;
  	
  	public void setCurrentCallWrapTime(Long value){
		this.currentCallWrapTime = value;
	}

	public Long getCurrentCallWrapTime(){
		return this.currentCallWrapTime;
	}
	
	private Long totalCallTime = 0L;

	public Long getTotalCallTime(){
		return this.totalCallTime;
	}

	public void setTotalCallTime(Long value){
		this.totalCallTime = value;
	}
	
	public void setStartWrapTime(Long value){
		this.wrapStartTime = value;
	}

	public Long getStartWrapTime(){
		return this.wrapStartTime;
	}
	
	/**
	 * Leaves a call still in progress out of the divisor and uses integer division: 3 calls with
	 * status "In Call" (any case) and totalCallTime 600 give 600 / 2 = 300; if no finished call
	 * remains, or the total is 0, the result is 0.
	 */
	public Long getAverageCallTime(){
		int calls = this.nofCalls;
		if ("In Call".equalsIgnoreCase(this.callStatus))
			calls--;
		if (this.nofCalls > 0 && calls > 0 && this.totalCallTime.intValue() != 0)
			return (long)(this.totalCallTime.intValue() / calls);
		else
			return 0L;
	}
	
	/*-----------------------------webServcies---------------------------------*/
	private String wsUrlPrefix;
	
	public void setWSEndpointPrefix(String urlPrefix) {
		this.wsUrlPrefix = urlPrefix;
	}

	public String getWSEndpointPrefix() {
		// Filled from the session attribute on the first read while unset, then cached; it is a
		// persistent key, so resetVars keeps it.
		if (wsUrlPrefix == null && session != null)
			wsUrlPrefix = (String)session.getAttribute("jad_urlPrefix");
		return wsUrlPrefix;
	}
	
    /**
     * Transient, so it is not serialized; after deserialization it stays null until setSession
     * runs, and the prefix getter returns only the stored value.
     */
    private transient HttpSession session;
    
	/*-----------------------------end webServcies---------------------------------*/
	
	private String productCode = "";

	public void setProductCode(String value){
		this.productCode = value;
	}

	public String getProductCode(){
		return productCode;
	}
	
	private BigDecimal clientNumber = BigDecimal.ZERO;

	public void setClientNumber(BigDecimal value){
		this.clientNumber = value;
	}

	public BigDecimal getClientNumber(){
		return clientNumber;
	}
	
	private String programId = "";
	
	public void setProgramId(String value){
		this.programId = value;
	}
	
	public String getProgramId(){
		return programId;
	}
	
	private Boolean startCall = false;
	
	public Boolean isStartCall(){
		return startCall;
	}

	public void setStartCall(Boolean StartCall){
		this.startCall = StartCall;
	}
	
	 /**
	   * Returns the value of the 'm_tran_date' variable.
	   */
	  public String getM_tran_date() {
	    return m_M_tran_date;
	  }

	  /**
	   * Sets the value of the 'm_tran_date' variable.
	   */
	  public void setM_tran_date(String newValue) {
	    m_M_tran_date = newValue;
	  }

	  /**
	   * Returns the value of the 'm_end_tran_time' variable.
	   */
	  public String getM_end_tran_time() {
	    return m_m_end_tran_time;
	  }

	  /**
	   * Sets the value of the 'm_end_tran_time' variable.
	   */
	  public void setM_end_tran_time(String newValue) {
	    m_m_end_tran_time = newValue;
	  }

	  /**
	   * Returns the value of the 'm_call_logged' variable.
	   */
	  public Boolean getM_call_logged() {
	    return m_call_logged;
	  }

	  public Boolean getNot_M_call_logged() {
		    // Negation unboxes the field, so m_call_logged must be non-null here.
		    return !m_call_logged;
		  }
	  /**
	   * Sets the value of the 'm_call_logged' variable.
	   */
	  public void setM_call_logged(Boolean newValue) {
	    m_call_logged = newValue;
	  }

	  /**
	   * Returns the value of the 'm_navBarUrl' variable.
	   */
	  public String getM_navBarUrl() {
	    return m_NavBarUrl;
	  }

	  /**
	   * Sets the value of the 'm_navBarUrl' variable.
	   */
	  public void setM_navBarUrl(String newValue) {
	    this.m_NavBarUrl = newValue;
	  }
	  
	  public Boolean getShouldRetryTransfer() {
		return m_shouldRetryTransfer;
	}
	
	public void setShouldRetryTransfer(Boolean newValue) {
		m_shouldRetryTransfer = newValue;
	}

	/**
	 * Text before the first space: "Ann Lee Smith" gives "Ann"; a name without spaces is returned
	 * whole.
	 */
	public String  getAgentFirstName(){
		if (agentName == null)
			return null;
		int index = agentName.indexOf(' ');
		if (index < 0)
			return agentName;
 		return agentName.substring(0,index);
	}
	
	/**
	 * Text after the last space: "Ann Lee Smith" gives "Smith"; a one-word name gives null.
	 */
	public String  getAgentLastName(){
		if (agentName == null)
			return null;
		int index = agentName.lastIndexOf(' ');
		if (index < 0)
			return null;
 		return agentName.substring(index+1, agentName.length());
	}
	
    /**
     * These public fields back the M_ properties; resetVars sets them to empty strings and false
     * through their setters.
     */
    public String m_NavBarUrl = "";
    
    //Boolean indicate if call was logged
    public Boolean m_call_logged = false; 

    public String m_m_end_tran_time ="";
    
    public String m_M_tran_date = "";
	  
}
