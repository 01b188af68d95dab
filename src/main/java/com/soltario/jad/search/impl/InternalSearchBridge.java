/*
 * Searches stored documents whose content matches the query text in the application's current
 * locale, through SearchableDocumentsDao. Each found document becomes a result holding its title
 * and a link to the document reader servlet under the project id. The unpaged search converts the
 * DAO's list directly. The paged search forwards firstResult and maxResults to the DAO and keeps
 * the DAO's total count beside the converted page. Results go into a LinkedHashSet, so they keep
 * the DAO's order.
 */
package com.soltario.jad.search.impl;

import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.search.SearchBridge;
import com.soltario.jad.search.SearchQuery;
import com.soltario.jad.search.SearchResult;
import com.soltario.jad.search.entities.SearchableDocument;
import com.soltario.jad.search.interfaces.SearchableDocumentsDao;
import com.soltario.paging.PagingResults;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InternalSearchBridge implements SearchBridge {

	private static final long serialVersionUID = 1L;

	private transient SearchableDocumentsDao searchableDocumentsDao;

	private transient LocaleManager localeManager;

	/**
	 * The project id forms the first path segment of every result URL; if it was never set, string
	 * concatenation makes the URL start with /null.
	 */
	private String projectId;

	@Override
	public String getName() {
		return localeManager.getApplicationLocalizationValue("application.search.internalBridgeName");
	}

	private String buildInternalSearchResultUrl(String path, String mimeType) {
		// Query values are URL-encoded as UTF-8. Example: projectId p, path a/b.pdf and mimeType
		// application/pdf give /p/DocumentReaderServlet?path=a%2Fb.pdf&mimeType=application%2Fpdf.
		String url = "/" + projectId + "/DocumentReaderServlet?path=" + encodeQueryValue(path) + "&mimeType=" + encodeQueryValue(mimeType);
		return url;
	}

	private static String encodeQueryValue(String value) {
		try {
			// String.valueOf turns a null path or MIME type into the text "null" instead of
			// failing. UTF-8 is a charset every Java platform must support, so the catch is not
			// expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private PagingResults<SearchResult> convertSearchableDocumentsToSearchResults(PagingResults<SearchableDocument> searchableDocumentResults) {
		PagingResults<SearchResult> searchResults = new PagingResults<SearchResult>();
		// The total is the DAO's count for the whole query, not the size of this page.
		searchResults.setTotalCount(searchableDocumentResults.getTotalCount());
		// The paged DAO results are cast to a List, so a results collection of another type fails
		// here with ClassCastException.
		List<SearchableDocument> searchableDocumentList = (List<SearchableDocument>) searchableDocumentResults.getResults();
		Set<SearchResult> searchResultsSet = convertSearchableDocumentsToSearchResults(searchableDocumentList);
		searchResults.setResults(searchResultsSet);

		return searchResults;
	}

	private Set<SearchResult> convertSearchableDocumentsToSearchResults(List<SearchableDocument> list) {
		Set<SearchResult> searchResults = new LinkedHashSet<SearchResult>();
		for (SearchableDocument searchableDocument : list) {
			InternalSearchResult result = new InternalSearchResult();

			String title = searchableDocument.getTitle();
			result.setTitle(title);

			String mimeType = searchableDocument.getMimeType();

			String path = searchableDocument.getPath();

			String url = this.buildInternalSearchResultUrl(path, mimeType);
			result.setUrl(url);

			searchResults.add(result);
		}
		return searchResults;
	}

	@Override
	public Set<SearchResult> search(SearchQuery query) throws SearchReportedException {
		String text = query.getText();
		String locale = localeManager.getApplicationLocale();

		// The locale is read on every call, so a search follows the application locale in force at
		// that moment.
		List<SearchableDocument> list = searchableDocumentsDao.findDocByContentAndLanguage(text, locale);
		return convertSearchableDocumentsToSearchResults(list);
	}

	@Override
	public PagingResults<SearchResult> search(SearchQuery query, int firstResult, int maxResults) throws SearchReportedException {
		String text = query.getText();
		String locale = localeManager.getApplicationLocale();
		PagingResults<SearchableDocument> results = searchableDocumentsDao.findDocByContentAndLanguage(text, locale, firstResult, maxResults);
		PagingResults<SearchResult> searchResults = convertSearchableDocumentsToSearchResults(results);
		return searchResults;
	}

	@Override
	public boolean supportsPaging() {
		return true;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setLocaleManager(LocaleManager localeManager) {
		this.localeManager = localeManager;
	}

	public void setSearchableDocumentsDao(SearchableDocumentsDao searchableDocumentsDao) {
		this.searchableDocumentsDao = searchableDocumentsDao;
	}

}
