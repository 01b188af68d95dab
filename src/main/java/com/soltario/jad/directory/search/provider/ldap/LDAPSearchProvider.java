/*
 * Answers name searches from LDAP by asking LdapInfoProvider for matching users and converting
 * each one into a ContactRecord inside a ContactSearchResult. Only searchContactByName does work;
 * the other search, load and contact-id methods throw UnsupportedOperationException, so callers
 * must send those requests to another provider.
 */
package com.soltario.jad.directory.search.provider.ldap;

import com.soltario.jad.directory.search.provider.SearchProvider;
import com.soltario.jad.directory.search.result.ContactRecord;
import com.soltario.jad.directory.search.result.ContactSearchResult;
import com.soltario.jad.directory.search.result.attributes.ContactRecordAttributes;
import com.soltario.jad.rap.external.provider.ExternalUser;
import com.soltario.jad.rap.external.provider.LdapInfoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 
 * LDAPSearchProvider is an implementation of SearchProvider interface using
 * LDAP as a data source of the search.
 * 
 * 
 */
@Component("ldapSearchProvider")
@Lazy
public class LDAPSearchProvider implements SearchProvider {
	
	/**
	 * Injected by Spring; because the component is lazy, the bean is created only when it is first
	 * requested.
	 */
	@Autowired
	private LdapInfoProvider ldapInfoProvider;

	@Override
	public ContactSearchResult searchContacts(final String searchStr) {
		throw new UnsupportedOperationException(
				"LDAPSearchProvider.searchContacts is not supported");
	}

	@Override
	public ContactSearchResult searchContactByEmail(String email) {
		throw new UnsupportedOperationException(
				"LDAPSearchProvider.searchContactByEmail is not supported");
	}

	@Override
	public ContactSearchResult searchContactByPhone(String phoneNumber) {
		throw new UnsupportedOperationException(
				"LDAPSearchProvider.searchContactByPhone is not supported");
	}

	@Override
	public ContactSearchResult searchContactByName(String name,
			boolean exactmatch) {
		// The name is handed to getUserByQuery unchanged.
		List<ExternalUser> usersByQueryList = ldapInfoProvider.getUserByQuery(name);
		return new ContactSearchResult(createUserResult(usersByQueryList));
	}

	private List<ContactRecord> createUserResult(List<ExternalUser> usersFromLdap)
	{
		// An empty LDAP result returns the shared immutable empty list instead of a new ArrayList,
		// so callers must not add to it.
		if(usersFromLdap.size() == 0)
			return Collections.emptyList();
		List<ContactRecord> result = new ArrayList<ContactRecord>(usersFromLdap.size());
		for (ExternalUser user : usersFromLdap)
		{
			// Only first name, last name and mail are copied, under the same
			// ContactRecordAttributes keys the database name mapper uses, so these records carry
			// no ContactId or phone entries.
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put(ContactRecordAttributes.FirstName.name(), user.getFirstName());
			attributes.put(ContactRecordAttributes.LastName.name(), user.getLastName());
			attributes.put(ContactRecordAttributes.EmailAddress.name(), user.getMail());
			result.add(new ContactRecord(attributes));
		}

		return result;
	}

	@Override
	public ContactSearchResult loadContact(String contactId) {
		throw new UnsupportedOperationException(
				"LDAPSearchProvider.loadContact is not supported");
	}

	@Override
	public String getContactIdAttribute() {
		throw new UnsupportedOperationException(
				"LDAPSearchProvider.getContactIdAttribute is not supported");
	}

}
