/*
 * Turns a submitted values object into the input map for the disposition stored procedure, runs
 * it, and returns the procedure's output map. Keys come from the parameter enum, so they line up
 * with the names the procedure declared.
 */
package com.soltario.jad.agentDisposition.emc.storedProcedure;

import com.soltario.jad.agentDisposition.emc.domain.DispositionSubmitValues;
import com.soltario.jad.logging.LogWrapper;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.object.StoredProcedure;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class DispositionCodeStoredProcedureHolder {
	
	/**
	 * Resolved by the default bean name Spring gives the procedure component. Lazy injection
	 * defers creating that bean, and the compile its constructor performs, until first use.
	 */
	@Autowired
	@Qualifier("dispositionCodeStoredProcedure")
	@Lazy
	StoredProcedure storedProcedure;
	
	public Map submit(DispositionSubmitValues values) {
		LogWrapper.debug("Running Stored Procedure: " + DispositionCodeStoredProcedure.STORED_PROCEDURE_NAME
				+ ", with values: " + values);
		Map<String, Object> inputs = new HashMap<String, Object>();
		inputs.put(DispositionSPParameters.INTREACTION_ID.value(),
				values.getInteractionId());
		// Server instance id and type are always sent as null, but both keys are still put so that
		// every declared input is present in the map.
		inputs.put(DispositionSPParameters.SERVER_INSTANCE_ID.value(), null);
		inputs.put(DispositionSPParameters.SERVER_INSTANCE_TYPE.value(), null);
		inputs.put(DispositionSPParameters.EVENT_FIRED_DATE_TIME.value(), values.getDate());
		inputs.put(DispositionSPParameters.KEY.value(), values.getKey());
		inputs.put(DispositionSPParameters.TOPIC.value(), values.getTopic());
		inputs.put(DispositionSPParameters.VALUE.value(), values.getValue());
		inputs.put(DispositionSPParameters.AGENT_ID.value(), values.getAgentId());
		
		// Any exception thrown while executing propagates to the DAO and on to its caller.
		Map out = storedProcedure.execute(inputs);
		return out;
	}
}
