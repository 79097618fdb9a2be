/*
 * Stand-in for the Chartboost SDK's CBError (ad service, not available here): the error kinds the
 * delegate callbacks receive.
 */
package com.chartboost.sdk.Model;

public class CBError {

	/**
	 * Why an ad could not be loaded. The stand-in only ever reports NO_AD_FOUND.
	 */
	public enum CBImpressionError {
		NO_AD_FOUND
	}

	/**
	 * Why a click could not be recorded. The stand-in records no clicks, so it reports none.
	 */
	public enum CBClickError {
	}
}
