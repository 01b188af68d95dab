/*
 * Plain bean implementing CustomerConversationSearchParameters, with fields that a JSON mapper
 * fills through the setters.
 */
package com.soltario.jad.conversationHistory.search.customer;

/**
 * JSON body of the customer conversation search; fields are null and 0 until set.
 */
public class DefaultCustomerConversationSearchParameters implements CustomerConversationSearchParameters {

	private String customerId;
	private int daysOld;
	private int numberOfRows;

	@Override
	public String getCustomerId() {
		return customerId;
	}

	@Override
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	@Override
	public int getDaysOld() {
		return daysOld;
	}

	@Override
	public void setDaysOld(int daysOld) {
		this.daysOld = daysOld;
	}

	@Override
	public int getNumberOfRows() {
		return numberOfRows;
	}

	@Override
	public void setNumberOfRows(int numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	@Override
	public String toString() {
		// Prints customerId and daysOld only, leaving numberOfRows out.
		return "[customerId=" + customerId + ", daysOld=" + daysOld + "]";
	}
}
