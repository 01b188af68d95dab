package com.soltario.jad.dialList.model.interfaces;

import com.soltario.jad.cti.constants.TransferType;
import com.soltario.jad.cti.entities.DialListNumber;
import com.soltario.jad.dialList.entities.DialingNumber;
import com.soltario.jad.dialList.entities.RecentlyDialedNumber;
import com.soltario.jad.feature.model.WorkspaceManager;

import java.util.Collection;
import java.util.List;

/**
 * The Interface DialListManager. Represents the main logic of the inMotion out-dial list.
 */
public interface DialListManager extends WorkspaceManager {

	/**
	 * Initializes the address books and the recently dialed numbers lists.
	 */
	void init();

	/**
	 * Write all Dial List relevant data (changed during the workflow)
	 * to the data base.
	 */
	void writeListsToDB();

	/**
	 * Adds the dialed number to the recently dialed numbers list.
	 * @param dn - the dialed number.
	 * @param type - the transfer type.
	 */
	void addDialedNumber(String dn, TransferType type);

	/**
	 * Returns the addressBook of a specific transfer type.
	 * @param type - the transfer type
	 * @return the addressBook
	 */
	List<DialListNumber> getAddressBook(TransferType type);

	/**
	 * Returns the recentlyDialedNumbers of a specific transfer type.
	 * @param type - the transfer type
	 * @return the recentlyDialedNumbers
	 */
	List<RecentlyDialedNumber> getRecentlyDialedNumbers(TransferType type);

	/**
	 * Returns the dialingNumbers - combination of the addressBook and recentlyDialedNumbers.
	 *
	 * @param type of the transfer {@link TransferType}
	 * @return the dialingNumbers
	 */
	Collection<DialingNumber> getDialingNumbers(TransferType type);

	/**
	 * Checks if the addressBook of a specific transfer type is empty.
	 * @param type - the transfer type
	 * @return true if empty
	 */
	boolean isAddressBookEmpty(String type);

	/**
	 * Checks if the recentlyDialedNumbers of a specific transfer type is empty.
	 * @param type - the transfer type
	 * @return true if empty
	 */
	boolean isRecentlyDialedListEmpty(String type);

	/**
	 * check if inMotion Dial list is enabled
	 * @return {true} if inMotion Dial list is enabled, {false} otherwise.
	 */
	boolean isDialListEnabled();

}
