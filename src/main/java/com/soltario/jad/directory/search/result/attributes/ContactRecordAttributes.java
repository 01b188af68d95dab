package com.soltario.jad.directory.search.result.attributes;

/**
 * This enum holds valid contact record attributes that can be retrieved from a directory.
 * 
 */
public enum ContactRecordAttributes {

	/**
	 * The constant names are used exactly as spelled by name() and valueOf(), so renaming one
	 * changes its external name.
	 */
	FirstName, LastName, EmailAddress, ContactId, PhoneHome, PhoneMobile, PhoneBusiness

}
