package com.custom.api;

/**
 * One entry of an asset folder: a sub-folder or a picture.
 */
public class Entity {
	private final String fName;
	private final String fParentPath;
	private final String title;

	public Entity(String fName, String fParentPath, String title) {
		this.fName = fName;
		this.fParentPath = fParentPath;
		this.title = title;
	}

	public String getfName() {
		return fName;
	}

	/** The asset path of the entry: its folder's path, a slash and its name. */
	public String getfPath() {
		return fParentPath + Constants.SLASH + fName;
	}

	public String getfParentPath() {
		return fParentPath;
	}

	/** What the entry's row shows. */
	@Override
	public String toString() {
		return title;
	}
}
