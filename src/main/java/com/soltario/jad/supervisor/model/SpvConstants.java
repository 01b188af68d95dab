/*
 * Display strings for agent states and the mapping from a CTI status to them.
 */
package com.soltario.jad.supervisor.model;

import com.soltario.session.jad.CTIStatus;

public class SpvConstants {
	
	public static final String ONLINE = "Online";
	public static final String OFFLINE = "Offline";
	public static final String IN_CALL = "In call";
	public static final String AFTER_CALL_WORK = "After call work";
	
	/**
	 * Manual, ManualReady, Ready and Busy map to Online, ManualInCall to In call and ManualACW to
	 * After call work. Any other status returns its own getStatus text. A null status throws
	 * NullPointerException at the switch.
	 */
	public  static String getStatus(CTIStatus ctiStatus)
	{ 
		String status = OFFLINE; 
		switch (ctiStatus) {
		case Manual:
		case ManualReady:
		case Ready:
		case Busy:
			status = ONLINE; 
			break; 
		case ManualInCall: 
			status = IN_CALL;
			break;		
		case ManualACW:
			status = AFTER_CALL_WORK;
			break;
			
		default:
			status = ctiStatus.getStatus();
			break;
		}
		return status;
	}

}
