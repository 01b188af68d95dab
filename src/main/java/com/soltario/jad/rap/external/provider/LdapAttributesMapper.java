package com.soltario.jad.rap.external.provider;

import com.soltario.jad.logging.LogWrapper;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;
import org.springframework.ldap.core.LdapRdn;

/**
 * This abstract class defines mapping from ldap server to 
 * ExternalUser and ExternalGroup objects. 
 *
 */
public abstract class LdapAttributesMapper implements AttributesMapper {
	/**
	 * Represents user's groups. 
	 */
	private String memberOfAttributeName;
	/**
	 * Represents users/groups identity.
	 */
	private String commonName;
	/**
	 * Represents users/groups display name.
	 */
	private String userDisplayName;
	/**
	 * Represents users mail attribute name.
	 */
	private String mailAttributeName;
	/**
	 * Represents users surname attribute name.
	 */
	private String surnameAttributeName;

	/**
	 * Setting user/group identity and groups common name attributes
	 * @param p_memberOfAttributeName value of memberOfAttributeName variable
	 * @param p_commonName value of commonName variable
	 */
	public LdapAttributesMapper(String p_memberOfAttributeName, String p_commonName) {
		// Attribute names left unset stay null; the mapping then skips display name lookup, mail
		// and surname.
		this.memberOfAttributeName = p_memberOfAttributeName;
		this.commonName = p_commonName;
	}
	
	/**
	 * Setting value of user display name variable
	 * @param p_memberOfAttributeName value of memberOfAttributeName variable
	 * @param p_commonName value of commonName variable
	 * @param p_userDisplayName value of userDisplayName variable
	 */
	public LdapAttributesMapper(String p_memberOfAttributeName, String p_commonName, String p_userDisplayName) {
		// A null or blank display name attribute makes the display name fall back to the common
		// name.
		this(p_memberOfAttributeName, p_commonName);
		this.userDisplayName = p_userDisplayName;
	}
	
	/**
	 * Constructor with parameters.
	 * @param p_memberOfAttributeName value of memberOfAttributeName variable
	 * @param p_commonName value of commonName variable
	 * @param p_userDisplayName value of userDisplayName variable
	 * @param p_mail value of mailAttributeName variable
	 * @param p_userSurname value of surnameAttributeName variable
	 */
	public LdapAttributesMapper(String p_memberOfAttributeName, String p_commonName, String p_userDisplayName, String p_mail, String p_userSurname) {
		// A null or blank mail or surname attribute name means that value is never read.
		this(p_memberOfAttributeName, p_commonName, p_userDisplayName);
		this.mailAttributeName = p_mail;
		this.surnameAttributeName = p_userSurname;
	}
	
	
	/**
	 * Mapping from ldap server to ExternalUser and ExternalGroup objects.
	 * @param p_attrs attribute
	 * @return ExternalUser and ExternalGroup object after mapping
	 * @throws javax.naming.NamingException if a Naming exception occurs
	 */
	@Override
	public Object mapFromAttributes(Attributes p_attrs) throws NamingException {
		LogWrapper.debug("LdapAttributesMapper.mapFromAttributes()");

		// Created first, so an entry without a common name still maps to an empty item, never
		// null.
		ItemWithItsGroups iwig = createItem();

		Attribute attr = p_attrs.get(this.commonName);
		// The item is returned with no name, groups, mail or surname.
		if (attr == null) {
			LogWrapper.debug("LdapAttributesMapper.mapFromAttributes() no " + this.commonName + " attribute in attribute set");
			return iwig;
		}

		// Only the first value is read; a non-String value, e.g. binary, also leaves the item
		// unnamed.
		Object object = attr.get();
		if (object instanceof String) {
			String name = (String) object;
			LogWrapper.debug("The name is " + name);
			iwig.setName(name);
			// First name is always the common name; only the last name comes from its own
			// attribute.
			iwig.setFirstName(name);
			if (this.userDisplayName != null && this.userDisplayName.trim().length() > 0){
				// fall back to the name when the entry has no display name attribute
				Attribute displayNameAttribute = p_attrs.get(this.userDisplayName);
				Object userDisplayName = displayNameAttribute != null ? displayNameAttribute.get() : null;
				if (userDisplayName != null){
					iwig.setDisplayName(userDisplayName.toString());
				}
				else{
					iwig.setDisplayName(name);
				}
			}
			else{
				iwig.setDisplayName(name);
			}

			Attribute memberOfAttribute = p_attrs.get(this.memberOfAttributeName);
			if (memberOfAttribute != null) {
				NamingEnumeration<?> memberOfAttributes = memberOfAttribute.getAll();
				while (memberOfAttributes.hasMore()) {
					Object value = memberOfAttributes.next();
					if (value instanceof String) {
						String group = (String) value;
						LogWrapper.debug("The group name is " + group);
						// The key is the value under the common name in the parsed RDN, e.g.
						// "cn=Sales" with common name "cn" gives "Sales"; the raw value is kept as
						// well.
						iwig.addGroup(new LdapRdn(group).getValue(this.commonName), group);
					}
				}
			}

			if (this.mailAttributeName != null && this.mailAttributeName.trim().length() > 0){
				Object mail = null;
				try{
					// An absent attribute makes get return null, so the chained get throws; the
					// catch leaves mail null and the item without mail.
					mail = p_attrs.get(this.mailAttributeName).get();
				}
				catch (NullPointerException e) {
					LogWrapper.warn("Ldap Attribute Mapper, no Mail attribute defined for contact");
				}
				if (mail != null){
					// The guard skips building the message when debug is off.
					if (LogWrapper.isDebugEnabled(0)){
						LogWrapper.debug("Ldap Attribute Mapper, Mail is: " + mail);
					}
					iwig.setMail(mail.toString());
				}
			}
			
			if (this.surnameAttributeName != null && this.surnameAttributeName.trim().length() > 0){
				Object surname = null;
				try{
					// As with mail, an absent attribute lands in the catch and the last name stays
					// unset.
					surname = p_attrs.get(this.surnameAttributeName).get();
				}
				catch (NullPointerException e) {
					LogWrapper.warn("Ldap Attribute Mapper, no Surname defined for contact");
				}
				if (surname != null){
					if (LogWrapper.isDebugEnabled(0)){
						LogWrapper.debug("Ldap Attribute Mapper, Surname is: " + surname);
					}
					iwig.setLastName(surname.toString());
				}
			}
		}
		return iwig;
	}

	/**
	 * Abstract method.
	 * @return the creation of the item.
	 */
	protected abstract ItemWithItsGroups createItem();
}
