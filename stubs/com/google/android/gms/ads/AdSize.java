/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK's AdSize (ad service, not available here): the
 * banner size only.
 */
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * 320x50 dp.
	 */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
