/*
 * Registers a ProcessContainer singleton in an annotation context along with ScreenPopController
 * and its manager and service classes. It starts a media process for a customer party with unique
 * id SIM-1 whose customer data holds a Caller DN entry. The test then checks that updateUrl puts
 * that number, URL-encoded, in place of CallerNumberValue, and leaves the URL untouched for an id
 * with no process.
 */
package com.soltario.jad.screenpop.controller;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.cti.party.media.CustomerMediaParty;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.screenpop.service.DefaultScreenPopManager;
import com.soltario.jad.screenpop.service.DefaultScreenPopService;
import com.soltario.jad.screenpop.service.url.DefaultScreenPopURLService;
import com.soltario.sm.engine.process.ProcessContainer;
import com.soltario.sm.framework.state.model.State;
import com.soltario.sm.framework.state.model.StateModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The screen pop URL of a voice interaction gets the caller's number of the interaction's media process.
 */
public class ScreenPopControllerTest {

	@Test
	public void theCallersNumberIsPutInTheUrl() {
		ProcessContainer processes = new ProcessContainer();
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// Registered before refresh so that the registered classes can have it injected.
		context.getBeanFactory().registerSingleton("processContainer", processes);
		context.register(ScreenPopController.class, DefaultScreenPopManager.class, DefaultScreenPopService.class, DefaultScreenPopURLService.class);
		context.refresh();

		// A model whose single state "answered" is also its initial state, enough to start the
		// process.
		State answered = new State();
		answered.setStateName("answered");
		StateModel model = new StateModel();
		model.setStates(Collections.singletonList(answered));
		model.setInitialState("answered");
		CustomerMediaParty caller = new CustomerMediaParty("SIM-1", "");
		// Customer data is a list of maps, each naming its field under "Key" and its value under
		// "Data".
		Map<String, String> callerDn = new HashMap<String, String>();
		callerDn.put("Key", "Caller DN");
		callerDn.put("Data", "+1 555 0101");
		caller.setCustomerData(Collections.singletonList(callerDn));
		processes.startProcess(new MediaProcessObject(caller), model);

		ScreenPopData data = new ScreenPopData();
		data.setUrl("http://crm.example.com/pop?caller=CallerNumberValue");
		data.setUniqueId("SIM-1");
		data.setInteractionType("Voice");
		ScreenPopController controller = context.getBean(ScreenPopController.class);
		// Form encoding turns the plus into %2B and each space into a plus.
		assertEquals("http://crm.example.com/pop?caller=%2B1+555+0101", controller.updateUrl(data).getBody().getUrl());
		// No process has this id, so the placeholder text stays in the URL.
		data.setUniqueId("SIM-2");
		assertEquals("http://crm.example.com/pop?caller=CallerNumberValue", controller.updateUrl(data).getBody().getUrl());
		context.close();
	}
}
