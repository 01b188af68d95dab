/*
 * Declares the operations on a dynamic views server: session login and logout, reading the
 * profile, and create, read, update and delete for datasources and dashboards. Every method except
 * logout declares MashMatrixException.
 */
package com.soltario.jad.mm.service.api;

import com.soltario.jad.mm.service.MashMatrixException;
import com.soltario.jad.mm.service.entities.Dashboard;
import com.soltario.jad.mm.service.entities.Datasource;
import com.soltario.jad.mm.service.entities.Profile;

import java.util.List;

public interface DynamicViewsService
{
	/**
	 * This method is excluded from the aspect's pointcut, so the login made inside the advice does
	 * not trigger yet another login.
	 */
	String login( String username, String password )
		throws MashMatrixException;

	/**
	 * logout is still advised, so each call logs in first and then logs out.
	 */
	void logout() ;

	Profile profile()
		throws MashMatrixException;

	Datasource addDataSource( Datasource datasource )
		throws MashMatrixException;

	Datasource getDatasource( String name)
		throws MashMatrixException;

	List< Datasource > getDatasources()
		throws MashMatrixException;

	Datasource updateDatasource( Datasource datasource )
		throws MashMatrixException;

	void deleteDatasource( String name)
		throws MashMatrixException;

	void deleteDashboard(String name) throws MashMatrixException;

	void deleteDashboards(List<Dashboard> dashboards)  throws MashMatrixException;

	void deleteAllDashboards()throws MashMatrixException;

	Dashboard updateDashboard(Dashboard dashboard) throws MashMatrixException;

	Dashboard createDashboard(Dashboard dashboard) throws MashMatrixException;

	Dashboard getDashboard(String name) throws MashMatrixException;

	List<Dashboard> getDashboardsMetadata() throws MashMatrixException;

	List<Dashboard> getDashboards() throws MashMatrixException;
}
