/*
 * Holds one agent's CTI state: login identity, phone and extension details, server endpoints,
 * not-ready reason codes, a skill set and two outbound transfer address books. Feature flags and
 * the bar URL are read from the CTI profile through the inherited getSettings. The skill set is
 * kept as an HTTP session attribute rather than in a field. initAddressBookFromDB fills both
 * address books by combining a DAO query, behavior-handler filters and privilege checks, so the
 * handler, DAO and authorization must be injected before it runs. Collaborators are transient, so
 * after deserialization they are null until set again.
 */
package com.soltario.jad.cti.agent;

import com.soltario.jad.cti.CTIOutboundInfo;
import com.soltario.jad.cti.CTIStateCodeInfo;
import com.soltario.jad.cti.client.IUIManager;
import com.soltario.jad.cti.constants.DialListFilterType;
import com.soltario.jad.cti.dao.interfaces.BusyReasonCodeDao;
import com.soltario.jad.cti.dao.interfaces.DialListNumberDao;
import com.soltario.jad.cti.entities.BusyReasonCode;
import com.soltario.jad.cti.entities.DialListNumber;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.provider.Authorization;

import java.io.Serializable;
import org.json.JSONException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class AgentInformation extends CTICommonInformation implements IAgentInformation {
	/**
	 * Snapshot flag computed once in the constructor, so later changes to the passed list are not
	 * reflected; a null list throws NullPointerException.
	 */
	public static class StateCodesStatusInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public boolean hasStateCodes;

		public StateCodesStatusInfo(ArrayList<CTIStateCodeInfo> stateCodes) {
			this.hasStateCodes = !stateCodes.isEmpty();
		}
	}

	private static final long serialVersionUID = 1L;
	/**
	 * This and the other transient collaborators (UI manager, behavior handler, busy-reason DAO,
	 * authorization) are not serialized and come back null after deserialization.
	 */
	private transient DialListNumberDao dialListNumberDao = null;
	/**
	 * String fields initialised to "" return an empty string until set, while status, place,
	 * agentId and the other uninitialised ones return null.
	 */
	private String name = "";
	public String ctiAgentName;
	public String agentPassword;
	public String ctiOutboundExtension;
	public String ctiPhoneID;
	private String extension = "";
	private String outboundExtension = "";
	private String username = "";
	private String password = "";
	private transient IUIManager uiManager;
	private String data = "";
	private String configKey = "";
	private String status;
	private String place;
	private String terminalId;
	private String agentId;
	private String siteName;
	private Long loginTime;
	/**
	 * Standard and Connect transfer entries; initAddressBookFromDB appends without clearing, so
	 * each further call adds the same numbers again.
	 */
	private final ArrayList<CTIOutboundInfo> addressBookList = new ArrayList<CTIOutboundInfo>();
	private final ArrayList<CTIOutboundInfo> connectAddressBookList = new ArrayList<CTIOutboundInfo>();
	/**
	 * While this list is empty, getNotReadyCodesInfo falls back to the busy-reason DAO instead of
	 * returning it.
	 */
	private final ArrayList<CTIStateCodeInfo> notReadyCodes = new ArrayList<CTIStateCodeInfo>();
	private String group;
	private String roleName;
	private transient ICTIBehaviorHandler ctiBehaviorHandler;
	private transient BusyReasonCodeDao busyReasonCodeDao;
	/**
	 * Primitive, so it reads 0 until setCtiAgentPeripheralId is called.
	 */
	private int peripheralId;
	private transient Authorization authorization;
	private String ctiServerHost;
	private String ctiBackupServerHost;
	private String ctiServerPort;
	private String ctiBackupServerPort;

	@Override
	public String getCtiServerHost() {
		return ctiServerHost;
	}

	@Override
	public void setCtiServerHost(String ctiServerHost) {
		this.ctiServerHost = ctiServerHost;
	}

	@Override
	public String getCtiBackupServerHost() {
		return ctiBackupServerHost;
	}

	@Override
	public void setCtiBackupServerHost(String ctiBackupServerHost) {
		this.ctiBackupServerHost = ctiBackupServerHost;
	}

	@Override
	public String getCtiServerPort() {
		return ctiServerPort;
	}

	@Override
	public void setCtiServerPort(String ctiServerPort) {
		this.ctiServerPort = ctiServerPort;
	}

	@Override
	public String getCtiBackupServerPort() {
		return ctiBackupServerPort;
	}

	@Override
	public void setCtiBackupServerPort(String ctiBackupServerPort) {
		this.ctiBackupServerPort = ctiBackupServerPort;
	}

	@Override
	public void addNotReadyCodesInfo(CTIStateCodeInfo info) throws CTIException {
		notReadyCodes.add(info);
	}

	public void clearNotReadyCodesInfo() throws CTIException {
		notReadyCodes.clear();
	}

	/**
	 * Returns the codes added through addNotReadyCodesInfo if there are any; otherwise it queries
	 * busyReasonCodeDao on every call, without caching, and copies name, code and description into
	 * new objects. For example, two DAO rows give a two-element array, and an empty DAO result
	 * gives an empty array.
	 */
	@Override
	public CTIStateCodeInfo[] getNotReadyCodesInfo() {
		if (notReadyCodes != null && notReadyCodes.size() > 0) {
			return notReadyCodes.toArray(new CTIStateCodeInfo[0]);
		} else {
			List<BusyReasonCode> codesList = busyReasonCodeDao.getBusyReasonCodeList();
			CTIStateCodeInfo[] convertedList = new CTIStateCodeInfo[codesList.size()];
			for (int i = 0; i < codesList.size(); i++)
				convertedList[i] = new CTIStateCodeInfo(codesList.get(i).getName(), codesList.get(i).getCode(),
						codesList.get(i).getDescription());
			return convertedList;
		}
	}

	/**
	 * Replaces the list with exactly one entry, so afterwards getNotReadyCodesInfo returns a
	 * one-element array and no longer consults the DAO.
	 */
	@Override
	public void setNotReadyCodesInfo(CTIStateCodeInfo info) throws CTIException {
		clearNotReadyCodesInfo();
		addNotReadyCodesInfo(info);
	}

	/**
	 * True only when the profile setting equals "true" in any case; a null from getSettings,
	 * whether missing or a failed lookup, gives false.
	 */
	@Override
	public boolean isDisplayCTILoginLink() {
		return TRUE.equalsIgnoreCase(getSettings(CTI_DISPLAY_LOGIN_LINK));
	}

	/**
	 * Same rule as the login-link flag: only a case-insensitive "true" enables it.
	 */
	@Override
	public boolean isSeparateCTILogin() {
		return TRUE.equalsIgnoreCase(getSettings(CTI_SEPARATE_LOGIN));
	}

	@Override
	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setConfigKey(final String configKey) {
		this.configKey = configKey;
	}

	@Override
	public String getConfigKey() {
		return configKey;
	}

	@Override
	public void setUsername(final String username) {
		this.username = username;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public void setPassword(final String password) {
		this.password = password;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setData(final String data) {
		this.data = data;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public void setPlace(final String place) {
		this.place = place;
	}

	@Override
	public String getPlace() {
		return place;
	}

	@Override
	public String getExtension() {
		return this.extension;
	}

	@Override
	public void setExtension(final String extension) {
		this.extension = extension;
	}

	@Override
	public IUIManager getUiManager() {
		return uiManager;
	}

	@Override
	public void setUiManager(final IUIManager uiManager) {
		this.uiManager = uiManager;
	}

	@Override
	public String getLinkId() {
		return null;
	}

	@Override
	public void setLinkId(String linkId) {
	}

	/**
	 * Null or empty input does nothing and leaves any earlier skill set in place. Each top-level
	 * JSON key maps to its raw JSON value, so {"billing":3,"sales":1} stores billing→3 and
	 * sales→1, and nested objects stay JSON objects. A parse error is logged and swallowed, but a
	 * missing session information is not caught.
	 */
	@Override
	public void setSkillSet(final String jsonString) throws CTIException {
		if (jsonString != null && jsonString.length() > 0) {
			try {
				final JSONObject data = new JSONObject(jsonString);
				final Map<String, Object> skillsMap = new HashMap<>();
				final Iterator<?> keys = data.keys();
				LogWrapper.info(LogWrapper.CTI, "Agent " + this.getName() + " has the following skills:");
				while (keys.hasNext()) {
					final Object key = keys.next();
					if (key instanceof String) {
						final String key_string = (String) key;
						skillsMap.put(key_string, data.get(key_string));
						LogWrapper.get(LogWrapper.CTI)
								.info("Skill: " + key_string + ", Level: " + skillsMap.get(key).toString());
					}
				}
				// Stored only after the loop finishes, so a JSON failure never leaves a partial
				// map in the session.
				this.getSessionInformation().getSession().setAttribute(AGENT_SKILL_SET_IDENTIFIER, skillsMap);
			} catch (final JSONException e) {
				LogWrapper.error("CTI11005", this.getClass().getName(), "setSkillSet",
						e.getMessage(), "void", e);
			}
		}
	}

	/**
	 * Returns the map stored by setSkillSet, or null if none was stored. Any failure reading the
	 * session, such as a null session information or an invalidated session, is logged and
	 * rethrown wrapped in RuntimeException.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> getSkillSet() {
		try {
			final Map<String, Object> data = (Map<String, Object>) this.getSessionInformation().getSession()
					.getAttribute(AGENT_SKILL_SET_IDENTIFIER);
			return data;
		} catch (final Exception e) {
			LogWrapper.error(LogWrapper.CTI, "AgentInformation.getSkillSet: reflective operation failed");
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getAgentId() {
		return agentId;
	}

	@Override
	public void setAgentId(final String agentId) {
		this.agentId = agentId;
	}

	@Override
	public Long getLoginTime() {
		return loginTime;
	}

	@Override
	public void setLoginTime(final Long loginTime) {
		this.loginTime = loginTime;
	}

	@Override
	public String getSiteName() {
		return siteName;
	}

	@Override
	public void setSiteName(final String siteName) {
		this.siteName = siteName;
	}

	@Override
	public String getTerminalId() {
		return terminalId;
	}

	@Override
	public void setTerminalId(final String terminalId) {
		this.terminalId = terminalId;
	}

	/**
	 * Not declared by IAgentInformation, so callers reach it only through the concrete class; it
	 * is separate from ctiOutboundExtension.
	 */
	public String getOutboundExtension() {
		return outboundExtension;
	}

	public void setOutboundExtension(final String extension) {
		this.outboundExtension = extension;
	}

	@Override
	public String getCTIGroup() {
		return group;
	}

	@Override
	public void setCTIGroup(String value) {
		this.group = value;
	}

	@Override
	public String getCtiAgentName() {
		return ctiAgentName;
	}

	@Override
	public void setCtiAgentName(final String ctiAgentName) {
		this.ctiAgentName = ctiAgentName;
	}

	@Override
	public String getCtiAgentPassword() {
		return agentPassword;
	}

	@Override
	public void setCtiAgentPassword(String agentPassword) {
		this.agentPassword = agentPassword;
	}

	public String getCtiOutboundExtension() {
		return ctiOutboundExtension;
	}

	public void setCtiOutboundExtension(String ctiOutboundExtension) {
		this.ctiOutboundExtension = ctiOutboundExtension;
	}

	@Override
	public String getCtiPhoneID() {
		return ctiPhoneID;
	}

	@Override
	public void setCtiPhoneID(final String ctiPhoneID) {
		this.ctiPhoneID = ctiPhoneID;
	}

	@Override
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	@Override
	public String getRoleName() {
		return this.roleName;
	}

	public BusyReasonCodeDao getBusyReasonCodeDao() {
		return busyReasonCodeDao;
	}

	public void setBusyReasonCodeDao(BusyReasonCodeDao busyReasonCodeDao) {
		this.busyReasonCodeDao = busyReasonCodeDao;
	}

	public DialListNumberDao getDialListNumberDao() {
		return dialListNumberDao;
	}

	public void setDialListNumberDao(DialListNumberDao dialListNumberDao) {
		this.dialListNumberDao = dialListNumberDao;
	}

	/**
	 * Loads the "Standard" transfer numbers into the address book and the "Connect" ones into the
	 * connect list. The request argument is not read.
	 */
	@Override
	public void initAddressBookFromDB(HttpServletRequest request) {
		initOutboundTransferFromDB("Standard", addressBookList);
		initOutboundTransferFromDB("Connect", connectAddressBookList);
	}

	/**
	 * Fetches both filter inputs from the behavior handler, queries the DAO for the transfer type,
	 * keeps privileged numbers, lets the handler prune them, then appends the converted entries to
	 * the given list.
	 */
	private void initOutboundTransferFromDB(String transferType, List<CTIOutboundInfo> list) {
		List<String> filter1Inputs = ctiBehaviorHandler.getDialListFilterInputs(DialListFilterType.FILTER_1);
		List<String> filter2Inputs = ctiBehaviorHandler.getDialListFilterInputs(DialListFilterType.FILTER_2);
		List<DialListNumber> numbers = dialListNumberDao.getDialListNumbers(transferType, filter1Inputs,
				filter2Inputs);
		List<DialListNumber> privilegedNumbers = new ArrayList<>();
		for (DialListNumber dialListNumber : numbers) {
			// only numbers with a privilege the agent holds are offered
			if (dialListNumber.getPrivilege() != null
					&& authorization.isPrivileged(dialListNumber.getPrivilege().getName()))
				privilegedNumbers.add(dialListNumber);
		}
		// The return type is void and the same list is read afterwards, so the handler must change
		// it in place; it only ever sees numbers that passed the privilege check.
		ctiBehaviorHandler.filterDialListNumbers(privilegedNumbers);
		for (DialListNumber dialListNumber : privilegedNumbers) {
			CTIOutboundInfo number = new CTIOutboundInfo(dialListNumber.getTransferNumber(),
					dialListNumber.getTransferName(), dialListNumber.getTransferDescription(),
					Boolean.valueOf(dialListNumber.getUseAccessCode()));
			list.add(number);
		}
	}

	/**
	 * Touches only the Standard list; the Connect list can only be filled through
	 * initAddressBookFromDB.
	 */
	public void addAddressBookContact(CTIOutboundInfo info) throws CTIException {
		addressBookList.add(info);
	}

	public void clearAddressBook() throws CTIException {
		addressBookList.clear();
	}

	/**
	 * Returns a new array copied from the in-memory list filled by initAddressBookFromDB; it runs
	 * no query, and changes to the array do not reach the list.
	 */
	@Override
	public CTIOutboundInfo[] getOutboundTransferFromDB() {
		return addressBookList.toArray(new CTIOutboundInfo[addressBookList.size()]);
	}

	@Override
	public CTIOutboundInfo[] getOutboundTransferConnectFromDB() {
		return connectAddressBookList.toArray(new CTIOutboundInfo[0]);
	}

	/**
	 * Null when the setting is absent or the lookup fails; getDefualtCtiBarUrl returns a fixed
	 * constant independent of settings.
	 */
	@Override
	public String getCtiBarUrl() {
		return getSettings(CTI_BAR_URL);
	}

	@Override
	public String getDefualtCtiBarUrl() {
		return DEFAULT_CTI_BAR_URL;
	}

	public ICTIBehaviorHandler getCtiBehaviorHandler() {
		return ctiBehaviorHandler;
	}

	public void setCtiBehaviorHandler(ICTIBehaviorHandler ctiBehaviorHandler) {
		this.ctiBehaviorHandler = ctiBehaviorHandler;
	}

	@Override
	public boolean isCtiBarEnabled() {
		return TRUE.equalsIgnoreCase(getSettings(CTI_BAR_ENABLED));
	}

	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}

	@Override
	public int getCtiAgentPeripheralId() {
		return peripheralId;
	}

	@Override
	public void setCtiAgentPeripheralId(int peripheralId) {
		this.peripheralId = peripheralId;
	}

	/**
	 * Keys looked up in the CTI_SETTINGS section of the active profile through getSettings.
	 */
	private static final String CTI_BAR_ENABLED = "CTIBarEnabled";
	private static final String CTI_DISPLAY_LOGIN_LINK = "CTIDisplayLoginLink";
	private static final String CTI_SEPARATE_LOGIN = "CTISeparateLogin";
	private static final String CTI_BAR_URL = "CTIBarUrl";
	/**
	 * Session attribute name shared by setSkillSet and getSkillSet; changing it orphans skill sets
	 * already stored in live sessions.
	 */
	private static final String AGENT_SKILL_SET_IDENTIFIER = "_CTI_AGENT_SKILL_SET_";
	private static final String TRUE = "true";
	private static final String DEFAULT_CTI_BAR_URL = "Soltario.system.ui.cti.CTIBar";
}
