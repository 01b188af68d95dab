package com.soltario.jad.dialList.model;

import com.soltario.jad.cti.agent.ICTIBehaviorHandler;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.constants.DialListFilterType;
import com.soltario.jad.cti.constants.TransferType;
import com.soltario.jad.cti.dao.interfaces.DialListNumberDao;
import com.soltario.jad.cti.entities.DialListNumber;
import com.soltario.jad.dialList.dao.interfaces.RecentlyDialedNumbersDao;
import com.soltario.jad.dialList.entities.DialingNumber;
import com.soltario.jad.dialList.entities.RecentlyDialedNumber;
import com.soltario.jad.dialList.model.interfaces.DialListManager;
import com.soltario.jad.feature.model.DefaultWorkspaceManager;
import com.soltario.jad.helpers.SoltarioGlobalDataBase;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.entities.RAPConstants;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.jad.rap.provider.UsersManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class DefaultDialListManager. The default implementation of {@link DialListManager}.
 */
public class DefaultDialListManager extends DefaultWorkspaceManager implements DialListManager {

	private static final long serialVersionUID = 1L;

	private List<RecentlyDialedNumber> recentlyDialedList;

	private List<RecentlyDialedNumber> recentlyDialedListConnect;

	private List<DialListNumber> addressbook;

	private List<DialListNumber> addressbookConnect;

	/**
	 * The lists and this size are serialized with the manager, but the transient collaborators
	 * below are not; after deserialization they are null until they are set again.
	 */
	private int recentlyDialedListsSize;

	/** {@link ICTIBehaviorHandler} **/
	private transient ICTIBehaviorHandler ctiBehaviorHandler; 

	/** {@link UsersManager} **/
	private transient UsersManager usersManager;

	/** {@link RecentlyDialedNumbersDao} - used for reading and persisting the recently dialed numbers. **/
	private transient RecentlyDialedNumbersDao recentlyDialedDao;

	/** Dao used for fetching the relevant Dial list numbers for the Current user (agent). **/
	private transient DialListNumberDao dialListNumberDao;

	/** {@link Authorization} **/
	private transient Authorization authorization;

	/** {@link IVoiceInformation} **/
	private transient IVoiceInformation voiceInformation;

