/*
 * Holds the expr attribute for the conditional tags. testExpression passes only for the exact
 * lowercase string "true", so null, the default "" and "TRUE" all fail.
 */
package com.soltario.jad.taglib;

import org.apache.beehive.netui.tags.AbstractClassicTag;

public abstract class ConditionalTagSupport extends AbstractClassicTag {

	private String expr = "";
	public String getExpr() { return expr; }
	public void setExpr(String val) { expr = val; } 

	protected boolean testExpression(){
		boolean eval = expr != null && expr.equals("true");
		return eval;
	}		
}
