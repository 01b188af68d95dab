/*
 * Includes its body unbuffered only when expr is exactly "true"; otherwise the body is skipped.
 */
package com.soltario.jad.taglib;

import javax.servlet.jsp.JspException;

public class IfTag extends ConditionalTagSupport {

	private static final long serialVersionUID = 1L;
	
	public String getTagName() {
	    return "if";
	}

	public int doStartTag() throws JspException {
		if (testExpression()) {
			return (EVAL_BODY_INCLUDE) ;
		}
		
		return SKIP_BODY;
	}
}
