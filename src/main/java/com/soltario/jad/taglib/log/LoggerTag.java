package com.soltario.jad.taglib.log;

import com.soltario.logging.LogNameFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * This class implements the abstract base for JSP tags that send strings to
 * the application log. This class exports one tag attribute,
 * 'message', that sets the text to output to the log. If no 'message' value is
 * provided then this tag will output the text found in the JSP body of the tag.
 */
public abstract class LoggerTag extends BodyTagSupport
{
  
    /** The message to log, or null to log the tag body. */
	private String message;

	/** The logger appender name. */
    private String loggerType;

    /** The priority of this logging tag. */
    protected Priority priority;

    /*******************************************************************************************************************
     * This sets the logger appender name to be used to log messages.
     * 
     * @param loggerType
     *            the name of the logger appender to be used.
     */
    public void setLoggerType( String loggerType )
    {
        this.loggerType = loggerType;
    }

    /**************************************************************************************** *************************************************************************************
     * Sets the message to be logged.
     * 
     * @param message
     *            The message string to be output to the log.
     */
    public void setMessage( String message )
    {
        this.message = message;
    }

    // Tag Methods
    /**************************************************************************************** *************************************************************************************
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException
    {
        if ( this.message != null )
        {
            Logger loggerCategory = getLoggingCategory();
            if ( isEnabled( loggerCategory ) )
            {
                log( loggerCategory, this.message );
            }
            return BodyTagSupport.SKIP_BODY;
        }
        else
        {
            return BodyTagSupport.EVAL_BODY_BUFFERED;
        }
    }

    /**************************************************************************************** *************************************************************************************
     * @see javax.servlet.jsp.tagext.IterationTag#doAfterBody()
     */
    public int doAfterBody() throws JspException
    {
        if ( this.message == null )
        {
            Logger loggerCategory = getLoggingCategory();
            if ( isEnabled( loggerCategory ) )
            {
                log( loggerCategory, getBodyContent().getString().trim() );
            }
        }
        return BodyTagSupport.SKIP_BODY; 
    }

    // Local Methods
    /*******************************************************************************************************************
     * Returns true if the priority (Level) of this tag is enabled for logging.
     * 
     * @param logCategory
     *            The logger object to check for logging enabled.
     * @return boolean True if the priority is enabled for logging
     */
    protected abstract boolean isEnabled( Logger logCategory );

    /**************************************************************************************** *************************************************************************************
     * Logs the message.
     * 
     * @param logCategory
     *            The logger object to use in logging.
     * @param message
     *            The message to log.
     */
    protected abstract void log( Logger logCategory, String message );

    /**************************************************************************************** *************************************************************************************
     * Returns the priority (Level) of the LoggerTag. Derived tags have to
     * define this.
     * 
     * @return Priority The priority (Level) of the LoggerTag
     */
    protected abstract Priority getPriority();

    /*******************************************************************************************************************
     * Gets the logger object to use in logging.
     * 
     * @return The Logger object to use in log messages.
     */
    protected Logger getLoggingCategory()
    {
    	String uri = ((HttpServletRequest) pageContext.getRequest()).getRequestURI();
        return LogNameFactory.getLogger((HttpServletRequest) pageContext.getRequest(), loggerType, uri);
    }
}
