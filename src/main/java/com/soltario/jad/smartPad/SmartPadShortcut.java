/*
 * Holds one keyboard shortcut: a key plus Ctrl, Alt, Shift and Win flags, a display label and a
 * derived id. String flags go through Boolean.parseBoolean, so only a case-insensitive "true" sets
 * a flag; null, "" or "yes" leave it false. getId builds the id on first use and caches it.
 */
package com.soltario.jad.smartPad;

import java.io.Serializable;

/**
 * Represents keyboard shortcut definition.
 * 
 */
public class SmartPadShortcut implements Serializable{

	private static final long serialVersionUID = 1L;
	private boolean ctrl = false;
	private boolean alt = false;
	private boolean shift = false;
	private boolean win = false;
	private String key;
	private String display = null;
	private String id = null;

	protected SmartPadShortcut() {
	}

	protected SmartPadShortcut(String key, String ctrl, String alt, String shift, String win) {
		super();
		this.key = key;
		this.ctrl = Boolean.parseBoolean(ctrl);
		this.alt = Boolean.parseBoolean(alt);
		this.shift = Boolean.parseBoolean(shift);
		this.win = Boolean.parseBoolean(win);
		// Computes and caches the id immediately, so later flag or key setters do not change the
		// id or this default label.
		display = getId();
	}

	/**
	 * Leaves id unset, so it is built on the first getId call from whatever the flags and key are
	 * at that moment.
	 */
	protected SmartPadShortcut(String key, String ctrl, String alt, String shift, String win, String display) {
		super();
		this.key = key;
		this.ctrl = Boolean.parseBoolean(ctrl);
		this.alt = Boolean.parseBoolean(alt);
		this.shift = Boolean.parseBoolean(shift);
		this.win = Boolean.parseBoolean(win);
		this.display = display;
	}

	public boolean getAlt() {
		return alt;
	}

	public void setAlt(boolean alt) {
		this.alt = alt;
	}

	public void setAlt(String alt) {
		this.alt = Boolean.parseBoolean(alt);
	}

	public boolean getCtrl() {
		return ctrl;
	}

	public void setCtrl(boolean ctrl) {
		this.ctrl = ctrl;
	}

	public void setCtrl(String ctrl) {
		this.ctrl = Boolean.parseBoolean(ctrl);
	}

	public String getDisplay() {
		return this.display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean getShift() {
		return shift;
	}

	public void setShift(boolean shift) {
		this.shift = shift;
	}

	public void setShift(String shift) {
		this.shift = Boolean.parseBoolean(shift);
	}

	public boolean getWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public void setWin(String win) {
		this.win = Boolean.parseBoolean(win);
	}

	/**
	 * Modifiers always come in the order CTRL, ALT, SHIFT, WIN. For example, ctrl and shift with
	 * key "S" give "CTRL+SHIFT+S", and a null key appends "null".
	 */
	public final String getId() {
		if (id == null) {
			id = ctrl ? "CTRL+" : "";
			id += alt ? "ALT+" : "";
			id += shift ? "SHIFT+" : "";
			id += win ? "WIN+" : "";

			id += key;
		}

		return id;
	}

	public void setId(String defaultDisplay) {
		// do nothing. Id cannot be set at any time.
	}

	public String toString() {
		return getId();
	}

}
