/*
 * Resolves a project variable like its parent class, but replaces a value that is blank, missing,
 * or "CurrentInstance" in any letter case with this instance's base URL.
 */
package com.soltario.jad.projectVariables.impl;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.management.AbstractUrlCalculator;

import org.springframework.util.StringUtils;

public class ProjectVariableURLAware extends ProjectVariableProvider {
	AbstractUrlCalculator urlCalculator;
	

	public ProjectVariableURLAware(AbstractUrlCalculator urlCalculator) {
		super();
		this.urlCalculator = urlCalculator;
	}

	public Object getObject() throws Exception {
		 String val = (String)super.getObject();
		 if (("CurrentInstance".equalsIgnoreCase(val)) || (!StringUtils.hasText(val))) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("http://")
				  .append(urlCalculator.getHost())
				  .append(":")
				  .append(urlCalculator.getPort());
			val = buffer.toString();
			LogWrapper.debug("Replace CurrentInstance with " + val);
		 }
		 return val;
	}
	
	

}
