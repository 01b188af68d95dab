package com.soltario.jad.smartPad;

import com.soltario.jad.cti.CTINotificationManager;
import com.soltario.jad.cti.agent.AgentInformation;
import com.soltario.jad.cti.agent.SessionInformation;
import com.soltario.jad.cti.agent.VoiceInformation;
import com.soltario.jad.desktoptransfer.TransferredDataReceivedEvent;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.smartPad.exceptions.SmartPadRuntimeException;
import com.soltario.jad.smartPad.interfaces.SmartPadDAO;
import com.soltario.jad.smartPad.interfaces.SmartPadManagerHandler;
import com.soltario.jad.smartPad.interfaces.SmartPadProjectSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Default implementation of the SmartPadManagerHandler
 * 
 */
public class SmartPadManagerImpl implements SmartPadManagerHandler, FailOverAware {

	private static final long serialVersionUID = 1L;
	/**
	 * Transient collaborators are not serialized and must be set again after deserialization.
	 */
	private transient SessionInformation sessionInformation;
	private transient CTINotificationManager ctiNotificationManager;
	private transient AgentInformation agentInformation;
	private transient VoiceInformation voiceInformation;
	private transient SmartPadDAO smartPadDAO;
	private transient SmartPadProjectSettings smartPadProjectSettings;
	private SmartPadTable smartPadTable;
	// local cache for SmartPadSettings.
	private SmartPadEmptyEntryPosition emptyEntryPosition = null;
	private Integer maximumEntries = null;
	private Boolean sortColumns = null;
	private Boolean hideColumns = null;

	
	/**
	 * Adds new empty entry for a client.
	 * 
	 * @return
	 */
	public synchronized SmartPadEntry addEmptyEntry() {
		// Marked user-defined, so deleteUserDefinedEntries also removes empty entries.
		SmartPadEntry emptyEntry = new SmartPadEntry();
		emptyEntry.setUserDefined(true);
		emptyEntry.setDisableNameEdit(false);
		addEntry(emptyEntry);
		return emptyEntry;
	}

