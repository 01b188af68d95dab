/*
 * Multi-action web controller that serves disposition codes as JSON and forwards submissions and
 * initialization to a disposition manager. The two query actions fetch a list from the manager and
 * wrap it in a jsonView model with totalCount and results. sendDisposition logs the parsed
 * dispositions and hands them, together with the notes, to the manager as one data object.
 * initBinder registers a JSON writer configuration that tolerates object cycles. The manager must
 * be set through its setter before any action runs.
 */
package com.soltario.jad.agentDisposition.web;

import com.soltario.jad.agentDisposition.DispositionManagerHandler;
import com.soltario.jad.agentDisposition.entities.DispositionCode;
import com.soltario.jad.agentDisposition.events.AgentDisposition;
import com.soltario.jad.agentDisposition.events.AgentDispositionData;
import com.soltario.jad.logging.LogWrapper;

import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JsonConfig;
import net.sf.json.util.CycleDetectionStrategy;

import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.servlet.view.json.JsonWriterConfiguratorTemplateRegistry;
import org.springframework.web.servlet.view.json.writer.jsonlib.JsonlibJsonWriterConfiguratorTemplate;

public class DispositionJsonController extends MultiActionController {

	private static final String RESULTS = "results";
	private static final String TOTAL_COUNT = "totalCount";

	/**
	 * Injected through the setter; being transient, it is left out when the controller is
	 * serialized.
	 */
	private transient DispositionManagerHandler dispositionManager;

	/**
	 * Passes the bound onlyFirstLevel flag to the manager and returns whatever list it gives.
	 */
	public ModelAndView getAllCodes(HttpServletRequest request, HttpServletResponse response, FilterFirstLevelCodesCommand command)
	        throws Exception {
		LogWrapper.debug("DispositionJsonController.getAllCodes() isOnlyFirstLevel=" + command.isOnlyFirstLevel());
		List<DispositionCode> allCodes = dispositionManager.getAllCodes(command.isOnlyFirstLevel());
		bind(request, new DispositionCode());
		return generateModelAndView(request, allCodes);
	}

	/**
	 * Takes the parent code from the bound command and returns the codes the manager lists for it.
	 */
	public ModelAndView getCodesForParent(HttpServletRequest request, HttpServletResponse response,
	        DispositionCommand command) throws Exception {
		LogWrapper.debug("DispositionJsonController.getCodesForParent()  parent=" + command.getCode());
		List<DispositionCode> allCodes = dispositionManager.getCodesForParent(command.getCode());
		return generateModelAndView(request, allCodes);
	}

	/**
	 * Writes nothing to the response itself; its only effects are logging and the manager call.
	 */
	public void sendDisposition(HttpServletRequest request, HttpServletResponse response,
			DispositionDataCommand command) throws Exception {
		LogWrapper.debug("DispositionJsonController.sendDisposition()");
		String notes = command.getNotes();
		LogWrapper.debug("agent notes: " + notes);
		// Malformed JSON makes this throw, so the manager is never called. A null list means no
		// dispositions were sent.
		List<AgentDisposition> values = command.getValues();
		if (values != null) {
			for (AgentDisposition agentDisposition : values) {
				LogWrapper.debug("===================================================");
				LogWrapper.debug("Disposition code: " + agentDisposition.getCode());
				LogWrapper.debug("Selection date: " + agentDisposition.getAbsoluteTimeForCodeSelection());
				LogWrapper.debug("Relative time: " + agentDisposition.getRelativeTimeForCodeSelectionInSeconds());
			}
		} else {
			LogWrapper.debug("there are no disposition values");
		}
		
		// The manager gets the list even when it is null, paired with notes that are null when
		// blank.
		dispositionManager.invokeDispositionEvent(new AgentDispositionData(values, notes));
	}

	/**
	 * Takes no command and only signals the manager.
	 */
	public void invokeDispositionInitializedEvent(HttpServletRequest request, HttpServletResponse response) {
		LogWrapper.debug("DispositionJsonController.invokeDispositionInitializedEvent()");
		dispositionManager.invokeDispositionInitializedEvent();
	}

	private ModelAndView generateModelAndView(HttpServletRequest request, Collection<?> data) throws Exception {
		ModelAndView modelAndView = new ModelAndView("jsonView");
		// The size is read before the data is stored, so a null list from the manager fails here
		// with a NullPointerException.
		modelAndView.addObject(TOTAL_COUNT, Integer.valueOf(data.size()));
		modelAndView.addObject(RESULTS, data);
		return modelAndView;
	}

	public void setDispositionManager(DispositionManagerHandler dispositionManager) {
		this.dispositionManager = dispositionManager;
	}

	@Override
	protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
		// Registers the cycle-tolerant writer template in the registry loaded for this request;
		// the binder argument itself is not configured.
		JsonWriterConfiguratorTemplateRegistry registry = JsonWriterConfiguratorTemplateRegistry.load(request);
		registry.registerConfiguratorTemplate(new JsonWriter());
	}
	
	private static class JsonWriter extends JsonlibJsonWriterConfiguratorTemplate {
		@Override
		public JsonConfig getJsonConfig() {
			JsonConfig config = new JsonConfig();
			// LENIENT makes json-lib write an empty value in place of a reference to an object
			// already being written, instead of throwing on the cycle.
			config.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);
			return config;
		}
	}
}
