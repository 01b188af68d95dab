package com.soltario.jad.search.web;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.search.SearchQuery;
import com.soltario.jad.search.SearchResult;
import com.soltario.jad.search.impl.SearchReportedException;
import com.soltario.jad.search.interfaces.SearchManager;
import com.soltario.paging.PagingResults;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

/**
 * Controller for search bridges and search results.
 */
public class SearchJsonController extends MultiActionController implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final String JSON_VIEW = "jsonView";
	private static final String RESULTS = "results";
	public static final String ERROR_MESSAGE = "errorMessage";
	private static final String TOTAL_COUNT = "totalCount";
	private transient SearchManager searchManager;
	private String query;
	
	/**
	 * Loads all available search bridges
	 * 
	 * @param request HTTP Servlet request object
	 * @param response HTTP Servlet response object
	 * @return a model and view object
	 */
	public ModelAndView loadAllSearchBridges(HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogWrapper.debug("SearchJsonController.loadAllSearchBridges()");

		Collection<SearchBridgeInfo> searchBridges = searchManager.getSearchBridgesCollection();
		int size = searchBridges.size();
		LogWrapper.debug("SearchJsonController.loadAllSearchBridges() size = " + size);

		return generateModelAndView(searchBridges, size);
	}
	
	/**
	 * Loads search results
	 * 
	 * @param request HTTP Servlet request object
	 * @param response HTTP Servlet response object
	 * @param command search command object
	 * @return a model and view object
	 */
	@SuppressWarnings("unchecked")
	public ModelAndView loadSearchResults(HttpServletRequest request, HttpServletResponse response, SearchCommand command) throws Exception {
		LogWrapper.debug("SearchJsonController.loadSearchResults()");
		String queryString = command.getQuery();
		if (null != queryString) {
			this.query = queryString;
		}
		if (this.query == null || this.query.trim().length() == 0) {
			LogWrapper.debug("SearchJsonController.loadSearchResults() query is an empty string, return empty results");
			return generateModelAndView(Collections.EMPTY_LIST,0);
		}
		LogWrapper.debug("SearchJsonController.loadSearchResults() query = " + this.query);
		String bridgeName = command.getBridgeName();
		LogWrapper.debug("SearchJsonController.loadSearchResults() bridgeName = " + bridgeName);
		int start = command.getStart();
		LogWrapper.debug("SearchJsonController.loadSearchResults() start = " + start);
		int limit = command.getLimit();
		LogWrapper.debug("SearchJsonController.loadSearchResults() limit = " + limit);
		
		SearchQuery searchQuery = new SearchQuery();
		searchQuery.setText(this.query);

		Set<SearchResult> searchResults = new LinkedHashSet<SearchResult>();
		int totalCount = 0;
		ModelAndView modelAndView = null;
		try {
			PagingResults<SearchResult> pagedSearchResult = searchManager.search(searchQuery,start,limit,bridgeName);
			if (pagedSearchResult != null) {
				Collection<SearchResult> results = pagedSearchResult.getResults();
				if (results != null)
				{
					searchResults = (Set<SearchResult>) pagedSearchResult.getResults();
					int size = searchResults.size();
					LogWrapper.debug("SearchJsonController.loadSearchResults() size = " + size);
				}
				
				totalCount  = pagedSearchResult.getTotalCount();
				LogWrapper.debug("SearchJsonController.loadSearchResults() totalCount = " + totalCount);
			}
		} catch (SearchReportedException e) {
			LogWrapper.error("Failed to search on bridge " + bridgeName + " query = " + query,e, new Object[0]);
			modelAndView = generateModelAndView(searchResults,totalCount);
			modelAndView.addObject(ERROR_MESSAGE, e.getReportedMessage());
			return modelAndView;
		} catch (Exception e) {
			LogWrapper.error("Failed to search on bridge " + bridgeName + " query = " + query,e,new Object[0]);
		}
		modelAndView = generateModelAndView(searchResults, totalCount);

		return modelAndView;
	}

	/**
	 * @param searchManager the searchManager to set
	 */
	public void setSearchManager(SearchManager searchManager)
	{
		this.searchManager = searchManager;
	}
	
	/**
	 * Generate the model and view object
	 * 
	 * @param data data collection to send to the client
	 * @param total total number of results
	 * @return a model and view object
	 * @throws Exception exception
	 */
	private ModelAndView generateModelAndView(Collection<?> data,int total) throws Exception {
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		modelAndView.addObject(TOTAL_COUNT, Integer.valueOf(total));
		modelAndView.addObject(RESULTS, data);

		return modelAndView;
	}

	/**
	 * Write the location of the document to response
	 * @param memoryRequest - HTTP Servlet request object
	 * @param memoryResponse - HTTP Servlet response object
	 */
	public  void getDocumentLocation(HttpServletRequest memoryRequest, HttpServletResponse memoryResponse) throws IOException
	{
		String documentLocation = searchManager.getDocumentLocation();
		memoryResponse.getWriter().write(documentLocation);
	}
}
