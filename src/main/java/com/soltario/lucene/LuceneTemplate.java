package com.soltario.lucene;

import com.soltario.paging.PagingResults;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * File-system Lucene indexes under one global index path, one index per name: rebuilds the indexes
 * from directories of documents (subclasses turn each file into a Lucene document) and searches an
 * index, whole or one page at a time. Each language can have its own analyzer.
 */
public abstract class LuceneTemplate
{
	private static final Logger logger = Logger.getLogger(LuceneTemplate.class);

	/** Turns file contents and names into text and MIME types. */
	protected DocumentBridge bridge = new DocumentBridge();

	private String globalIndexPath;

	private Map<String, Analyzer> analyzers = new HashMap<String, Analyzer>();

	/**
	 * @return the file as a Lucene document of the given index
	 */
	protected abstract Document fileToLuceneDocument(File file, String indexName);

	/**
	 * @return the analyzer configured for the language, else the standard analyzer
	 */
	public Analyzer getAnalyzer(String language)
	{
		Analyzer analyzer = analyzers.get(language);
		if (analyzer == null)
		{
			analyzer = new StandardAnalyzer(Version.LUCENE_29);
		}
		return analyzer;
	}

	public void setAnalyzers(Map<String, Analyzer> analyzers)
	{
		this.analyzers = analyzers;
	}

	public String getGlobalIndexPath()
	{
		return globalIndexPath;
	}

	public void setGlobalIndexPath(String globalIndexPath)
	{
		this.globalIndexPath = globalIndexPath;
	}

	/**
	 * The form in which a file path is stored and searched: with '/' as separator.
	 */
	public String pathToSearchForm(String path)
	{
		return path.replace('\\', '/');
	}

	/**
	 * Rebuilds every index that the directories name from the files in those directories and their
	 * subdirectories. Searches see the old content until an index is rebuilt.
	 */
	public void loadAllDirectories(List<? extends DocumentsDirectory> directories)
	{
		Map<String, List<DocumentsDirectory>> byIndex = new LinkedHashMap<String, List<DocumentsDirectory>>();
		for (DocumentsDirectory directory : directories)
		{
			List<DocumentsDirectory> list = byIndex.get(directory.getIndexName());
			if (list == null)
			{
				list = new ArrayList<DocumentsDirectory>();
				byIndex.put(directory.getIndexName(), list);
			}
			list.add(directory);
		}
		for (Map.Entry<String, List<DocumentsDirectory>> entry : byIndex.entrySet())
		{
			String indexName = entry.getKey();
			try
			{
				IndexWriter writer = new IndexWriter(openIndex(indexName), getAnalyzer(indexName), true,
						IndexWriter.MaxFieldLength.UNLIMITED);
				try
				{
					for (DocumentsDirectory directory : entry.getValue())
					{
						addFiles(writer, new File(directory.getPath()), indexName);
					}
					writer.optimize();
				}
				finally
				{
					writer.close();
				}
				logger.debug("Rebuilt index " + indexName);
			}
			catch (IOException e)
			{
				throw new SoltarioLuceneException("Failed to index " + indexName, e);
			}
		}
	}

	private void addFiles(IndexWriter writer, File directory, String indexName) throws IOException
	{
		File[] files = directory.listFiles();
		if (files == null)
		{
			throw new SoltarioLuceneException("Not a readable directory: " + directory);
		}
		for (File file : files)
		{
			if (file.isDirectory())
			{
				addFiles(writer, file, indexName);
			}
			else
			{
				writer.addDocument(fileToLuceneDocument(file, indexName));
			}
		}
	}

	/**
	 * @return every document of the index that matches, best first; none when the index was never built
	 */
	public List<Document> search(Query query, String indexName)
	{
		return search(query, indexName, 0, null).getResults();
	}

	/**
	 * @return the matching documents from firstResult (0-based) on, at most maxResults of them, best
	 *         first, with the total number of matches
	 */
	public PagingResults<Document> search(Query query, String indexName, int firstResult, int maxResults)
	{
		return search(query, indexName, firstResult, Integer.valueOf(maxResults));
	}

	/**
	 * A null maxResults takes every match.
	 */
	private PagingResults<Document> search(Query query, String indexName, int firstResult, Integer maxResults)
	{
		List<Document> page = new ArrayList<Document>();
		PagingResults<Document> results = new PagingResults<Document>();
		results.setResults(page);
		try
		{
			Directory index = openIndex(indexName);
			if (!IndexReader.indexExists(index))
			{
				return results;
			}
			IndexSearcher searcher = new IndexSearcher(index, true);
			try
			{
				int wanted = maxResults == null ? searcher.maxDoc() : firstResult + maxResults.intValue();
				TopDocs hits = searcher.search(query, null, Math.max(1, wanted));
				for (int i = firstResult; i < hits.scoreDocs.length; i++)
				{
					page.add(searcher.doc(hits.scoreDocs[i].doc));
				}
				results.setTotalCount(hits.totalHits);
			}
			finally
			{
				searcher.close();
			}
		}
		catch (IOException e)
		{
			throw new SoltarioLuceneException("Failed to search " + indexName, e);
		}
		return results;
	}

	private Directory openIndex(String indexName) throws IOException
	{
		return FSDirectory.open(new File(getGlobalIndexPath(), indexName));
	}

	/**
	 * Reads documents as UTF-8 text and takes their MIME type from the file name.
	 */
	public static class DocumentBridge
	{
		public String bytesToString(byte[] bytes)
		{
			return new String(bytes, Charset.forName("UTF-8"));
		}

		/**
		 * @return the MIME type of the name's extension, "application/octet-stream" when unknown
		 */
		public String nameToMimeType(String name)
		{
			String mimeType = URLConnection.guessContentTypeFromName(name);
			return mimeType != null ? mimeType : "application/octet-stream";
		}
	}
}
