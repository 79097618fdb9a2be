package com.peldavio.adver.bean;

import android.graphics.drawable.Drawable;

/**
 * One app of the collection: its package name, icon file and whether it is installed.
 */
public class CollectionBean {
	private String pakageName;
	private String filePath;
	private boolean isInstalled;
	private Drawable imgIcon;

	public String getPakageName() {
		return pakageName;
	}
	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setImgIcon(Drawable imgIcon) {
		this.imgIcon = imgIcon;
	}
}
