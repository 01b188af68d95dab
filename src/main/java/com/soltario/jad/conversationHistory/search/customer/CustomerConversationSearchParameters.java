package com.soltario.jad.conversationHistory.search.customer;

/**
 * What the customer conversation search looks for: the customer, how many days back and how many
 * rows at most.
 */
public interface CustomerConversationSearchParameters {

	public String getCustomerId();

	public void setCustomerId(String customerId);

	public int getDaysOld();

	public void setDaysOld(int daysOld);

	public void setNumberOfRows(int numberOfRows);

	public int getNumberOfRows();

}
