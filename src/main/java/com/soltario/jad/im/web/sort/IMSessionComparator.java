/*
 * Serializable comparator of IMSession objects whose sort direction is supplied through setDir.
 */
package com.soltario.jad.im.web.sort;

import com.soltario.jad.im.data.IMSession;

import java.io.Serializable;
import java.util.Comparator;

public interface IMSessionComparator extends Comparator<IMSession>, Serializable {

	public void setDir(String dir);

}
