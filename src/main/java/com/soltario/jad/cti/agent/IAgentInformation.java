/*
 * Contract for an agent's CTI state used by AgentInformation: identity and credentials, extension
 * and phone details, primary and backup server endpoints, not-ready codes, skill set, address
 * books and profile-driven flags. It extends Serializable, so implementations must keep
 * non-serializable collaborators transient.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.CTIOutboundInfo;
import com.soltario.jad.cti.CTIStateCodeInfo;
import com.soltario.jad.cti.client.IUIManager;
import com.soltario.jad.cti.error.CTIException;

import java.io.Serializable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface IAgentInformation extends Serializable {

	public void setName(final String name);

	public void setLinkId(final String linkId);

	public void setStatus(final String status);

	public void setConfigKey(final String configKey);

	public void setUsername(final String username);

	public void setPassword(final String password);

	public void setData(final String data);

	public void setPlace(final String place);

	/**
	 * In AgentInformation this replaces every stored code with the single given one, whereas
	 * addNotReadyCodesInfo appends.
	 */
	public void setNotReadyCodesInfo(final CTIStateCodeInfo info) throws CTIException;

	public void setSkillSet(final String jsonString) throws CTIException;

	public void setExtension(final String extension);

	public String getName();

	public String getLinkId();

	public String getStatus();

	public String getConfigKey();

	public String getUsername();

	public String getPassword();

	public String getData();

	public String getPlace();

	public String getAgentId();

	public void setAgentId(String agentId);

	public Long getLoginTime();

	public void setLoginTime(Long loginTime);

	public String getSiteName();

	public void setSiteName(String siteName);

	public String getTerminalId();

	public void setTerminalId(String terminalId);

	/**
	 * In AgentInformation, an empty stored list makes this fall back to the busy-reason codes from
	 * the database.
	 */
	public CTIStateCodeInfo[] getNotReadyCodesInfo();

	public Map<String, Object> getSkillSet();

	public String getExtension();

	public IUIManager getUiManager();

	public void setUiManager(IUIManager uiManager);

	public String getCTIGroup();

	public void setCTIGroup(String value);

	public String getCtiAgentName();

	public void setCtiAgentName(String ctiAgentName);

	public String getCtiAgentPassword();

	public void setCtiAgentPassword(String agentPassword);

	public String getCtiPhoneID();

	public void setCtiPhoneID(String ctiPhoneID);

	public void setRoleName(String roleName);

	public String getRoleName();

	public int getCtiAgentPeripheralId();

	public void setCtiAgentPeripheralId(int peripheralId);

	public String getCtiServerHost();

	public void setCtiServerHost(String ctiServerHost);

	public String getCtiBackupServerHost();

	public void setCtiBackupServerHost(String ctiBackupServerHost);

	public String getCtiServerPort();

	public void setCtiServerPort(String ctiServerPort);

	public String getCtiBackupServerPort();

	public void setCtiBackupServerPort(String ctiBackupServerPort);

	public void addNotReadyCodesInfo(CTIStateCodeInfo info) throws CTIException;

	/**
	 * Must run before the two getOutboundTransfer methods below, which only return what it stored.
	 */
	public void initAddressBookFromDB(HttpServletRequest request);

	public CTIOutboundInfo[] getOutboundTransferFromDB();

	public CTIOutboundInfo[] getOutboundTransferConnectFromDB();

	public String getCtiBarUrl();

	public String getDefualtCtiBarUrl();

	public boolean isCtiBarEnabled();

	/**
	 * Satisfied by CTICommonInformation, the superclass of AgentInformation, and used there to
	 * choose the profile for settings lookups.
	 */
	public void setCtiProfileName(String ctiProfileName);

	public String getCtiProfileName();

	/**
	 * This and isDisplayCTILoginLink are driven by profile settings rather than by stored fields.
	 */
	public boolean isSeparateCTILogin();

	public boolean isDisplayCTILoginLink();

	/** parameter name for Agent Information bean */
	public static final String AGENT_INFORMATION_BEAN = "agentInformation";
}
