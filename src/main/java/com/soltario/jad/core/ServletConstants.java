/*
 * Marker interface that only inherits JadConstants' members and adds none.
 */
package com.soltario.jad.core;

import com.soltario.jad.JadConstants;

public interface ServletConstants extends JadConstants {
}
