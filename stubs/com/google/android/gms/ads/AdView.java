/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK's AdView (ad service, not available here): a
 * plain view of its ad size that loads nothing and records pause, resume and destroy.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public int pauseCount;
	public int resumeCount;
	public boolean destroyed;

	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
		pauseCount++;
	}

	public void resume() {
		resumeCount++;
	}

	public void destroy() {
		destroyed = true;
	}

	/**
	 * The ad size in pixels; nothing until a size is set.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			setMeasuredDimension(0, 0);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.widthDp * density + 0.5f), widthMeasureSpec),
				resolveSize((int) (adSize.heightDp * density + 0.5f), heightMeasureSpec));
	}
}