	/**
	 * Adds new SmartPad entry to client.
	 * 
	 * @param entry
	 *            SmartPadEntry
	 */
	public synchronized void addEntry(SmartPadEntry entry) {
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("SmartPadManager. Adding entry " + entry);
		}
		// Memory is updated before the DB, and nothing is pushed to the client.
		smartPadTable.saveSmartPadEntry(entry);
		// Update the DB
		smartPadDAO.addSmartPadEntry(entry);
		// no need to notify client- it will ask for all data on refresh
	}

	/**
	 * Clears all fields with expanded values.
	 * 
	 */
	public synchronized void clearValueFields() {
		smartPadTable.clearValueFields();
	}

	/**
	 * An unknown id is logged and ignored, with no check for an empty entry.
	 */
	public synchronized void deleteEntry(Long id) {
		// Get the object from memory in order to remove it according to
		// hashcode
		SmartPadEntry entry = smartPadTable.getSmartPadEntry(id);
		if (entry == null) {
			if (LogWrapper.isDebugEnabled(0)) {
				LogWrapper.debug("SmartPadManager.deleteEntry - entry " + id + " was not found.");
			}
			return;
		}
		// The DB delete runs before the in-memory removal, so if the DAO throws, the entry stays
		// in the table.
		smartPadDAO.deleteSmartPadEntry(entry, smartPadTable);
		// remove from memory
		smartPadTable.deleteSmartPadEntry(id);
		// A delete can drop the count below the maximum or remove the only empty entry, so the
		// rule is re-checked and any new empty entry is pushed to the client.
		verifyEmptyEntry(true);
	}

	/**
	 * Deletes all entries with the given ids.
	 * 
	 * @param ids
	 */
	public synchronized void deleteAllEntries(Collection<Long> ids) {
		// Null or empty input is logged and ignored.
		if ((ids == null || ids.size() == 0)) {
			if (LogWrapper.isDebugEnabled(0)) {
				LogWrapper.debug("SmartPadManager. Null or empty list of entries was provided for removing. Skipping.");
			}
			return;
		}
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("SmartPadManager. Deleting entries with ids: " + ids);
		}
		StringBuffer removedIds = new StringBuffer();
		Iterator<Long> it = ids.iterator();
		while (it.hasNext()) {
			Long id = it.next();
			deleteEntry(id);
			removedIds.append(id + ", ");
		}
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("SmartPadManager. SmartPad entries with ids: " + removedIds + " were deleted.");
		}
		verifyEmptyEntry(true);
	}

	/**
	 * Deletes all entries that are specified by user.
	 */
	public synchronized void deleteUserDefinedEntries() {
		Collection<SmartPadEntry> entries = smartPadTable.getSmartPadEntries();
		// Ids are gathered first, so deletions run outside the loop over the table's entries.
		Collection<Long> ids = new ArrayList<Long>();
		for (SmartPadEntry entry : entries) {
			if (entry.getUserDefined()) {
				ids.add(entry.getId());
			}
		}
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("SmartPadManager. Removing entries defined by user.");
		}
		if (ids.size() > 0) {
			deleteAllEntries(ids);
		}
	}

	/**
	 * @deprecated Public method. Used by UI. All the entries will be kept under
	 *             SmartPadTable object.
	 * 
	 * @return
	 */
	@Deprecated
	public synchronized ArrayList getEntries() {
		// Returns a new list, so adding or removing items in it leaves the table unchanged.
		ArrayList entries = new ArrayList();
		for (SmartPadEntry entry : smartPadTable.getSmartPadEntries()) {
			entries.add(entry);
		}
		// the returned ArrayList has all the entries.
		return entries;
	}

	/**
	 * returns all entries.
	 * 
	 * @return
	 */
	public synchronized Collection<SmartPadEntry> getAllEntries() {
		return smartPadTable.getSmartPadEntries();
	}

	public synchronized SmartPadEntry getEntry(Long id) {
		return smartPadTable.getSmartPadEntry(id);
	}

	/**
	 * Gets current value for the SmartPad entry.
	 * 
	 * @param id
	 */
	public synchronized String getValue(Long id) {
		SmartPadEntry entry = smartPadTable.getSmartPadEntry(id);
		if (entry != null) {
			return entry.getValue();
		}
		return null;
	}

	public synchronized boolean hasEmptyEntry() {
		return smartPadTable.hasEmptyEntry();
	}

	/**
	 * Verifies should empty entry be added and adds it when required. If
	 * sendClientNotification true will send newly added empty entry to client.
	 * 
	 * @param sendClientNotification
	 *            Flag to send notification about added entry
	 */
	private void verifyEmptyEntry(boolean sendClientNotification) {
		SmartPadEntry emptyEntry = null;
		int maximumEntries = getMaximumEntries();
		SmartPadEmptyEntryPosition emptyEntryPosition = getEmptyEntryPosition();

		// An empty entry is added only when the position setting is not NONE, the table is below
		// the maximum (-1 counts as no limit), and no empty entry exists yet.
		if (emptyEntryPosition.getId() != SmartPadEmptyEntryPosition.NONE.getId()
				&& (maximumEntries == -1 || smartPadTable.numberOfSmartPadEntries() < maximumEntries)
				&& (!hasEmptyEntry())) {
			emptyEntry = addEmptyEntry();
		}
		if (sendClientNotification) {
			// Since we added new one, let's push it to UI.
			if (emptyEntry != null) {
				if (LogWrapper.isDebugEnabled(0)) {
					LogWrapper.debug("SmartPadManager. Sending empty entry to a client: " + emptyEntry);
				}
				// not marshalling table itself
				SmartPadTable smartPadTable = emptyEntry.getSmartPadTable();
				try {
					emptyEntry.setSmartPadTable(null);
					PushHelper.pushMessage(sessionInformation.getSession(), "smartPadEmptyEntry", emptyEntry);
				} catch (Exception e) {
					LogWrapper.error(SmartPadErrors.PUSH_EMPTY_ENTRY_ERR1.getErrorCode(), null, e);
				} finally {
					emptyEntry.setSmartPadTable(smartPadTable);
				}
			}
		}
	}

	public synchronized void init() {
		// register notification for transferred data.
		addTransferDataNotification();
		addEndBusinessCallNotification();
		// Obtain agent smart pad deffinition
		String agentId = agentInformation.getAgentId();
		String projectId = smartPadProjectSettings.getProjectId();

		// If the agent has no table yet, one is created, stored and read back, so the manager
		// works on the table as the DAO returns it. A null after the insert stops init with an
		// exception.
		this.smartPadTable = smartPadDAO.getAgentSmartPadTable(projectId, agentId);
		if (smartPadTable == null) {
			if (LogWrapper.isDebugEnabled(0)) {
				LogWrapper.debug("SmartPadManager.init() No smartPadTable found. Creating new one.");
			}
			smartPadTable = new SmartPadTable(projectId, agentId);
			smartPadDAO.addAgentSmartPadTable(smartPadTable);
			smartPadTable = smartPadDAO.getAgentSmartPadTable(projectId, agentId);
			if (smartPadTable == null) {
				String msg = LogWrapper.getFormatedMessage(SmartPadErrors.TABLE_CREATE_ERR1.getErrorCode(),
						new Object[] { agentId });
				throw new SmartPadRuntimeException(msg);
			}
		} else {
			if (LogWrapper.isDebugEnabled(0)) {
				LogWrapper.debug("SmartPadManager.init() got entries " + smartPadTable.numberOfSmartPadEntries()
						+ " from DB.");
			}
		}
		// No push during init; the client loads all entries when it first asks.
		verifyEmptyEntry(false);
	}

	/**
	 * Reloading entries.
	 * 
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public synchronized boolean refreshSmartPadUI(HttpServletRequest request) {
		refreshSmartPadUI();
		return true;
	}

	/**
	 * Sending reload entries notification to UI.
	 * 
	 */
	public synchronized void refreshSmartPadUI() {
		try {
			// Push failures are logged, never thrown to the caller.
			PushHelper.pushMessage(sessionInformation.getSession(), "smartPadReloadEntries", "");
		} catch (Exception e) {
			LogWrapper.error(SmartPadErrors.PUSH_ERR1.getErrorCode(), "smartPadReloadEntries", e);
		}
	}

	/**
	 * Override existing value.
	 * 
	 * @param logicalID
	 * @param value
	 */
	public synchronized void setValue(Long logicalID, String value) {
		SmartPadEntry entry = smartPadTable.getSmartPadEntry(logicalID);
		if (entry != null) {
			entry.setValue(value);
			// update the DB. No need to update UI since it was an action from
			// UI
			// itself.
			smartPadDAO.updateAgentSmartPadTable(smartPadTable);
		} else {
			// An unknown id is logged, not thrown, and nothing is persisted.
			LogWrapper.error(SmartPadErrors.VALUE_UPDATE_ERR1.getErrorCode(), new Object[] { logicalID });
		}
	}

	/**
	 * @param sessionInformation
	 */
	public void setSessionInformation(SessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}

	public SessionInformation getSessionInformation() {
		return sessionInformation;
	}

	/**
	 * @return the smartPadDAO
	 */
	public synchronized SmartPadDAO getSmartPadDAO() {
		return smartPadDAO;
	}

	/**
	 * @param spDAO
	 *            the smartPadDAO to set
	 */
	public synchronized void setSmartPadDAO(SmartPadDAO spDAO) {
		this.smartPadDAO = spDAO;
	}

	/**
	 * Returns list of defined keyboard shortcuts.
	 */
	public List<SmartPadShortcut> getDefinedShorcuts() {
		return smartPadProjectSettings.getDefinedShorcuts();
	}

	/**
	 * 
	 * @param newEntry
	 */
	public synchronized void updateEntry(SmartPadEntry newEntry) {
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("SmartPadManager. Updating entry " + newEntry);
		}
		// The whole table is persisted. An edit may fill the current empty entry, so the
		// empty-entry rule is re-checked with a push.
		smartPadTable.saveSmartPadEntry(newEntry);
		smartPadDAO.updateAgentSmartPadTable(smartPadTable);
		verifyEmptyEntry(true);
	}

	/**
	 * 
	 * @param newEntries
	 */
	public synchronized void updateEntries(List<SmartPadEntry> newEntries) {
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("SmartPadManager. Updating entries ");
		}
		// newEntries must not be null. All entries are saved before the table is persisted once.
		for (SmartPadEntry entry : newEntries) {
			if (LogWrapper.isDebugEnabled(0)) {
				LogWrapper.debug("SmartPadManager. Saving entry " + entry);
			}
			smartPadTable.saveSmartPadEntry(entry);
		}

		smartPadDAO.updateAgentSmartPadTable(smartPadTable);
		verifyEmptyEntry(true);
	}

	/**
	 * Returns empty SmartPadEntry.
	 * 
	 * @return
	 */
	public synchronized SmartPadEntry getNewEntry() {
		// Unlike addEmptyEntry, no flags are set here and the empty-entry rule is not checked.
		SmartPadEntry entry = new SmartPadEntry();
		addEntry(entry);
		return entry;
	}

	/**
	 * Sets the transfer flag
	 * 
	 * @param logicalID
	 * @param transferable
	 */
	public synchronized void setTransfer(Long logicalID, boolean transferable) {
		SmartPadEntry entry = smartPadTable.getSmartPadEntry(logicalID);
		if (entry != null) {
			entry.setTransfer(transferable);
			smartPadDAO.updateAgentSmartPadTable(smartPadTable);
		} else {
			LogWrapper.error(SmartPadErrors.TRANSFER_UPDATE_ERR1.getErrorCode(), new Object[] { logicalID });
		}
	}

	/**
	 *
	 * @param preferences
	 */
	public synchronized void saveUserPreferences(String preferences) {
		smartPadTable.setAgentPreferences(preferences);
		smartPadDAO.updateAgentSmartPadTable(smartPadTable);

	}

	/**
	 * Return String with user preferences
	 * 
	 * @return String
	 */
	public String getUserPreferences() {
		return smartPadTable.getAgentPreferences();
	}

	/*
	 * Get all entries defined as transferable
	 * 
	 * @see com.soltario.jad.smartPad.interfaces.SmartPadManagerHandler#getTransferEntries()
	 */
	public Map<String, SmartPadEntry> getTransferEntries() {

		Map<String, SmartPadEntry> transferables = new HashMap<String, SmartPadEntry>();

		for (SmartPadEntry entry : smartPadTable.getSmartPadEntries()) {
			if (entry.getTransfer()) {
				transferables.put(entry.getId().toString(), entry);
			}
		}
		return transferables;
	}

	/**
	 * @return the ctiNotificationManager
	 */
	public CTINotificationManager getCtiNotificationManager() {
		return ctiNotificationManager;
	}

	/**
	 * @param ctiNotificationManager
	 *            the ctiNotificationManager to set
	 */
	public void setCtiNotificationManager(CTINotificationManager ctiNotificationManager) {
		this.ctiNotificationManager = ctiNotificationManager;
	}

	private void addTransferDataNotification() {
		getCtiNotificationManager().addObserver(new java.util.Observer() {
			@SuppressWarnings("synthetic-access")
			public void update(Observable o, Object arg) {
				// The argument is cast without a check; any other payload on this topic throws
				// ClassCastException.
				TransferredDataReceivedEvent event = (TransferredDataReceivedEvent) arg;
				onTransferredDataReceivedEvent(event);
			}
		}, "TRANSFERABLE_DATA_RECEIVED");
	}

	/**
	 * Synchronized, so CTI events are serialized with UI calls on this manager.
	 */
	public synchronized void onTransferredDataReceivedEvent(TransferredDataReceivedEvent event) {

		// Only data under this type key is used. Null or empty data adds nothing and sends no
		// reload.
		Map<String, String> entriesData = event.getDataByType("com.soltario.jad.smartPad");
		if (entriesData == null || entriesData.size() == 0) {
			if (LogWrapper.isDebugEnabled(0)) {
				LogWrapper.debug("SmartPadManager No entries were transfered.");
			}
			return;
		}
		if (LogWrapper.isDebugEnabled(0)) {
			LogWrapper.debug("SmartPadManager Received " + entriesData.size() + " transfered entries.");
		}

		// Create the Smart pad entry out of raw data.
		for (Map.Entry<String, String> e : entriesData.entrySet()) {
			// Each key/value pair becomes one entry, persisted one by one, followed by a single
			// reload push.
			SmartPadEntry smartPadEntry = new SmartPadEntry(e.getKey(), e.getValue());
			addEntry(smartPadEntry);
		}
		refreshSmartPadUI();
	}

	private void addEndBusinessCallNotification() {
		CTINotificationManager manager = getCtiNotificationManager();

		manager.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				onEndBusinessCallNotification();
			}
		}, "END_BUSINESS_CALL");
	}

	/**
	 * Called when a call is ending. Will remove all the smartPad callout
	 * entries.
	 */
	public synchronized void onEndBusinessCallNotification() {
		// Transferred fields are cleared and persisted before the client is told to reload.
		smartPadTable.clearTransferredFields();
		smartPadDAO.updateAgentSmartPadTable(smartPadTable);
		refreshSmartPadUI();
	}

	/**
	 * @return the agentInformation
	 */
	public AgentInformation getAgentInformation() {
		return agentInformation;
	}

	/**
	 * @param agentInformation
	 *            the agentInformation to set
	 */
	public void setAgentInformation(AgentInformation agentInformation) {
		this.agentInformation = agentInformation;
	}

	/**
	 * @return the smartPadProjectSettings
	 */
	public SmartPadProjectSettings getSmartPadProjectSettings() {
		return smartPadProjectSettings;
	}

	/**
	 * @param smartPadProjectSettings
	 *            the smartPadProjectSettings to set
	 */
	public void setSmartPadProjectSettings(SmartPadProjectSettings smartPadProjectSettings) {
		this.smartPadProjectSettings = smartPadProjectSettings;
	}

	/**
	 * Returns empty entry position.
	 * 
	 * @return
	 */
	public SmartPadEmptyEntryPosition getEmptyEntryPosition() {
		// Load from settings only first time
		if (emptyEntryPosition != null) {
			return emptyEntryPosition;
		}
		emptyEntryPosition = smartPadProjectSettings.getEmptyEntryPosition();
		return emptyEntryPosition;
	}

	/**
	 * Maximum number of entries per agent.
	 * 
	 * @return
	 */
	public int getMaximumEntries() {
		// Load from settings only first time
		if (maximumEntries != null) {
			return maximumEntries;
		}
		// Read once and then kept for this instance's life. Unlike the transient fields, the
		// cached values are serialized, so they survive failover.
		maximumEntries = smartPadProjectSettings.getMaximumEntries();
		return maximumEntries;

	}

	/**
	 * Same lazy, once-only caching as the other settings.
	 */
	public boolean isHideColumns() {
		if (hideColumns != null) {
			return hideColumns;
		}
		hideColumns = smartPadProjectSettings.isHideColumns();
		return hideColumns;
	}

	public boolean isSortColumns() {
		if (sortColumns != null) {
			return sortColumns;
		}
		sortColumns = smartPadProjectSettings.isSortColumns();
		return sortColumns;
	}

	public boolean isInManualMode() {
		return voiceInformation.isManualCtiProvider();
	}

	/**
	 * @return the voiceInformation
	 */
	public VoiceInformation getVoiceInformation() {
		return voiceInformation;
	}

	/**
	 * @param voiceInformation
	 *            the voiceInformation to set
	 */
	public void setVoiceInformation(VoiceInformation voiceInformation) {
		this.voiceInformation = voiceInformation;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.failover.FailOverAware#failoverRecovery(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public void failoverRecovery(HttpServletRequest httpServletRequest, HttpServletResponse response) {
		// Observers are held only by the transient notification manager, so they are registered
		// again after failover. The manager must be injected again before this runs.
		addEndBusinessCallNotification();
		addTransferDataNotification();
	}
	
}
