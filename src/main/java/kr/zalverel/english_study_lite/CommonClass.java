package kr.zalverel.english_study_lite;

import android.util.Log;

/**
 * Log wrapper for the game; it writes only while CommonConst.isDebug is on.
 */
public class CommonClass {

	/**
	 * 로그에 출력
	 * @param msg 메세지
	 */
	public static void debug(String msg){
		if (CommonConst.isDebug)
			Log.d(CommonConst.TAG, msg);
	}
}
