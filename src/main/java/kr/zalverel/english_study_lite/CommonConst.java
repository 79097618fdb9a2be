/*
 * Shared constants: dialog ids, result codes, the log tag, edition flags and a T store id.
 */
package kr.zalverel.english_study_lite;

public interface CommonConst {
	
	public static final String INTENT_WEBURL = "INTENT_WEBURL";

	public static final String TAG = "cocos";
	public static final int DIALOG_LOGOUT = 1000;
	public static final int DIALOG_NETWORK_FAIL = 1001;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAIL = 0;
	public static final int RESULT_END = 9;
	public static final boolean isTstore = false;
	public static final boolean isFree = true;
	public static final String TSTORE_ID = "OA00302894";

	/**
	 * Interface fields are implicitly final, so isDebug stays false at run time.
	 */
	public static boolean isDebug = false;
}
