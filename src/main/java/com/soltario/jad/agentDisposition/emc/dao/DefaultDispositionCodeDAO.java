/*
 * Implements the disposition DAO by passing each submission straight to the stored-procedure
 * holder, which maps the values onto named parameters and runs the procedure. No exception is
 * caught here, so failures reach the caller.
 */
package com.soltario.jad.agentDisposition.emc.dao;

import com.soltario.jad.agentDisposition.emc.domain.DispositionSubmitValues;
import com.soltario.jad.agentDisposition.emc.storedProcedure.DispositionCodeStoredProcedureHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public class DefaultDispositionCodeDAO implements DispositionCodeDAO {
	@Lazy
	@Autowired
	private DispositionCodeStoredProcedureHolder storedProcedure;
	
	@Override
	public void submit(DispositionSubmitValues values) {
		storedProcedure.submit(values);
	}
}