	/* (non-Javadoc)
	 * @see com.soltario.jad.dialList.model.interfaces.DialListManager#getAddressBook(com.soltario.jad.cti.constants.TransferType)
	 */
	@Override
	public List<DialListNumber> getAddressBook(TransferType type) {
		// The returned list is the field itself, so callers who change it change the manager's
		// state. A null type throws NullPointerException at the switch.
		switch (type) {
		case CONNECT:
			return addressbookConnect;
		case STANDARD:
			return addressbook;
		default:
			LogWrapper.error("DefaultDialListManager:getAddressBook() - Invalid transfer type. Valid values are \"STANDARD\" or \"CONNECT\"");
			// A new empty list is returned here, so changes made to it are not kept.
			return new ArrayList<DialListNumber>();
		}
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.dialList.model.interfaces.DialListManager#getRecentlyDialedNumbers(com.soltario.jad.cti.constants.TransferType)
	 */
	@Override
	public List<RecentlyDialedNumber> getRecentlyDialedNumbers(TransferType type) {
		// As with getAddressBook, the returned list is the live field and is null before init.
		switch (type) {
		case CONNECT:
			return recentlyDialedListConnect;
		case STANDARD:
			return recentlyDialedList;
		default:
			LogWrapper.error("DefaultDialListManager:getRecentlyDialedNumbers() - Invalid transfer type. Valid values are \"STANDARD\" or \"CONNECT\"");
			return new ArrayList<RecentlyDialedNumber>();
		}
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.dialList.model.interfaces.DialListManager#getDialingNumbers(com.soltario.jad.cti.constants.TransferType)
	 */
	@Override
	public Collection<DialingNumber> getDialingNumbers(TransferType type) {
		List<DialListNumber> addressBook = getAddressBook(type);
		List<RecentlyDialedNumber> recentNumbers = getRecentlyDialedNumbers(type);
		Map<String, DialingNumber> dialingNumbers = new HashMap<String, DialingNumber>();

		// Address book entries go in first so they keep their names; a number repeated in the
		// address book keeps only its last entry. Keys are the stored transfer numbers, including
		// any access code prefix added in initAddressBook.
		for (DialListNumber number : addressBook) {
			DialingNumber dialingNumber = new DialingNumber(number.getTransferNumber(), number.getTransferName());
			dialingNumbers.put(dialingNumber.getNumber(), dialingNumber);
		}

		for (RecentlyDialedNumber number : recentNumbers) {
			// add a dialing number from recent only if not already added from the addressbook
			if (!dialingNumbers.containsKey(number.getDialedNumber())) {
				DialingNumber dialingNumber = new DialingNumber(number.getDialedNumber());
				dialingNumbers.put(dialingNumber.getNumber(), dialingNumber);
			}
		}

		// The values come from a HashMap, so their order follows neither source list.
		return dialingNumbers.values();
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.dialList.model.interfaces.DialListManager#init()
	 */
	@Override
	public void init() {

		LogWrapper.debug("DefaultDialListManager. Initializing filters.");
		List<String> filter1Inputs = this.ctiBehaviorHandler.getDialListFilterInputs(DialListFilterType.FILTER_1);
		List<String> filter2Inputs = this.ctiBehaviorHandler.getDialListFilterInputs(DialListFilterType.FILTER_2);

		LogWrapper.debug("DefaultDialListManager. Initializing address books.");
		// Each call replaces the lists with new instances, so lists handed out before init are not
		// updated.
		addressbook = new ArrayList<DialListNumber>();
		addressbookConnect = new ArrayList<DialListNumber>();
		initAddressBook(filter1Inputs, filter2Inputs, TransferType.CONNECT, addressbookConnect);
		LogWrapper.debug("DefaultDialListManager. Address book for " + TransferType.CONNECT + " initialized ("+addressbookConnect.size()+" records).");
		initAddressBook(filter1Inputs, filter2Inputs, TransferType.STANDARD, addressbook);
		LogWrapper.debug("DefaultDialListManager. Address book for " + TransferType.STANDARD + " initialized ("+addressbook.size()+" records).");

		LogWrapper.debug("DefaultDialListManager. Initializing recently dialed numbers.");
		// this value defines how many numbers will be kept track of.
		initNumberOfDialedNumbrsToDisplay();
		recentlyDialedList = new ArrayList<RecentlyDialedNumber>();
		recentlyDialedListConnect = new ArrayList<RecentlyDialedNumber>();
		initRecentlyDialedList(TransferType.CONNECT, recentlyDialedListConnect);
		LogWrapper.debug("DefaultDialListManager. Recently dialed numbers for " + TransferType.CONNECT + " initialized ("+recentlyDialedListConnect.size()+" records).");
		initRecentlyDialedList(TransferType.STANDARD, recentlyDialedList);
		LogWrapper.debug("DefaultDialListManager. Recently dialed numbers for " + TransferType.STANDARD + " initialized ("+recentlyDialedList.size()+" records).");
	}

	/**
	 * Initializes a list that will store all Recently dialed numbers by a logged in user of a certain transfer type. 
	 * @param transferType - {@link TransferType}
	 * @param list
	 */
	private void initRecentlyDialedList(TransferType transferType, List<RecentlyDialedNumber> list) {
		List<RecentlyDialedNumber> dialed = this.recentlyDialedDao.getRecentlyDialedNumbers(transferType, usersManager.getCurrentUserName());
		for (RecentlyDialedNumber number : dialed) {
			// Only the first recentlyDialedListsSize entries, in the order the dao returns them,
			// are kept; the rest are ignored.
			if (list.size() < recentlyDialedListsSize) {
				list.add(number);
			}
		}
	}
	
	/**
	 * Initializes a list that will store all fetched number (by the filters inputs) for a certain transfer type.
	 * @param filter1Inputs
	 * @param filter2Inputs
	 * @param transferType
	 * @param outputList
	 */
	private void initAddressBook(List<String> filter1Inputs, List<String> filter2Inputs, TransferType transferType, List<DialListNumber> outputList) {
		//No Need to filter privileges in SQL query. Filtering is performed within JAVA code.
		List<DialListNumber> numbers = this.dialListNumberDao.getDialListNumbers(transferType.toString(), filter1Inputs, filter2Inputs);
		// filters the list of dial list numbers by the users privileges
		List<DialListNumber> privilegedNumbers = new ArrayList<DialListNumber>();
		for (DialListNumber dialListNumber : numbers) {
			// Entries with no privilege are always dropped, as are those the current user is not
			// privileged for.
			if (dialListNumber.getPrivilege() != null && authorization.isPrivileged(dialListNumber.getPrivilege().getName())) {
				privilegedNumbers.add(dialListNumber);
			}
		}
		//calls the CTI behavior handler filter dial list numbers if needed
		this.ctiBehaviorHandler.filterDialListNumbers(privilegedNumbers);
		
		for (DialListNumber number : privilegedNumbers) {
			if(Boolean.valueOf(number.getUseAccessCode())){
				// The prefixed copy is a clone, so the object the dao returned keeps its transfer
				// number. For example, access code "9" and number "5551234" give "95551234".
				DialListNumber fullDialListNumber = DialListNumber.clone(number);
				String dn = number.getTransferNumber();
				String accessCode = this.voiceInformation.getOutboundAccessCode();
				if(accessCode==null){
					LogWrapper.error("DefaultDialListManager:initAddressBook() - CTI access code is null and dial list number ("+number.getTransferNumber()+") access code is set to true");
					// With no access code the number is used unprefixed, and an error is logged.
					accessCode = "";
				}
				String fullDn = accessCode.concat(dn);
				fullDialListNumber.setTransferNumber(fullDn);
				outputList.add(fullDialListNumber);
			}else{
				outputList.add(number);
			}
		}

	}

	/**
	 * fetches the number of dialed numbers to display from the data base. Note that this value records how many numbers EACH user will have to maintain.
	 */
	private void initNumberOfDialedNumbrsToDisplay() {
		String listSize = SoltarioGlobalDataBase.getValueFromTable("CTI_SETTINGS", "CTISetNumberOfRecentlyDialedNumbers");
		// Integer.valueOf throws NumberFormatException on a null or non-numeric setting, which
		// aborts init.
		this.recentlyDialedListsSize = Integer.valueOf(listSize);
		LogWrapper.debug("DefaultDialListManager. Recently dialed list size is set to "+  this.recentlyDialedListsSize);
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.dialList.model.interfaces.DialListManager#writeListsToDB()
	 */
	@Override
	public void writeListsToDB() {
		// When both lists are empty nothing is deleted, so rows already stored for the agent stay
		// in the DB.
		if (this.recentlyDialedList.isEmpty() && this.recentlyDialedListConnect.isEmpty()) {
			return;

		} else {
			LogWrapper.debug("DefaultDialListManager. Writting recently dialed numbers to DB.");
			// The agent id comes from the first entry of whichever list is non-empty.
			String agentId = (!this.recentlyDialedList.isEmpty()) ? this.recentlyDialedList.get(0).getAgentId() : this.recentlyDialedListConnect.get(0).getAgentId();

			 // Deleting first and then writing both lists is needed because the delete covers all
			 // of the agent's rows, whatever their transfer type.
			 this.recentlyDialedDao.deleteAllDialedNumbers(agentId);
			 this.recentlyDialedDao.updateAllNumbers(this.recentlyDialedList);
			 this.recentlyDialedDao.updateAllNumbers(this.recentlyDialedListConnect);
		}
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.dialList.model.interfaces.DialListManager#isAddressBookEmpty(java.lang.String)
	 */
	@Override
	public boolean isAddressBookEmpty(String type) {
		TransferType transferType = getTransferType(type);
		return getAddressBook(transferType).isEmpty();
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.dialList.model.interfaces.DialListManager#isRecentlyDialedListEmpty(java.lang.String)
	 */
	@Override
	public boolean isRecentlyDialedListEmpty(String type) {
		TransferType transferType = getTransferType(type);
		return getRecentlyDialedNumbers(transferType).isEmpty();
	}

	/**
	 * Converts the Transfer type from {@link String} format to the {@link TransferType} enum format.
	 * @param type
	 * @return
	 */
	private TransferType getTransferType(String type) {
		// Any value other than "connect" (ignoring case) maps to STANDARD; a null type throws
		// NullPointerException.
		return type.equalsIgnoreCase("connect") ? TransferType.CONNECT : TransferType.STANDARD;
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.dialList.model.interfaces.DialListManager#addDialedNumber(java.lang.String, com.soltario.jad.cti.constants.TransferType)
	 */
	@Override
	public void addDialedNumber(String dn, TransferType type) {
		RecentlyDialedNumber number = new RecentlyDialedNumber();
		number.setCallDate(new Date());
		number.setAgentId(this.usersManager.getCurrentUserName());
		number.setDialedNumber(dn);
		number.setTransferType(type.toString());
		List<RecentlyDialedNumber> list = getRecentlyDialedNumbers(type);

		// When we already have this number in the list, move it to the first place instead of add it
		if (list.contains(number)) {
			int index = list.indexOf(number);
			list.remove(index);

			// We have to remove the last number
		} else if (list.size() == this.recentlyDialedListsSize) {
			list.remove(list.size()-1);
		}
		list.add(0,number);
		LogWrapper.debug("DialListManager: Number " + dn + " with transfer type " + type + " was added to the recently dialed numbers list");
		  // Every dialed number rewrites both lists to the DB right away.
		  writeListsToDB();
	}
	/* (non-Javadoc)
	 * @see com.soltario.jad.dialList.model.interfaces.DialListManager#isDialListEnabled()
	 */
	@Override
	public boolean isDialListEnabled() {
		boolean isPrivileged = this.authorization.isPrivileged(RAPConstants.Privileges.DialList.getPrivilege());
		return isPrivileged;
	}
	
	//Getters / Setters.
	
	/**
	 * Getter of property ctiBehaviorHandler
	 * @return the value
	 */
	public ICTIBehaviorHandler getCtiBehaviorHandler() {
		return ctiBehaviorHandler;
	}
	
	/**
	 * Setter of property ctiBehaviorHandler
	 * @param ctiBehaviorHandler the value to set 
	 */
	public void setCtiBehaviorHandler(ICTIBehaviorHandler ctiBehaviorHandler) {
		this.ctiBehaviorHandler = ctiBehaviorHandler;
	}
	
	/**
	 * Getter of property usersManager
	 * @return the value
	 */
	public UsersManager getUsersManager() {
		return usersManager;
	}
	
	/**
	 * Setter of property usersManager
	 * @param usersManager the value to set 
	 */
	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}
	
	/**
	 * Getter of property recentlyDialedDao
	 * @return the value
	 */
	public RecentlyDialedNumbersDao getRecentlyDialedDao() {
		return recentlyDialedDao;
	}
	
	/**
	 * Setter of property recentlyDialedDao
	 * @param recentlyDialedDao the value to set 
	 */
	public void setRecentlyDialedDao(RecentlyDialedNumbersDao recentlyDialedDao) {
		this.recentlyDialedDao = recentlyDialedDao;
	}
	
	/**
	 * Getter of property dialListNumberDao
	 * @return the value
	 */
	public DialListNumberDao getDialListNumberDao() {
		return dialListNumberDao;
	}
	
	/**
	 * Setter of property dialListNumberDao
	 * @param dialListNumberDao the value to set 
	 */
	public void setDialListNumberDao(DialListNumberDao dialListNumberDao) {
		this.dialListNumberDao = dialListNumberDao;
	}
	
	/**
	 * Getter of property authorization
	 * @return the value
	 */
	public Authorization getAuthorization() {
		return authorization;
	}
	
	/**
	 * Setter of property authorization
	 * @param authorization the value to set 
	 */
	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}
	
	/**
	 * Getter of property voiceInformation
	 * @return the value
	 */
	public IVoiceInformation getVoiceInformation() {
		return voiceInformation;
	}
	
	/**
	 * Setter of property voiceInformation
	 * @param voiceInformation the value to set 
	 */
	public void setVoiceInformation(IVoiceInformation voiceInformation) {
		this.voiceInformation = voiceInformation;
	}	
}
