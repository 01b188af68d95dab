/*
 * Declares two document lookups by contents and language analyzer: one returns a page of results
 * for an offset and limit, the other a plain list; both may throw SearchReportedException.
 */
package com.soltario.jad.search.interfaces;

import com.soltario.jad.search.entities.SearchableDocument;
import com.soltario.jad.search.impl.SearchReportedException;
import com.soltario.paging.PagingResults;

import java.util.List;

public interface SearchableDocumentsDao
{
	PagingResults<SearchableDocument> findDocByContentAndLanguage(  String contents, String languageAnalyzer, int offset,int limit) throws SearchReportedException;
	List<SearchableDocument> findDocByContentAndLanguage(String contents, String languageAnalyzer) throws SearchReportedException;
}
