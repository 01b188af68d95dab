package com.soltario.jad.dialList.dao.interfaces;

import com.soltario.jad.cti.constants.TransferType;
import com.soltario.jad.dialList.entities.RecentlyDialedNumber;

import java.util.List;

/**
 * Numbers are kept per agent and per transfer type. Listing filters by both, while deleting all
 * filters only by agent, across every type.
 */
public interface RecentlyDialedNumbersDao {

    /**
     * Adds a new number to the list of recently dialed numbers list saved for
     * the current agent as given by
     * {@link RecentlyDialedNumber#getAgentId()}.
     * 
     * @param number
     *            to add to the list.
     */
    void addDialedNumber(RecentlyDialedNumber number);

    /**
     * Gets the recently dialed numbers for the given agent, newest first.
     * 
     * @param transferType
     *            to filter the recently numbers by.
     * @param agentId
     *            of the agent to get the numbers of.
     * 
     * @return All the filtered recently dialed numbers for the agent.
     */
    List<RecentlyDialedNumber> getRecentlyDialedNumbers(TransferType transferType, String agentId);

    /**
     * Updates an existing number with new data.
     * 
     * @param number
     *            to update.
     */
    void updateDialedNumber(RecentlyDialedNumber number);

    /**
     * Deletes the number from the database.
     * 
     * @param number
     *            to delete.
     */
    void deleteDialedNumber(RecentlyDialedNumber number);

    /**
     * Deletes all the recently dialed numbers of the agent with the given
     * agent ID.
     * 
     * @param agentId
     *            to delete all the numbers for.
     */
    void deleteAllDialedNumbers(String agentId);

    /**
     * Updates all the numbers given using this DAO.
     * 
     * @param numbers
     *            to update all.
     */
    void updateAllNumbers(List<RecentlyDialedNumber> numbers);
}
