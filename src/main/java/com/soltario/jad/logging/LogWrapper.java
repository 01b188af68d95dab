/*
 * Adds this application's log type IDs to the shared LogWrapper and loads the resource bundle when
 * the class initializes.
 */
package com.soltario.jad.logging;

public class LogWrapper extends com.soltario.logging.LogWrapper {
    static {
        loadResourceBundle();
    }

    /**
     * Each ID is one above the last, so SCRIPT is 1 and DEV_INTERNAL is 5.
     */
    public static final int SCRIPT = 1;
    public static final int ADMIN = SCRIPT + 1;
	public static final int CTI = ADMIN + 1;
	public static final int CTI_GATEWAY = CTI + 1;
	public static final int DEV_INTERNAL = CTI_GATEWAY + 1;
	
}
