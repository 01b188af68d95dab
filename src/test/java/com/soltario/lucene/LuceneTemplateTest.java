/*
 * Indexes a temporary directory of six text files through SearchableDocumentsDaoImpl and checks
 * paged content searches against it. Five files under sub contain password and other.txt does not,
 * so a search for password finds five. The settings DAO is a proxy that answers null to every
 * call, and the index lives in the temporary folder. The second test searches a language for which
 * no directory was loaded and expects an empty page.
 */
package com.soltario.lucene;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.search.entities.SearchableDocument;
import com.soltario.jad.search.entities.WorkspaceDocumentsDirectory;
import com.soltario.jad.search.impl.SearchableDocumentsDaoImpl;
import com.soltario.paging.PagingResults;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LuceneTemplateTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Both are rebuilt before each test, with a new index folder, so no index carries over.
	 */
	private SearchableDocumentsDaoImpl dao;
	private File docs;

	@Before
	public void setUp() throws Exception
	{
		dao = new SearchableDocumentsDaoImpl();
		dao.setProjectId("p1");
		dao.setGlobalIndexPath(folder.newFolder("index").getPath());
		// no indexingGlobalPath setting: the template's own path is used
		dao.setSettingsDao((SettingsDao) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SettingsDao.class }, new InvocationHandler()
				{
					// Every setting read gives null.
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						return null;
					}
				}));
		docs = folder.newFolder("docs");
		for (int i = 1; i <= 5; i++)
		{
			// Five files under the subdirectory sub, so finding all five shows subdirectories are
			// indexed; commons-io creates the missing parent folders.
			FileUtils.writeStringToFile(new File(docs, "sub/guide" + i + ".txt"), "how to reset a password, part " + i, "UTF-8");
		}
		FileUtils.writeStringToFile(new File(docs, "other.txt"), "holiday calendar", "UTF-8");
	}

	/**
	 * The project id p1 matches the DAO's, and the language picks the index the directory goes
	 * into.
	 */
	private DocumentsDirectory directory(String language)
	{
		WorkspaceDocumentsDirectory directory = new WorkspaceDocumentsDirectory();
		directory.setPath(docs.getPath());
		directory.setProjectId("p1");
		directory.setLanguage(language);
		return directory;
	}

	@Test
	public void searchReturnsTheRequestedPageOfTheIndexedDirectory() throws Exception
	{
		dao.loadAllDirectories(Collections.singletonList(directory("en")));

		// From offset 3 with limit 2 the page holds the fourth and fifth of the five matches;
		// totalCount counts all matches, not the page.
		PagingResults<SearchableDocument> page = dao.findDocByContentAndLanguage("password", "en", 3, 2);

		assertEquals(5, page.getTotalCount());
		List<SearchableDocument> results = page.getResults();
		assertEquals(2, results.size());
		List<String> titles = new ArrayList<String>();
		// The unpaged search gives the full list in its own order, the reference for the page, so
		// the test does not depend on a particular ranking; subList(3, 5) takes its indexes 3 and
		// 4.
		for (SearchableDocument document : dao.findDocByContentAndLanguage("password", "en"))
		{
			titles.add(document.getTitle());
		}
		assertEquals(titles.subList(3, 5), titlesOf(results));
		// A .txt file is typed text/plain.
		assertEquals("text/plain", results.get(0).getMimeType());
	}

	@Test
	public void anIndexNeverBuiltFindsNothing() throws Exception
	{
		dao.loadAllDirectories(Collections.singletonList(directory("en")));

		// Only en was loaded, so the fr search gives a page with count 0 and no results rather
		// than an error.
		PagingResults<SearchableDocument> page = dao.findDocByContentAndLanguage("password", "fr", 0, 10);

		assertEquals(0, page.getTotalCount());
		// getResults is a generic method whose result type the caller chooses, so it needs an
		// explicit type argument here to call size on the result.
		assertEquals(0, page.<List<SearchableDocument>> getResults().size());
	}

	private static List<String> titlesOf(List<SearchableDocument> documents)
	{
		List<String> titles = new ArrayList<String>();
		for (SearchableDocument document : documents)
		{
			titles.add(document.getTitle());
		}
		return titles;
	}
}
