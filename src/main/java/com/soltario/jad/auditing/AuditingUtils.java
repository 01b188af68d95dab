package com.soltario.jad.auditing;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * The Class AuditingUtils.
 */
public class AuditingUtils {

	/**
	 * Gets the current time.
	 *
	 * @return the current time
	 */
	public static Timestamp getCurrentTime(){
		// Epoch milliseconds from the system clock. The Timestamp's nanosecond part is therefore
		// always a whole number of milliseconds.
		return new Timestamp(Calendar.getInstance().getTimeInMillis());
	}
}
