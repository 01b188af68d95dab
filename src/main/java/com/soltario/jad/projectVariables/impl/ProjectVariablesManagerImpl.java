/*
 * Resolves project variables for the current environment. On every lookup it reads the
 * "Environment" global setting through the database access object, converts it with
 * ConfigurationEnvironment.fromString, and passes it to the DAO along with the variable name.
 * Entries whose name contains "password" in any letter case have their value decrypted before they
 * are returned. getSoltarioWorkFlowURL goes through the static ProjectVariables helper, which
 * itself resolves the manager bean from the application context.
 */
package com.soltario.jad.projectVariables.impl;

import com.soltario.crypto.CryptoCiphering;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.projectVariables.ConfigurationEnvironment;
import com.soltario.jad.projectVariables.dao.interfaces.ProjectVariablesDao;
import com.soltario.jad.projectVariables.entities.Configuration;
import com.soltario.jad.projectVariables.interfaces.ProjectVariablesManager;

public class ProjectVariablesManagerImpl implements ProjectVariablesManager {

	private static final String Environment = "Environment";
	private ProjectVariablesDao dao;
	private JFAPDataBaseAccess dba;
	private CryptoCiphering ciphering;
	
	
	public Configuration getConfiguration(String projectVariableName) {
		Configuration c = dao.getConfiguration(projectVariableName, getCurrentEnvironment());
		//decrypt password values
		if (c!=null && isPasswordField(c)) {
			String val = c.getValue();
			if (val!=null) {
				// The decrypted text is written back onto the Configuration object that the DAO
				// returned, not onto a copy.
				c.setValue(ciphering.decrypt(val));
			}
		}
		return c;
	}

	public String getSoltarioWorkFlowURL() {
		return ProjectVariables.getValue("WORKFLOW_SERVER_URL");
	}
	
	public void setProjectVariablesDao(ProjectVariablesDao dao) {
		this.dao = dao;
	}

	public ConfigurationEnvironment getCurrentEnvironment() {
		String currentEnvironment = dba.getGlobalSettingValue(Environment);
		LogWrapper.debug("current environment: " + currentEnvironment);
		return ConfigurationEnvironment.fromString(currentEnvironment);
	}
	
	private boolean isPasswordField(Configuration c) {
		boolean isPassword = false;
		// The match is on the name only and ignores case. For example, "DB_PASSWORD" and
		// "passwordHint" both count as password fields.
		if (c.getName().toLowerCase().contains("password")) {
			isPassword = true;
		}
		LogWrapper.debug(c.getName() + " isPassword = " + isPassword);
		return isPassword;
	}

	public void setDba(JFAPDataBaseAccess dba) {
		this.dba = dba;
	}

	public void setCiphering(CryptoCiphering ciphering) {
		this.ciphering = ciphering;
	}
}
