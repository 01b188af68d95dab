/*
 * Passes its body through to the page unchanged: doStartTag buffers the body and doAfterBody
 * copies the buffer to the enclosing writer once.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ScriptPanel extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	protected String src = "navbar.xml";
	boolean evalAgain = true;
	
	public void setSrc(String src) {
		this.src = src;
	}
	
	
	public String getSrc() {
		return src;
	}
	
	public int doStartTag() throws JspException  {


		return EVAL_BODY_BUFFERED;
	}

	
	public int doEndTag() throws JspException  {
		return EVAL_PAGE;
	}

	public int doAfterBody() throws JspException
	{
		try
		{					
			if (null != bodyContent)
			{
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
			}
			return SKIP_BODY;
		}
		catch (IOException ex)
		{
			// A failed copy is logged and rethrown as a JspTagException carrying the exception
			// text.
			LogWrapper.error(0, ex);
			throw new JspTagException(ex.toString());
		}
	}
	
}
