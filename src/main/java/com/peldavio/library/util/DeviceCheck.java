package com.peldavio.library.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Maps the screen size class to one of PHONE, TABLET_7 or TABLET_10.
 */
public class DeviceCheck {

	// 화면 타블릿 & 폰 구분을 위한 사이즈 정보 
	public static int PHONE = 0, TABLET_7 = 1, TABLET_10 = 2;
	
	/**
	 * 태블릿 인지를 확인하는 함수
	 * @param p_context 콘텍스트
	 * @return 폰 , 7태블릿, 10태블릿 을 구분하는 값
	 */
	public static int isPhone_Tablet(Context p_context) {
		// The mask keeps only the size bits of screenLayout and drops the long/notch and direction
		// flags.
		int screenSize = p_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

	    switch (screenSize) {
	        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
	            return TABLET_10;
	        case Configuration.SCREENLAYOUT_SIZE_LARGE:
	            return TABLET_7;
	        // Small, normal and undefined sizes all count as a phone.
	        default:
	        	return PHONE;
	    }
	}
}
