package com.soltario.jad.search.help.web;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.search.SearchResult;
import com.soltario.jad.search.help.HelpOnHandService;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

/**
 * A controller for loading the latest results for additional search
 * 
 */
public class HelpOnHandJsonController extends MultiActionController implements Serializable {

	private static final String JSON_VIEW = "jsonView";
	private static final String RESULTS = "results";
	private static final String TOTAL_COUNT = "totalCount";

	private static final long serialVersionUID = 1L;
	private HelpOnHandService help;

	/**
	 * Returns the service's last results under results and their count under totalCount, rendered
	 * by the JSON view.
	 */
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Before the first search and while one runs there are no last results
		final Set<SearchResult> lastResults = help.loadLastResults();
		final Set<SearchResult> searchResults = lastResults != null ? lastResults : Collections.<SearchResult>emptySet();
		final ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		final int size = searchResults.size();
		LogWrapper.debug("HelpOnHandJsonController.load() size = " + size);
		modelAndView.addObject(TOTAL_COUNT, size);
		modelAndView.addObject(RESULTS, searchResults);
		return modelAndView;
	}

	/**
	 * Searches help on the request's "query" for this session; the pushed keywords tell the page
	 * when load has the results.
	 */
	public void findHelpOn(HttpServletRequest request, HttpServletResponse response) {
		help.findHelpOn(request.getParameter("query"));
	}

	/**
	 * The configured setting value is written unchanged as the whole response body.
	 */
	public void getDocumentLocation(HttpServletRequest request, HttpServletResponse response) throws IOException {
		final String documentLocation = help.getDocumentLocation();
		// The encoding is set before getWriter is called, because the servlet writer takes its
		// charset at that point.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json");
		response.getWriter().write(documentLocation);
	}

	public HelpOnHandService getHelp() {
		return help;
	}

	public void setHelp(HelpOnHandService help) {
		this.help = help;
	}

}
