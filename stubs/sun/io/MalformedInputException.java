/*
 * Stand-in for the JDK's old sun.io.MalformedInputException (removed from the JDK), not the real class.
 */
package sun.io;

import java.io.CharConversionException;

/**
 * Input bytes that are not valid in their character encoding.
 */
public class MalformedInputException extends CharConversionException
{
	private static final long serialVersionUID = 1L;
}
