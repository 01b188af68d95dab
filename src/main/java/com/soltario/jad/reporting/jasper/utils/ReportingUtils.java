/*
 * Static helpers that average a total over a count and format a number of seconds as HH:MM:SS.
 */
package com.soltario.jad.reporting.jasper.utils;

public class ReportingUtils {

	public static String getAverageTimeString(long totalTimeInSeconds, long totalElements) {

		// The average is rounded to whole seconds, e.g. 125 seconds over 2 elements is 62.5,
		// rounded to 63, giving 00:01:03.
		return getTimeString(Math.round(getAverage(totalTimeInSeconds, totalElements)));
	}

	public static Float getAverage(long sum, long totalElements) {

		float avg = 0;
		// A zero count yields 0 instead of dividing by zero.
		if (totalElements != 0)
			avg = (sum / Float.valueOf(totalElements));

		return avg;
	}

	public static String getTimeString(long timeInSeconds) {
		// Hours are not wrapped at 24, so 90061 seconds gives 25:01:01; the inner format only
		// builds the pattern %02d.
		return String.format(String.format("%%0%dd", 2), (timeInSeconds / 3600)) + ":"
				+ String.format(String.format("%%0%dd", 2), (timeInSeconds % 3600 / 60)) + ":"
				+ String.format(String.format("%%0%dd", 2), timeInSeconds % 60);
	}
}
