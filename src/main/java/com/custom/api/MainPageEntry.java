package com.custom.api;

/**
 * One entry of the main menu: its key names the Controller method that runs it, its value is the
 * label, and the resource id its icon.
 */
public class MainPageEntry {
	private final String keyString;
	private final String valueString;
	private int resourceId;

	public MainPageEntry(String keyString, String valueString) {
		this.keyString = keyString;
		this.valueString = valueString;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getKeyString() {
		return keyString;
	}
}
