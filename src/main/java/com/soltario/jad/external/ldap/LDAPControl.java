/*
 * Declares an LDAP client: the setters configure the server, bind credentials and search settings,
 * login connects with them, the user queries run over that connection, and logout closes it.
 */
package com.soltario.jad.external.ldap;

import java.util.List;
import java.util.Map;

public interface LDAPControl {
	
	public void login() throws Exception;

	public boolean isAuthenticated();

	public void logout() throws Exception;

	public List<?> getAllUsers() throws Exception;

	public Map<String, String> getUserAttributes(String username)
			throws Exception;

	public void setVersion(int version);

	public void setHost(String host);

	public void setPort(int port);

	public void setUsername(String username);

	public void setPassword(String password);

	public void setUserBaseDN(String userBaseDN);

	public void setUserIdAttr(String userIdAttr);

	public void setBaseFilter(String baseFilter);

	/**
	 * Comma-separated attribute names; setUserAttrNamesArray takes the same names as an array
	 * instead.
	 */
	public void setUserAttrNames(String userAttrNames);
	
	public void setUserAttrNamesArray(String[] userAttrNames);
		
}
