package com.soltario.jad.taglib.log;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag wrap selected jsp elements on a page that should be ignored in the
 * log file.
 */
public class DisableTag extends BodyTagSupport
{
	private static final long serialVersionUID = 1L;
    protected String excludeEntirePage = null;
    protected String elementsToExclude = null;

    /**
     * Set if entire page should be exluded from debugging.
     * @param value
     */
    public void setExcludeEntirePage(String value) 
    {
    	excludeEntirePage = value;
    }
    
    /**
     * Get excluded entire page string variable.
     */
    public String getExcludeEntirePage() 
    {
    	return excludeEntirePage;
    }
    
    /**
     * Set selected elements to be ignored in the debug mode.
     * @param value
     */
    public void setElementsToExclude(String value) 
    {
    	elementsToExclude = value;
    }
    
    /**************************************************************************************** *************************************************************************************
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException
    {
    	StringBuffer html = new StringBuffer();
    	html.append("<input name=\"__jad_exclude_logging__\" id=\"__jad_exclude_logging__\" type=\"hidden\" value=\"");	
    	// The "##ALL##" value marks the entire page as excluded from debugging.
    	if (this.excludeEntirePage != null && this.excludeEntirePage.equalsIgnoreCase("true")) {
    		html.append("##ALL##");
    	} else if (this.elementsToExclude != null) {
    		// Passing the whole list of elements to exclude from debugging.
    		html.append(this.elementsToExclude);
    	}
    	html.append("\"/>");
    	
        try
        {
        	pageContext.getOut().print( html.toString());
        }
        catch ( Exception e )
        {
            LogWrapper.error( 0, e );
        }
        
        return BodyTagSupport.EVAL_BODY_BUFFERED;
    }

    /**************************************************************************************** *************************************************************************************
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() throws JspException
    {
    	StringBuffer html = new StringBuffer();
    	
        try
        {
        	pageContext.getOut().print( html.toString());
        }
        catch ( Exception e )
        {
            LogWrapper.error( 0, e );
        }
        
        return BodyTagSupport.EVAL_PAGE;
    }        
    
    /**************************************************************************************** *************************************************************************************
     * @see javax.servlet.jsp.tagext.IterationTag#doAfterBody()
     */
    public int doAfterBody() throws JspException 
    {
        try 
        {
        	this.bodyContent.writeOut(this.bodyContent.getEnclosingWriter());
			return BodyTagSupport.SKIP_BODY;
		} 
        catch (IOException ex) 
		{
        	LogWrapper.error( 0, ex );
            throw new JspTagException(ex.toString());
		}    	
    }    
}
