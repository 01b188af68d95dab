package com.soltario.jad.external.ldap;

import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPAttributeSet;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPSearchResults;

import org.apache.beehive.controls.api.context.Context;
import org.apache.beehive.controls.api.context.ControlBeanContext;


/**
 * Holds a single LDAPConnection created with the object. All searches go through it, so login must
 * succeed before getAllUsers or getUserAttributes.
 */
public class LDAPControlImpl implements LDAPControl, Serializable {

	static final long serialVersionUID = 1L;

	private LDAPConnection ld = new LDAPConnection();

	@Context
	ControlBeanContext context;

	private int version = 3;
	
	private String host;

	private int port;

	private String username;

	private String password;
	
	private String userBaseDN = "cn=Users,dc=ldaptest,dc=com";
	
	private String userIdAttr = "cn";

	private String baseFilter = "(objectclass=person)";
	
	private String userAttrNames = "cn,instanceType,nTSecurityDescriptor,objectCategory,objectClass";

	/**
	 * Lazily filled from userAttrNames by getAttrNames, or set directly by setUserAttrNamesArray.
	 * Once filled, later setUserAttrNames calls no longer change it.
	 */
	private String[] attrNames = null;	

	/**
	 * Login to the LDAP server using a user and password.
	 */
	public void login() throws Exception {
			
		try {
			// Binds with username exactly as configured, not with the DN from createUserDN. A
			// failure is logged and rethrown.
			ld.connect(getVersion(), getHost(), getPort(), username, password);
		} catch (Exception ex) {
			LogWrapper.error(LogWrapper.CTI, ex);		
			throw ex;
		}
	}

	/**
	 * Return true if connected and false otherwise.
	 */
	public boolean isAuthenticated() {
		if ((ld != null) && (ld.isAuthenticated())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Logout from the ldap server
	 */
	public void logout() throws Exception {
		try {
			// A failed disconnect is logged and not rethrown.
			if (ld != null)
				ld.disconnect();
		} catch (Exception ex) {
			LogWrapper.error(ex);	
		}
	}

	private String createUserDN(String username) {
		// Example: userIdAttr "cn", username "jdoe" and the default base DN give
		// "cn=jdoe,cn=Users,dc=ldaptest,dc=com".
		String userDN = getUserIdAttr() + '=' + username + ',' + getUserBaseDN();
		return userDN;
	}
	/**
	 * Return a List of all users in the LDAP 
	 * @return
	 * @throws Exception 
	 */
	public List<String> getAllUsers() throws Exception	{
		List<String> users = new ArrayList<String>();
		String[] attrs = { getUserIdAttr() };
		LDAPSearchResults results = null;
	    
	    try {
		    // Subtree search below the base DN that requests only the id attribute. Only the first
		    // value of that attribute is kept per entry. Errors are logged and rethrown.
		    results = ld.search(getUserBaseDN(), LDAPConnection.SCOPE_SUB, getBaseFilter(), attrs, false);
		    while (results.hasMoreElements()){
			    LDAPEntry entry = results.next();
			    LDAPAttribute att = entry.getAttribute(getUserIdAttr());
			    String uid = att.getStringValueArray()[0];
			    users.add(uid);
		    }
	    } catch (Exception ex) {
			LogWrapper.error(ex);
			throw ex;
	    }
	    return users;
	}

	/**
	 * Return the attributes related to the user in a Map (attribute name will be the key and it's value string the Map's value)
	 * @param username
	 * @return
	 * @throws Exception 
	 */
	public Map<String,String> getUserAttributes(String username) throws Exception
	{
	    Map<String,String> retAttrs = new HashMap<String,String>();
	    // The DN is built from the given username, not from the user that binds (setUsername).
	    String userDN = createUserDN(username);
	    LDAPSearchResults results = null;
	    
	    try {
	    	String[] atNames = getAttrNames();
		    // Base scope reads just that one entry, and it is still subject to baseFilter.
		    results = ld.search(userDN, LDAPConnection.SCOPE_BASE, getBaseFilter(), atNames, false);
		    while (results.hasMoreElements()){
			    LDAPEntry entry = results.next();
			    LDAPAttributeSet attributeSet = entry.getAttributeSet();
			    Enumeration<?> enumerator = attributeSet.getAttributes();
				while (enumerator.hasMoreElements()) {
				    LDAPAttribute nextAttr = (LDAPAttribute) enumerator.nextElement();
				    String attrName = nextAttr.getName();
				    String[] values = nextAttr.getStringValueArray();
				    String value = "";
				    // Multiple values are joined with ", ". For example, objectClass values top
				    // and person become "top, person".
				    for (int jj=0; jj < values.length; jj++ )
				    {
				    	if (jj > 0) value += ", ";
				    	value += values[jj];
				    }
				    retAttrs.put(attrName,value);
				}
		    }
		    // Every requested name ends up as a key, with "" for attributes the entry lacks. After
		    // an exception the map may be partial or empty, since the error is only logged.
		    for (int i=0; i < atNames.length; i++ )
		    {
		    	if (!retAttrs.containsKey(atNames[i]))
		    	{
		    		retAttrs.put(atNames[i],"");
			    }
		    }
	    } catch (Exception ex) {
	    	LogWrapper.error("Error getting user attributes. User DN = " + userDN, ex);
	    }
	    return retAttrs;
	}
	
	private String[] getAttrNames()
	{
		if (attrNames == null)
		{
			// The split does not trim, so "cn, mail" requests " mail" with a leading space.
			attrNames = userAttrNames.split(",");
		}
		return attrNames;
	}

	/**
	 * Set the LDAP's server version
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Set the hostname of the LDAP server
	 * @param host
	 */
	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Set the port of the LDAP server
	 * @param port
	 */
	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Set the username that is use to connect to LDAP server
	 * @param username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Set the password of the user that connect to the LDAP server
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Set the Base DN for the user (default value is: "cn=Users,dc=ldaptest,dc=com")
	 * @param userBaseDN
	 */
	public void setUserBaseDN(String userBaseDN) {
		this.userBaseDN = userBaseDN;
	}

	public String getUserBaseDN() {
		return userBaseDN;
	}

	/**
	 * The LDAP' server attribute name for the user Id (default value is "cn")
	 * @param userIdAttr
	 */
	public void setUserIdAttr(String userIdAttr) {
		this.userIdAttr = userIdAttr;
	}

	public String getUserIdAttr() {
		return userIdAttr;
	}
	
	/**
	 * Set the base filter where the query will be executed (defualt is "(objectclass=person)")
	 * @param baseFilter
	 */
	public void setBaseFilter(String baseFilter) {
		this.baseFilter = baseFilter;
	}

	public String getBaseFilter() {
		return baseFilter;
	}

	/**
	 * Set the attributes that will be returned from the LDAP server.
	 * A comma should separate the attribute names. 
	 * @param userAttrNames
	 */
	public void setUserAttrNames(String userAttrNames) {
		this.userAttrNames = userAttrNames;
	}

	/**
	 * Set the attributes that will be returned from the LDAP server.
	 * @param userAttrNames
	 */
	public void setUserAttrNamesArray(String[] userAttrNames) {
		// Copied so that later changes to the caller's array do not alter the requested
		// attributes. A null argument throws NullPointerException.
		this.attrNames = userAttrNames.clone();
	}

		public String getUserAttrNames() {
		return userAttrNames;
	}
}
