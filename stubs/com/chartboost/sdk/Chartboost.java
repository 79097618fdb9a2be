/*
 * Stand-in for the Chartboost SDK's Chartboost (ad service, not available here). It keeps the
 * delegate, records the calls it gets, and answers a More Apps request as a load that found no ad
 * would: didFailToLoadMoreApps(location, NO_AD_FOUND), posted later on the main looper.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.List;

public class Chartboost {

	/**
	 * Every call received, by method name ("onPause", "showMoreApps:Game Screen", ...), oldest first.
	 */
	public static final List<String> calls = new ArrayList<String>();

	private static ChartboostDelegate delegate;

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		calls.add("startWithAppId");
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		calls.add("setLoggingLevel");
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
		calls.add("setDelegate");
	}

	public static void onCreate(Activity activity) {
		calls.add("onCreate");
	}

	public static void onStart(Activity activity) {
		calls.add("onStart");
	}

	public static void onResume(Activity activity) {
		calls.add("onResume");
	}

	public static void onPause(Activity activity) {
		calls.add("onPause");
	}

	public static void onStop(Activity activity) {
		calls.add("onStop");
	}

	public static void onDestroy(Activity activity) {
		calls.add("onDestroy");
	}

	/**
	 * No ad is ever open, so the back key is never taken.
	 */
	public static boolean onBackPressed() {
		calls.add("onBackPressed");
		return false;
	}

	/**
	 * Requests and displays More Apps when the delegate allows both; the load finds no ad.
	 */
	public static void showMoreApps(String location) {
		calls.add("showMoreApps:" + location);
		requestMoreApps(location, true);
	}

	/**
	 * Requests More Apps when the delegate allows it; the load finds no ad.
	 */
	public static void cacheMoreApps(String location) {
		calls.add("cacheMoreApps:" + location);
		requestMoreApps(location, false);
	}

	private static void requestMoreApps(final String location, boolean display) {
		final ChartboostDelegate d = delegate;
		if (d == null || !d.shouldRequestMoreApps(location)) {
			return;
		}
		if (display && !d.shouldDisplayMoreApps(location)) {
			return;
		}
		// the failure arrives later, never inside the call, as a network load's answer would
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				d.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
			}
		});
	}
}
