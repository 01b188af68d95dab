/*
 * Orders IMSession objects by length, ignoring letter case, and reverses that order when the
 * direction set through setDir is DESC.
 */
package com.soltario.jad.im.web.sort;

import com.soltario.jad.im.data.IMSession;

import java.io.Serializable;

public class IMSessionLengthComparator implements IMSessionComparator, Serializable {

	private static final long serialVersionUID = 1L;

	private String dir;

	@Override
	public int compare(IMSession o1, IMSession o2) {

		// Lengths are compared as text, not as numbers, so "10" sorts before "9" because the
		// character '1' comes before '9'.
		int result = o1.getLength().compareToIgnoreCase(o2.getLength());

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
