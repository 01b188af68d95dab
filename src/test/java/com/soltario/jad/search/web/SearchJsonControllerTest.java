/*
 * Drives SearchJsonController.handleRequest with a proxied servlet request and a proxied
 * SearchManager, then checks what reached the manager and what came back in the model. The manager
 * proxy records its call arguments into the shared searched map and answers a fixed page, while
 * the request proxy answers parameter lookups from a plain map. JUnit makes a new test instance
 * per test method, so searched starts empty in each test, and the second test can read an empty
 * map as a manager that was never called.
 */
package com.soltario.jad.search.web;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;

import com.soltario.jad.search.SearchQuery;
import com.soltario.jad.search.SearchResult;
import com.soltario.jad.search.impl.InternalSearchResult;
import com.soltario.jad.search.interfaces.SearchManager;
import com.soltario.paging.PagingResults;

/** The search grid: request parameters bound into SearchCommand reach the search manager. */
public class SearchJsonControllerTest {

	/**
	 * Written only by the manager proxy, under the keys text, offset, limit and bridge.
	 */
	private final Map<String, Object> searched = new HashMap<String, Object>();

	private SearchManager searchManager() {
		// Any method called on this proxy is handled as the search call: args[0] is cast to
		// SearchQuery and args 1 to 3 are stored as they arrive. The answered page holds one
		// result but a total count of 25, so the test can tell that the model's totalCount comes
		// from the page's count and not from the size of its results.
		return (SearchManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SearchManager.class },
				(proxy, method, args) -> {
					searched.put("text", ((SearchQuery) args[0]).getText());
					searched.put("offset", args[1]);
					searched.put("limit", args[2]);
					searched.put("bridge", args[3]);
					InternalSearchResult result = new InternalSearchResult();
					result.setTitle("Refunds");
					result.setUrl("docs/refunds.pdf");
					Set<SearchResult> results = new LinkedHashSet<SearchResult>();
					results.add(result);
					PagingResults<SearchResult> page = new PagingResults<SearchResult>();
					page.setResults(results);
					page.setTotalCount(25);
					return page;
				});
	}

	/**
	 * getRequestURI and getServletPath both answer the whole uri and the context path is empty, so
	 * any path matching sees the full uri. A parameter absent from the map gives null from
	 * getParameter and getParameterValues; every method not listed gives null.
	 */
	private static HttpServletRequest request(final String uri, final Map<String, String> parameters) {
		return (HttpServletRequest) Proxy.newProxyInstance(SearchJsonControllerTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getRequestURI":
					case "getServletPath":
						return uri;
					case "getContextPath":
						return "";
					case "getMethod":
						return "GET";
					case "getParameter":
						return parameters.get(args[0]);
					case "getParameterValues":
						// A present parameter is wrapped as a one-element array, since the map
						// holds one value per name.
						return parameters.containsKey(args[0]) ? new String[] { parameters.get(args[0]) } : null;
					case "getParameterNames":
						return Collections.enumeration(parameters.keySet());
					case "getParameterMap":
						return parameters;
					default:
						return null;
					}
				});
	}

	@Test
	public void searchParametersAreBoundIntoTheCommandAndPassedOn() throws Exception {
		SearchJsonController controller = new SearchJsonController();
		controller.setSearchManager(searchManager());
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("query", "refund");
		parameters.put("bridgeName", "faq");
		parameters.put("start", "20");
		parameters.put("limit", "10");
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> null);

		// start and limit arrive as the strings "20" and "10" but are expected at the manager as
		// the integers 20 and 10, so binding has to convert them.
		ModelAndView view = controller.handleRequest(request("/search/loadSearchResults.json", parameters), response);

		assertEquals("refund", searched.get("text"));
		assertEquals(20, searched.get("offset"));
		assertEquals(10, searched.get("limit"));
		assertEquals("faq", searched.get("bridge"));
		// 25 is the proxy's total count, not the single result it returned.
		assertEquals(25, view.getModel().get("totalCount"));
		assertEquals(1, ((Set<?>) view.getModel().get("results")).size());
	}

	@Test
	public void aFirstRequestWithoutAQueryGivesNoResults() throws Exception {
		SearchJsonController controller = new SearchJsonController();
		controller.setSearchManager(searchManager());
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("bridgeName", "faq");
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> null);

		ModelAndView view = controller.handleRequest(request("/search/loadSearchResults.json", parameters), response);

		// No query parameter gives a model with totalCount 0, and the empty searched map shows the
		// manager was not called at all.
		assertEquals(0, view.getModel().get("totalCount"));
		assertEquals(0, searched.size());
	}
}
