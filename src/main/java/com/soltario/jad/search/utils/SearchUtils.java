/*
 * Maps a language and project id to an index name and back.
 */
package com.soltario.jad.search.utils;

public class SearchUtils {
	public static String languageToIndexName(String language,
			String projectId) {
		if (projectId == null)
			return language;
		return language + "_" + projectId;
	}

	public static String indexNameToLanguage(String indexName) {
		// Cuts at the first underscore: "en_p1" gives "en".
		int indexOf = indexName.indexOf('_');
		if (indexOf < 0)
			return indexName;
		return indexName.substring(0, indexOf);
	}

}
