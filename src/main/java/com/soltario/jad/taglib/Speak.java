/*
 * Wraps the tag body in a span with class "say": doStartTag writes the opening element,
 * doAfterBody copies the buffered body once to the enclosing writer, and doEndTag writes the
 * closing element.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class Speak extends BodyTagSupport{
	
	
	private static final long serialVersionUID = 1L;
	protected String text=null;
	
	public void setText(String text)
	{
		this.text=text;
	}
	
	
	public String getText()
	{
		return this.text;
	}
	
	
	public int doStartTag() throws JspException {

		StringBuffer res=new StringBuffer();

        res.append("<span class=\"say\">");
		
	   	// A failed write of the opening or closing element is only logged, so the page goes on,
	   	// whereas doAfterBody rethrows its IO errors.
	   	try {
    		pageContext.getOut().print(res.toString());
	   	} catch (Exception e) {
	   		LogWrapper.error(0, e);
	   	}		
		
		return EVAL_BODY_BUFFERED;
	}

	
	public int doEndTag() throws JspException  {
		StringBuffer res=new StringBuffer();

        res.append("</span>");
		
	   	try {
    		pageContext.getOut().print(res.toString());
	   	} catch (Exception e) {
	   		LogWrapper.error(0, e);
	   	}	

		return EVAL_PAGE;
	}
	
    public int doAfterBody() throws JspException
    {
        try
        {
            bodyContent.writeOut(bodyContent.getEnclosingWriter());
            

            return SKIP_BODY;
        }
        catch (IOException ex)
        {
        	LogWrapper.error(0, ex);
            throw new JspTagException(ex.toString());
        }
    }

}
