package com.soltario.jad.taglib.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Implements a usable 'DebugTag' for inserting debug strings into the application 
 * log.  All messages logged by this class will have a DEBUG 
 * priority by default.
 */
public class DebugTag extends LoggerTag
{

	private static final long serialVersionUID = 1L;

	// Local Methods
    /**************************************************************************************** *************************************************************************************
     * @see LoggerTag#getPriority()
     */
    @Override
    protected Priority getPriority()
    {
        return Level.DEBUG;
    }
    
    /**************************************************************************************** *************************************************************************************
     * @see LoggerTag#isEnabled(Logger)
     */
    @Override
    protected boolean isEnabled( Logger logCategory )
    {
        return logCategory.isEnabledFor( Level.DEBUG );
    }

    /**************************************************************************************** *************************************************************************************
     * @see LoggerTag#log(Logger, String)
     */
    @Override
    protected void log( Logger logCategory, String message )
    {
        logCategory.debug( message );
    }

}
