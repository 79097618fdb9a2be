/*
 * Stand-in for the Flurry SDK's FlurryAgent (analytics service, not available here): it sends
 * nothing and records the sessions and events it is given in static lists a test can read.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {

	/**
	 * Every event logged, timed or not, oldest first.
	 */
	public static final List<String> events = new ArrayList<String>();

	/**
	 * Timed events started, oldest first.
	 */
	public static final List<String> timedStarted = new ArrayList<String>();

	/**
	 * Timed events ended, oldest first.
	 */
	public static final List<String> timedEnded = new ArrayList<String>();

	/**
	 * Sessions started and not yet ended.
	 */
	public static int sessions;

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		sessions++;
	}

	public static void onEndSession(Context context) {
		sessions--;
	}

	public static void onEvent(String event) {
		events.add(event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		logEvent(event, parameters, false);
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
		events.add(event);
		if (timed) {
			timedStarted.add(event);
		}
	}

	public static void endTimedEvent(String event) {
		timedEnded.add(event);
	}
}
