/*
 * Defines the data access contract for disposition codes: lookup by code, by parent or at top
 * level, listing with one code excluded, and merge or removal by code.
 */
package com.soltario.jad.agentDisposition.dao.interfaces;

import com.soltario.jad.agentDisposition.entities.DispositionCode;

import java.util.List;

public interface DispositionDao {
	
	List<DispositionCode> getAllCodes(boolean onlyFirstLevel);
	
	List<DispositionCode> getAllCodes(String filterOutCode);
	
	List<DispositionCode> getCodesForParent(String parentCode);
	
	void addOrUpdateCode(DispositionCode code);
	
	void removeCode(String code);
	
	DispositionCode getDispositionCode(String code);

}
