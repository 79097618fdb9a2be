package com.peldavio.library.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Random;

/**
 * Logging, random numbers, process end and store page intents for the bundled library.
 */
public class Common {
	/**
	 * 태그명
	 */
	private final static String DEBUG = "peldavio";
	/**
	 * 래덤클라스
	 */
	private static Random random = new Random();

	/**
	 * 로그에 출력
	 * @param msg 메세지
	 */
	static public void Debug(String msg){
		Log.i(DEBUG, msg);
	}
	/**
	 * 로그에 출력
	 * @param msg 메세지
	 * @param e 에러
	 */
	static public void Debug(String msg, Throwable e){
		Log.i(DEBUG, msg, e);
	}
	/**
	 * Returns a value from 0 to r-1. r must be positive.
	 */
	public static int rand(int r){
		return random.nextInt(r);
	}
	/**
	 * Ends this process.
	 */
	public static void requestKillProcess(Context context){
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * 마켓 상세페이지 인텐트
	 * @param pkg 패키지명
	 */
	public static Intent getIntentMarketPage(String pkg){
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
	}
	/**
	 * T store 상품페이지 인텐트. Returns null when the T store client is not installed.
	 * @param productId 상품 PRID
	 * @param tstoreAppId 요청자 ID
	 */
	public static Intent getIntentTStorePage(Context context, String productId, String tstoreAppId){
		Intent intent = new Intent();
		intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
		intent.setAction("COLLAB_ACTION");
		// PRODUCT_VIEW/상품 PRID/0
		intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + productId + "/0").getBytes());
		intent.putExtra("com.skt.skaf.COL.REQUESTER", tstoreAppId);
		if(context.getPackageManager().resolveActivity(intent, 0) == null)
			return null;
		return intent;
	}
}
