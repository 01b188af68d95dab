/*
 * Contract for renaming a stored dashboard key, reporting any failure as MashMatrixException.
 */
package com.soltario.jad.mm.dao;

import com.soltario.jad.mm.service.MashMatrixException;

public interface DynamicViewsDao {
	
	public void updateDashboardKey(String currentDashboardKey, String newDashboardKey) throws MashMatrixException;

}
