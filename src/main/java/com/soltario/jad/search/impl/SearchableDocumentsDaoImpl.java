/*
 * Turns files into Lucene documents for indexing and runs text searches over a per-language index,
 * building on the inherited LuceneTemplate machinery. When indexing, fileToLuceneDocument reads a
 * file into a SearchableDocument holding its content, MIME type, title, path, language and
 * last-modified time, then copies those values into Lucene fields. When searching,
 * findDocByContentAndLanguage parses the text against the title and content fields with the
 * language's analyzer. It then derives the index name from the language and projectId, and maps
 * each hit back to a SearchableDocument carrying path, title and MIME type. settingsDao is needed
 * by getGlobalIndexPath, and localeManager by the wildcard error path.
 */
package com.soltario.jad.search.impl;

import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.search.entities.SearchableDocument;
import com.soltario.jad.search.interfaces.SearchableDocumentsDao;
import com.soltario.jad.search.settings.SearchSetting;
import com.soltario.jad.search.utils.SearchUtils;
import com.soltario.lucene.SoltarioLuceneException;
import com.soltario.lucene.LuceneTemplate;
import com.soltario.paging.PagingResults;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.Query;

public class SearchableDocumentsDaoImpl extends LuceneTemplate implements
		SearchableDocumentsDao {

	/**
	 * Field names shared by indexing and result mapping, so a field written in
	 * searchableToLuceneDocument can be read back by the same name.
	 */
	private static final String LANGUAGE = "language";
	private static final String MIME_TYPE = "mimeType";

	/**
	 * Fragment looked for in a ParseException message to tell a leading-wildcard query apart from
	 * other parse failures.
	 */
	private static final String WILDCARD_FIRST_POSITION_NOT_ALLOWED = "'*' or '?' not allowed as first character";

	private SettingsDao settingsDao;

	/**
	 * Combined with the language by SearchUtils.languageToIndexName to choose which index both
	 * search methods query.
	 */
	private String projectId;
	
	/**
	 * Used only to look up the localized message for the wildcard error; transient, so Java
	 * serialization skips it.
	 */
	private transient LocaleManager localeManager;

	public void init() {
		LogWrapper.debug("SearchableDocumentsDaoImpl.init()");
	}

	public String getGlobalIndexPath() {
		return readGlobalIndexPath();
	}

	/**
	 * The project setting wins; when it is null or has length zero, the superclass path is
	 * returned instead.
	 */
	private String readGlobalIndexPath() {
	    String globalIndexPathSetting = settingsDao.getStringSetting("indexingGlobalPath", SearchSetting.class.getName());
		if (globalIndexPathSetting == null || globalIndexPathSetting.length() == 0) {
			globalIndexPathSetting = super.getGlobalIndexPath();
		}
		return globalIndexPathSetting;
	}
	
	/**
	 * The incoming name is first mapped through SearchUtils.indexNameToLanguage, and the
	 * superclass then picks the analyzer by that result.
	 */
	public Analyzer getAnalyzer(String name) {
		name = SearchUtils.indexNameToLanguage(name);
		return super.getAnalyzer(name);
	}

	/**
	 * Conversion happens in two steps: the file is first read into a SearchableDocument, and that
	 * object is then turned into Lucene fields.
	 */
	protected Document fileToLuceneDocument(File file, String indexName) {
		LogWrapper.debug("SearchableDocumentsDaoImpl.fileToLuceneDocument()");

		SearchableDocument searchableDocument = fileToSearchableDocument(file, indexName);
		Document doc = searchableToLuceneDocument(searchableDocument);

		return doc;
	}

	/**
	 * Title and path are stored and analyzed, so they can be searched word by word and returned
	 * with hits. Language, lastModified and MIME type are stored but not analyzed, so they hold
	 * only exact whole values.
	 */
	private Document searchableToLuceneDocument(SearchableDocument searchableDocument) {
		LogWrapper.debug("SearchableDocumentsDaoImpl.searchableToLuceneDocument()");

		Document doc = new Document();
		Field field;

		String title = searchableDocument.getTitle();
		LogWrapper.debug("\t\ttitle = " + title);
		field = new Field("title", title, Field.Store.YES,
				Field.Index.ANALYZED);
		doc.add(field);

		String path = searchableDocument.getPath();
		LogWrapper.debug("\t\tpath = " + path);
		field = new Field("path", path, Field.Store.YES,
				Field.Index.ANALYZED);
		doc.add(field);

		String content = searchableDocument.getContent();
		// Content is analyzed but not stored: it can be matched by queries, but doc.get("content")
		// on a hit yields nothing, which is why result mapping never reads it.
		field = new Field("content", content, Field.Store.NO,
				Field.Index.ANALYZED);
		doc.add(field);

		String language = searchableDocument.getLanguage();
		LogWrapper.debug("\t\tlanguage = " + language);
		field = new Field(LANGUAGE, language, Field.Store.YES,
				Field.Index.NOT_ANALYZED);
		doc.add(field);

		String lastModified = searchableDocument.getLastModified ();
		LogWrapper.debug("\t\tlastModified = " + lastModified);
		field = new Field("lastModified", lastModified, Field.Store.YES,
				Field.Index.NOT_ANALYZED);
		doc.add(field);

		String mimeType = searchableDocument.getMimeType();
		LogWrapper.debug("\t\tmimeType = " + mimeType);
		field = new Field(MIME_TYPE, mimeType, Field.Store.YES,
				Field.Index.NOT_ANALYZED);
		doc.add(field);

		return doc;
	}

	/**
	 * The steps for the MIME type and the title both start from the file name. The MIME type is
	 * taken from the full name before the extension is removed for the title.
	 */
	private SearchableDocument fileToSearchableDocument(File file, String indexName) {
		LogWrapper.debug("SearchableDocumentsDaoImpl.fileToSearchableDocument()");

		SearchableDocument searchableDocument = new SearchableDocument();

		String name = file.getName();
		LogWrapper.debug("File name " + name);

		byte [] contentBytes;
		try {
			// The whole file is read into memory; a read failure ends indexing of this file with a
			// SoltarioLuceneException.
			contentBytes = FileUtils.readFileToByteArray(file);
		} catch (IOException e) {
			throw new SoltarioLuceneException("Failed to read the document content.");
		}
		String content = bridge.bytesToString(contentBytes);
		searchableDocument.setContent (content);
		
		String mimeType = bridge.nameToMimeType(name);
		searchableDocument.setMimeType (mimeType);
		
		// For example "report.pdf" gives the title "report"; a name with no extension is kept as
		// it is.
		name = FilenameUtils.removeExtension(name);
		LogWrapper.debug("File name without extension " + name);
		searchableDocument.setTitle (name);

		String absolutePath = file.getAbsolutePath ();
		// The path is stored as pathToSearchForm returns it, and that form is what search results
		// hand back as the document path.
		absolutePath = pathToSearchForm(absolutePath);
		searchableDocument.setPath (absolutePath);
		
		String language = SearchUtils.indexNameToLanguage(indexName);
		searchableDocument.setLanguage (language);
		
		// File.lastModified gives milliseconds since the epoch, or 0 if the file is missing or
		// unreadable; it is stored as a decimal string.
		long lastModified = file.lastModified ();
		String lastModifiedSring = Long.toString (lastModified);
		searchableDocument.setLastModified (lastModifiedSring);
		
		return searchableDocument;
	}

	/**
	 * The same user text is parsed once for title and once for content. Both clauses are SHOULD,
	 * so a document matches when either field matches.
	 */
	private Query buildQueryByContentAndLanguage(String content, String language)
			 throws SearchReportedException {
		LogWrapper.debug("SearchableDocumentsDaoImpl.buildQueryByContentAndLanguage() content = '" + content
				+ "' language = " + language);

		Query query;
		Analyzer analyzer = getAnalyzer(language);
		// queries, fields and flags are parallel arrays: entry i of each forms one clause, so all
		// three must keep the same length and order.
		String [] queries = { content, content };
		String [] fields = { "title",
				"content" };
		BooleanClause.Occur [] flags = { BooleanClause.Occur.SHOULD,
				BooleanClause.Occur.SHOULD };
		try {
			query = MultiFieldQueryParser.parse(queries, fields, flags, analyzer);
		} catch (Exception e) {
			LogWrapper.error("content: " + content + "  language:" + language);
			// Leading-wildcard errors become a checked SearchReportedException with a localized
			// message for the user. Every other failure is wrapped in SoltarioLuceneException,
			// which must be unchecked because neither method declares it.
			if (shouldBubbleExceptionToUser (e)) {
				throw new SearchReportedException(localeManager.getApplicationLocalizationValue("application.javascript.search.InvalidWildCard"), e);
			} else {
				throw new SoltarioLuceneException(
						"Failed to findDocByContentAndLanguage", e);
			}
		}

		return query;
	}

	private boolean shouldBubbleExceptionToUser(Exception e) {
		return isWildcardExceptionMessage(e);
	}

	private boolean isWildcardExceptionMessage(Exception e) {
		// Only a ParseException whose message contains this exact text is shown to the user; any
		// other wording takes the generic SoltarioLuceneException path.
		if (e instanceof ParseException && e.getMessage().contains(WILDCARD_FIRST_POSITION_NOT_ALLOWED)) {
			return true;
		}
		return false;
	}

	/**
	 * The total count is copied from the raw results, so paging totals still reflect every hit
	 * even when hits without a path are dropped and the list comes out shorter than the page.
	 */
	private PagingResults<SearchableDocument> convertLuceneDocumentsToSearchableDocument(
			PagingResults<Document> documentsResults) {
		List<Document> documentsList = documentsResults.getResults();
		List<SearchableDocument> searchableDocumentList = convertLuceneDocumentsToSearchableDocument(documentsList);

    	PagingResults<SearchableDocument> searchableDocumentResults = new PagingResults<SearchableDocument>();
    	searchableDocumentResults.setResults(searchableDocumentList);
    	searchableDocumentResults.setTotalCount(documentsResults.getTotalCount());
    	
    	return searchableDocumentResults;
	}
	
	/**
	 * Documents with no stored path are skipped. The result therefore can hold fewer entries than
	 * the input, and is empty for an empty input.
	 */
	private List<SearchableDocument> convertLuceneDocumentsToSearchableDocument(List<Document> docs) {
		List<SearchableDocument> results = new ArrayList<SearchableDocument>();

		for (Document doc : docs) {
			String path = doc.get("path");
			
			if (path != null) {
				SearchableDocument searchableDocument = new SearchableDocument();
				searchableDocument.setPath(path);
				
				String title = doc.get("title");
				searchableDocument.setTitle(title);
				
				String mimeType = doc.get(MIME_TYPE);
				searchableDocument.setMimeType(mimeType);
				
				results.add(searchableDocument);
			}
		}
		
		return results;
	}

	/**
	 * Paged variant: firstResult and maxResults go unchanged to the inherited search, which
	 * returns one page plus the total hit count.
	 */
	public PagingResults<SearchableDocument> findDocByContentAndLanguage(String content,
			String language, int firstResult, int maxResults)
			 throws SearchReportedException {
		LogWrapper.debug("SearchableDocumentsDaoImpl.findDocByContentAndLanguage() conent = '"
				+ content + "' language = " + language + " firstResult = "
				+ firstResult + " maxResults = " + maxResults);

		Query query = buildQueryByContentAndLanguage(content, language);
		String indexName = SearchUtils.languageToIndexName (language, projectId);
		PagingResults<Document> docs = search(query, indexName,
				firstResult, maxResults);
		
		return convertLuceneDocumentsToSearchableDocument(docs);
	}

	/**
	 * Unpaged variant: it builds the same query and index name as the paged one, and returns every
	 * hit that has a path.
	 */
	public List<SearchableDocument> findDocByContentAndLanguage(String content,
			String language ) throws SearchReportedException {
		LogWrapper.debug("SearchableDocumentsDaoImpl.findDocByContentAndLanguage() conent = '"
				+ content + "' language = " + language);

		Query query = buildQueryByContentAndLanguage(content, language);
		String indexName = SearchUtils.languageToIndexName (language, projectId);
		List<Document> docs = search(query, indexName);
		
		return convertLuceneDocumentsToSearchableDocument(docs);
	}

	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public LocaleManager getLocaleManager() {
		return localeManager;
	}

	public void setLocaleManager(LocaleManager localeManager) {
		this.localeManager = localeManager;
	}
	
}
