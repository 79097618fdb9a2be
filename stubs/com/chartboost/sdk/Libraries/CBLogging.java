/*
 * Stand-in for the Chartboost SDK's CBLogging (ad service, not available here): only the log level
 * the activity passes to Chartboost.setLoggingLevel.
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {

	public enum Level {
		ALL
	}
}
