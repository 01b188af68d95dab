package com.soltario.jad.agentDisposition.emc.dao;

import com.soltario.jad.agentDisposition.emc.domain.DispositionSubmitValues;

/**
 * This interface is to be used in order to interact with the EMC database for the sake of disposition codes
 */
public interface DispositionCodeDAO {
	
	/**
	 * make the required DB changes for a submission of a disposition code
	 * @param values the object containing all values that need be supplied to the EMC for storing
	 */
	void submit(DispositionSubmitValues values);
}
