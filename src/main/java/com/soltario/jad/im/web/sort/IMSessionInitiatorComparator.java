/*
 * Orders IMSession objects by initiator, ignoring letter case, and reverses that order when the
 * direction set through setDir is DESC.
 */
package com.soltario.jad.im.web.sort;

import com.soltario.jad.im.data.IMSession;

import java.io.Serializable;

public class IMSessionInitiatorComparator implements IMSessionComparator, Serializable {

	private static final long serialVersionUID = 1L;

	private String dir;

	@Override
	public int compare(IMSession o1, IMSession o2) {

		int result = o1.getInitiator().compareToIgnoreCase(o2.getInitiator());
		// Any direction other than DESC, in any letter case, keeps the ascending order, and setDir
		// must have been called before compare runs.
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
