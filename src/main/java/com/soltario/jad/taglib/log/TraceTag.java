package com.soltario.jad.taglib.log;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.logging.TraceLevel;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Implements a usable 'TraceTag' for inserting debug strings into the
 * application log. All messages logged by this class will have a TRACE priority.
 */
public class TraceTag extends LoggerTag
{

    private static final long serialVersionUID = 1L;

    /**************************************************************************************** *************************************************************************************
     * @see LoggerTag#getPriority()
     */
    @Override
    protected Priority getPriority()
    {
        return TraceLevel.TRACE;
    }

    @Override
    protected boolean isEnabled( Logger logCategory )
    {
        return LogWrapper.isEnabledFor( LogWrapper.SCRIPT, TraceLevel.TRACE );
    }

    /**************************************************************************************** *************************************************************************************
     * @see LoggerTag#log(Logger, String)
     */
    @Override
    protected void log( Logger logCategory, String message )
    {
        LogWrapper.trace( LogWrapper.SCRIPT, this, message );
    }
}
