/*
 * Case branch of a switch that must sit directly inside a SwitchTag. It includes its body only
 * when the parent's isSubTagGateClosed() is true and its own expression tests true, and it then
 * reports the match through subtagSucceeded().
 */
package com.soltario.jad.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class CaseTag extends ConditionalTagSupport {

	private static final long serialVersionUID = 1L;
	
	public String getTagName() {
    	return "case";
    }

	public int doStartTag() throws JspException {
		Tag parent = getParent();
		
		if (!(parent instanceof SwitchTag)) {
			throw new JspTagException("The case tag must be inside switch tag");
		}
		else if (((SwitchTag)parent).isSubTagGateClosed()) {
			if (testExpression()) {
				((SwitchTag)parent).subtagSucceeded();
				
	        	return EVAL_BODY_INCLUDE ;
			}
			
        	return SKIP_BODY ;
		}
		else {
			return SKIP_BODY ;			
		}
	}	
}
