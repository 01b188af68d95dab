/*
 * Orders IMSession objects by start time read as HH:mm:ss, and reverses that order when the
 * direction set through setDir is DESC in any letter case.
 */
package com.soltario.jad.im.web.sort;

import com.soltario.jad.im.data.IMSession;
import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IMSessionStartDateComparator implements IMSessionComparator, Serializable {

	private static final long serialVersionUID = 1L;

	private String dir;

	@Override
	public int compare(IMSession o1, IMSession o2) {

		// compare time of creation
		int result = o1.getStartDate().compareToIgnoreCase(o2.getStartDate());
		// SimpleDateFormat is not thread-safe, and a format created on each call is never shared
		// between calls.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		// If either string fails to parse, the case-insensitive text order computed above is kept.
		// For example, 09:05:00 against 10:00:00 parses to 09:05 and 10:00 and gives a negative
		// result.
		try {
			Date date1 = dateFormat.parse(o1.getStartDate());
			Date date2 = dateFormat.parse(o2.getStartDate());
			result = date1.compareTo(date2);
		} catch (ParseException pEx) {
			LogWrapper.warn("In IMSessionStartDateComparator, can not parse the IMSession date string: " + o1.getStartDate(), pEx);
		}
		if (dir.equalsIgnoreCase("DESC")) {
			result = -1 * result;
		}
		return result;

	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

}
