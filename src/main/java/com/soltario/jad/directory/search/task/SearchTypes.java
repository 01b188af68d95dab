/*
 * Selects which provider search DirectorySearchTask runs; GENERIC uses searchContacts.
 */
package com.soltario.jad.directory.search.task;

public enum SearchTypes {

	NAME, PHONE, EMAIL, GENERIC;

}
