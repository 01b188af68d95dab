/*
 * Base Spring MultiActionController for JSON responses. generateModelAndView wraps a collection
 * for the view named "jsonView", putting its size under "totalCount" and the items under
 * "results". initBinder, which Spring runs before binding request parameters, registers a json-lib
 * writer template whose config uses lenient cycle detection. With it, object graphs that refer
 * back to themselves can be written.
 */
package com.soltario.jad.feature.web;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JsonConfig;
import net.sf.json.util.CycleDetectionStrategy;

import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.servlet.view.json.JsonWriterConfiguratorTemplateRegistry;
import org.springframework.web.servlet.view.json.writer.jsonlib.JsonlibJsonWriterConfiguratorTemplate;

public class WorkspaceJsonController extends MultiActionController
{
	protected static final String RESULTS = "results";
	protected static final String TOTAL_COUNT = "totalCount";
	
	protected static final String JSON_VIEW = "jsonView";
	
	protected ModelAndView generateModelAndView(Collection<?> data)
			throws Exception {
		ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
		
		// Example: a list of 3 items gives totalCount 3 and results holding those 3 items; a null
		// collection throws NullPointerException.
		modelAndView.addObject(TOTAL_COUNT, data.size());
	    modelAndView.addObject(RESULTS, data);
	    
	    return modelAndView;
	}
	
	@Override
	protected void initBinder(HttpServletRequest request,
			ServletRequestDataBinder binder) throws Exception
	{
		// The registry is loaded from the current request, so the writer template is registered
		// for each request handled.
		JsonWriterConfiguratorTemplateRegistry registry = JsonWriterConfiguratorTemplateRegistry.load(request);
		registry.registerConfiguratorTemplate(new JsonWriter());
		return;
	}

	private static class JsonWriter extends JsonlibJsonWriterConfiguratorTemplate
	{
		@Override
		public JsonConfig getJsonConfig()
		{
			JsonConfig config = new JsonConfig();
			// LENIENT makes json-lib write a cyclic back-reference as an empty value instead of
			// throwing, as the default strict strategy does.
			config.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);
			return config;
		}
	}

}
