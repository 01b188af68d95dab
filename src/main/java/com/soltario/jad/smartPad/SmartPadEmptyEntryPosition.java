package com.soltario.jad.smartPad;

/**
 * Where the smart pad keeps its empty entry (the "emptyEntryPosition" setting), or NONE for no
 * empty entry. The id is the stored form and the string key is the setting's value.
 */
public enum SmartPadEmptyEntryPosition {
	TOP(0, "top"),
	BOTTOM(1, "bottom"),
	NONE(2, "none");

	private int id;

	private String stringKey;

	private SmartPadEmptyEntryPosition(int id, String stringKey) {
		this.id = id;
		this.stringKey = stringKey;
	}

	/**
	 * The position whose string key equals the given one, or null when none does.
	 */
	public static SmartPadEmptyEntryPosition getPositionByStringKey(String stringKey) {
		for (SmartPadEmptyEntryPosition position : values()) {
			if (position.getStringKey().equals(stringKey)) {
				return position;
			}
		}
		return null;
	}

	public int getId() {
		return id;
	}

	public String getStringKey() {
		return stringKey;
	}
}
