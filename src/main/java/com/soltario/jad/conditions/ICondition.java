/*
 * Base for pluggable checks: callers set the request and a string map (null until setData runs),
 * then call isValid for the verdict.
 */
package com.soltario.jad.conditions;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class ICondition {
	protected HttpServletRequest request;
	protected Map<String, String> map = null;
	
	public void setData(Map<String, String> map) {
		this.map = map;
	}
	
	public void setRequest(javax.servlet.http.HttpServletRequest request) {
		this.request = request;
	}
	
	public abstract boolean isValid();
}
