package com.custom.api;

/**
 * Shared names: the book's assets folder, the extras' keys, and the pieces of paths and labels.
 */
public class Constants {
	/** The assets folder that holds the book; titles show it as the app name. */
	public static final String MAIN_FOLDER = "book";

	public static final String CURRENT_FOLDER = "currentFolder";
	public static final String CURRENT_FOLDER_NAME = "currentFolderName";

	/** The store's web page for an app id. */
	public static final String APP_BASE_URL = "http://play.google.com/store/apps/details?id=";

	public static final String SLASH = "/";
	public static final String PNG = ".png";
	public static final String EMPTY_STRING = "";

	/** The "new" marker that picture labels drop, in its three casings. */
	public static final String NEW_TEXT = "new";
	public static final String NEW_UPPER_TEXT = "NEW";
	public static final String NEW_CAMEL_TEXT = "New";
}
