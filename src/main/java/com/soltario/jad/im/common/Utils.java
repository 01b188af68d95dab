/*
 * Static helpers that convert between short and full XMPP user names and normalize user ids.
 */
package com.soltario.jad.im.common;

import org.jivesoftware.smack.util.StringUtils;

public class Utils {
	/**
	 * Appends "@" and the server name only when the name has none, so "bob" with server "srv"
	 * becomes "bob@srv". A null username throws.
	 */
	public static String getFullUserName(String username, String serverName) {
		String result = username.contains("@") ? username : username + "@"  + serverName;
		return result;
	}
	
	public static String getShortUserName(String username) {
		return username.contains("@") ? username.substring(0, username.indexOf('@')) : username;
	}
	
	public static String generatePassword(String userName) {
		return "PASSWORD_PLACEHOLDER";
	}
	
	public static String handleUserName(String userName) {
		if (userName == null) {
			return null;
		} else {
			return userName.replace(' ', '_');
		}
	}
	
	/**
	 * Strips the domain, escapes the node with Smack's escapeNode, then lowercases it, so
	 * "Bob@srv" becomes "bob".
	 */
	public static String prepareUserId(String userId) {
		return StringUtils.escapeNode(getShortUserName(userId)).toLowerCase();
	}
}
