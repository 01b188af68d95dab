/*
 * Holds the LDAP user attribute map that SecurityManager fills from the directory lookup; it stays
 * null until that setter is called.
 */
package SYSTEM.global.managers;

import SYSTEM.global.SessionVariables;

import java.util.Map;

public class SecuritySessionVariables extends SessionVariables {
	private static final long serialVersionUID = 1L;
	private Map<String, String> ldapUserAttributes;
	
	public Map<String, String> getLdapUserAttributes() {
		return ldapUserAttributes;
	}

	public void setLdapUserAttributes(Map<String, String> ldapUserAttributes) {
		this.ldapUserAttributes = ldapUserAttributes;
	}
}
