package com.soltario.jad.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The Class TimeZoneUtils.
 */
public class TimeZoneUtils {	
	
	/**
	 * Enum of time conversion - to GMT or from GMT.
	 */
	public enum CONVERSION_OPTIONS {
		
	    /** * to GMT. */
	    TO_GMT,
	    
	    /** * from GMT. */
	    FROM_GMT
	    }
		
	/**
	 * Calculate agent local current time according to the agent's GMT offset.
	 * Without an offset the server's current time is returned.
	 *
	 * @param agentGMTOffset the agent gmt offset
	 * @return the date
	 */
	public static Date calculateAgentLocalCurrentTime(String agentGMTOffset){
		Date agentLocalTime;
		// agent local time offset according to GMT - as received from the agent.
		if(agentGMTOffset != null && agentGMTOffset.length() > 0){
			String agentTimeOffset = agentGMTOffset;			
			// server's current time
			Date nowInServer= new Date();	
			
			// create normalized GMT representation
			Date gmtRepresentation = TimeZoneUtils.getGmtTimeRepresentation(nowInServer);
			
			// calculate the agent's current local time.
			agentLocalTime = TimeZoneUtils.calculateGivenTimeAccordingToGMTOffset(gmtRepresentation, agentTimeOffset, CONVERSION_OPTIONS.FROM_GMT);			
		}
		else{
			agentLocalTime = new Date();
		}
		return agentLocalTime;		
		
	}		
	
	/**
	 * Calculate given time according to GMT offset.
	 * 
	 * According to the required time conversion option, calculate the following:
	 * <ul>
	 * <li> calculating GMT time according to the given client local time and it's offset from GMT.
	 *  		conversionOption = CONVERSION_OPTIONS.TO_GMT
	 * <li> calculating client local time according to the given client offset from GMT.
	 * 		conversionOption = CONVERSION_OPTIONS.FROM_GMT
	 * </ul>
	 * @param date The date. According to the conversionOption the date should be client's or GMT 
	 * @param clientLocalOffset The user's offset from the GMT represented by string. 
	 * 		The format should be the same GMT offset format: +HH:MM / -HH:MM.
	 * @param conversionOption The option of converting date.
	 * @return the date
	 */	public static Date calculateGivenTimeAccordingToGMTOffset(final Date date, final String clientLocalOffset, CONVERSION_OPTIONS conversionOption) {
		// "+02:00" becomes the ID "GMT+02:00". An ID Java cannot parse yields the GMT zone, so a
		// malformed offset silently means zero.
		TimeZone clientTz = TimeZone.getTimeZone("GMT" + clientLocalOffset);
		return calculateGivenTimeAccordingToGMTOffset(date, clientTz, conversionOption);
	}
		
	/**
	 * Calculate given time according to GMT offset.
	 * 
	 * According to the required time conversion option, calculate the following:
	 * <ul>
	 * <li> calculating GMT time according to the given client local time and it's offset from GMT.
	 *  		conversionOption = CONVERSION_OPTIONS.TO_GMT
	 * <li> calculating client local time according to the given client offset from GMT.
	 * 		conversionOption = CONVERSION_OPTIONS.FROM_GMT
	 * </ul>
	 * @param date The date. According to the conversionOption the date should be client's or GMT 
	 * @param clientTz The user's Time Zone. 
	 * @param conversionOption The option of converting date.
	 * @return the date
	 */
	public static Date calculateGivenTimeAccordingToGMTOffset(final Date date, final TimeZone clientTz, CONVERSION_OPTIONS conversionOption) {
		// date's local time calculated according to the local GMT offset received from the client.
		Date clientTime;
		
		long difClientFromGmt = clientTz.getRawOffset();
		// Custom GMT+HH:MM zones have no daylight saving, so this is 0 for them; named zones can
		// return one hour.
		int dstOffset = clientTz.getDSTSavings();
		
		// A null conversionOption throws NullPointerException here.
		switch (conversionOption) {
		case TO_GMT: { // converting from client local time to GMT
			difClientFromGmt *= -1;
			dstOffset *= -1;
			break;
		}
		default: // from GMT to client local time
			break;
		}
		
		// DST counts only when the date is in daylight time for clientTz. Example: raw +2 h and
		// DST 1 h on a summer date: FROM_GMT adds 3 h, TO_GMT subtracts 3 h.
		if (!clientTz.inDaylightTime(date)){
			dstOffset = 0;
		}
		
		// calculate client local current time.
		clientTime = new Date(date.getTime() + difClientFromGmt + dstOffset);

		return clientTime;
	}

	/**
	 * Return the parameter given time with the appropriate GMT offset according to the server's GMT offset. The offset should be removed from the 
	 * given time while creating a new Date object which will represent the GMT time according to the server's time and its GMT offset.
	 *
	 * @param date the date
	 * @return the gmt time representation
	 */
	public static Date getGmtTimeRepresentation(final Date date){
		Calendar cal = GregorianCalendar.getInstance();
		// Uses the server's default zone; DST is added only when the date falls in daylight time
		// there.
		long serverOffsetToGmt = cal.getTimeZone().getRawOffset();
		if(cal.getTimeZone().inDaylightTime(date)) {
			serverOffsetToGmt += cal.getTimeZone().getDSTSavings();
		}
		// removing the server's offset to the original (== raw) GMT time, since we want to generate a normalized GMT time representation.
		long gmtMillisec = date.getTime() - serverOffsetToGmt;
		// The result is a shifted instant whose default-zone display shows GMT wall-clock time: on
		// a server at GMT+3, 15:00 local comes back showing 12:00.
		return new Date(gmtMillisec);
	}
}
