/*
 * A full-size notice panel is inflated from a layout with title, content, background and Yes/No
 * images, and stays invisible until showNotice drops it in from above with a two-second bounce;
 * hideCollection slides it back up over one second and hides it at the end. Taps on the two button
 * images go to the OnNoticeListener when one is set. Other helpers open a market or T store page,
 * or launch an installed package, and actionCollection chooses among them.
 */
package com.peldavio.talking.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldavio.library.R;
import com.peldavio.library.system.Common;

import java.util.List;

public class NoticeNewView extends RelativeLayout implements android.view.View.OnTouchListener {

	/**
	 * market_state is only compared with MARKET_TSTORE; any other value, not just MARKET_GOOGLE,
	 * takes the market-page branch in actionCollection.
	 */
	public static final int MARKET_TSTORE = 0;
	public static final int MARKET_GOOGLE = 1;
	
	private ImageView imgTitle;
	private ImageView imgBack;
	private ImageView imgContent;
	private ImageView imgBtnYes;
	private ImageView imgBtnNo;
	private OnNoticeListener onNoticeListener;
	/**
	 * Null until setDisplayMetrics is called; showNotice and hideCollection read heightPixels from
	 * it, so it must be set before either runs or they throw NullPointerException.
	 */
	private DisplayMetrics displayMetrics;
	/**
	 * True from showNotice until the hide animation ends, so it stays true during the one-second
	 * slide out.
	 */
	private boolean isShow = false;
	private String appPackage;
	private int market_state;
	private String tstoreAppId;
	private String newAppId;
	
	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public void setDisplayMetrics(DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
	}

	public NoticeNewView(Context context) {
		super(context);
		init();
	}
	
	public NoticeNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public OnNoticeListener getOnNoticeListener() {
		return onNoticeListener;
	}

	public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
		this.onNoticeListener = onNoticeListener;
	}
	
	/**
	 * Returning false leaves any touch handed to this listener unconsumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.layout_notice_new, null);

		imgTitle = (ImageView) v.findViewById(R.id.id_notice_title);
		imgContent = (ImageView) v.findViewById(R.id.id_notice_text);
		imgBtnYes = (ImageView) v.findViewById(R.id.id_notice_btn_0);
		imgBtnNo = (ImageView) v.findViewById(R.id.id_notice_btn_1);
		imgBack = (ImageView) v.findViewById(R.id.id_notice_image_back);

		imgBtnYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onNoticeListener != null) onNoticeListener.onNoticeClickYes();
			}
		});

		imgBtnNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onNoticeListener != null) onNoticeListener.onNoticeClickNo();
			}
		});
		
		Resources res = getResources();
		
		int color = res.getColor(R.color.color_notice_back);
		
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		v.setLayoutParams(param);
		addView(v);
		// Starts hidden but still laid out; showNotice is what makes it visible.
		setVisibility(View.INVISIBLE);
		
		// 클릭을 위해서..
		setOnClickListener(new OnClickListener() {
			
			// The empty handler makes the panel clickable, and a clickable view consumes taps, so
			// touches on the panel do not reach views behind it.
			@Override
			public void onClick(View v) {
				
			}
		});

	}

	public String getTstoreAppId() {
		return tstoreAppId;
	}

	public void setTstoreAppId(String tstoreAppId) {
		this.tstoreAppId = tstoreAppId;
	}

	public int getMarket_state() {
		return market_state;
	}

	public void setMarket_state(int market_state) {
		this.market_state = market_state;
	}
	
	public void goMarket(String strPackage) {

		Intent intent = Common.getIntentMarketPage(strPackage);
		
		if(intent != null) {
			getContext().startActivity(intent);
		}
	}
	
	public void goTstore(String prtID) {
		// Passes the stored tstoreAppId along with prtID; the page opens only when Common returns
		// a non-null intent.
		Intent intent = Common.getIntentTStorePage(getContext(), prtID, tstoreAppId);
		if(intent != null) {
			getContext().startActivity(intent);
		}
	}
	
	public void launcher(String strPackage) {
		Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(strPackage);
		// Null when the package is not installed or has no launcher activity.
		if(intent != null) {
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * Launches strPackage when it is installed; otherwise, with market_state MARKET_TSTORE, opens
	 * the T store page for newAppId rather than strPackage, and for any other state the market
	 * page for strPackage. For example, an uninstalled package with MARKET_GOOGLE goes straight to
	 * getIntentMarketPage.
	 */
	private void actionCollection(String strPackage) {
		if(isExistPackage(strPackage)) {
			// 존재
			launcher(strPackage);
		}
		else {
			if(market_state == MARKET_TSTORE) {
				// A null or empty tstoreAppId logs a debug message and returns without opening any
				// page.
				if(tstoreAppId == null || tstoreAppId.equalsIgnoreCase("")) {
					Common.Debug("\ufffd\u00f7\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd : \u01bc\ufffd\ufffd\ufffd\ufffd\ufffd APPID \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
					return;
				}

				Intent intent = Common.getIntentTStorePage(getContext(), newAppId, tstoreAppId);
				
				if(intent != null) {
					getContext().startActivity(intent);
				}
			}
			else {
				Intent intent = Common.getIntentMarketPage(strPackage);
				
				if(intent != null) {
					getContext().startActivity(intent);
				}
			}
		}
	}

	public String getNewAppId() {
		return newAppId;
	}

	public void setNewAppId(String newAppId) {
		this.newAppId = newAppId;
	}

	public void showNotice() {
		isShow = true;

		setVisibility(View.VISIBLE);

		// Slides from one screen height above to its laid-out place; with heightPixels 1280 it
		// moves from y -1280 to 0 over 2000 ms, bouncing at the end.
		TranslateAnimation ta = new TranslateAnimation(0f, 0f, -displayMetrics.heightPixels, 0f);
		ta.setDuration(2000);
		ta.setInterpolator(getContext(), android.R.anim.bounce_interpolator);
		startAnimation(ta);
	}

	public void hideCollection() {
		
		// Moves up by a full screen height; fill-after is not set, so the end listener hiding the
		// view is what keeps it from snapping back into sight.
		TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f, -displayMetrics.heightPixels);
		ta.setDuration(1000);
		
		startAnimation(ta);

		ta.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
			
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.INVISIBLE);
				isShow = false;
			}
		});
	}

	public boolean isShow() {
		return isShow;
	}
	
	private boolean isExistPackage(String strPackage) {
		boolean isInsatall = false;
		// Scans every installed package with a case-insensitive name match; a null strPackage
		// never matches, so it reports false.
		List<PackageInfo> packs = getContext().getPackageManager().getInstalledPackages(0);
        for(int i=0;i<packs.size();i++) {
        	PackageInfo p = packs.get(i);
        	
            if(p.packageName.equalsIgnoreCase(strPackage)) {
            	isInsatall = true;
            	break;
            }
        }
		
		return isInsatall;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public ImageView getImgTitle() {
		return imgTitle;
	}

	public void setImgTitle(ImageView imgTitle) {
		this.imgTitle = imgTitle;
	}

	public ImageView getImgBack() {
		return imgBack;
	}

	public void setImgBack(ImageView imgBack) {
		this.imgBack = imgBack;
	}

	public ImageView getImgContent() {
		return imgContent;
	}

	public void setImgContent(ImageView imgContent) {
		this.imgContent = imgContent;
	}

	public ImageView getImgBtnYes() {
		return imgBtnYes;
	}

	/**
	 * Replacing a button here changes only the field; the Yes and No click handlers stay on the
	 * views found in init.
	 */
	public void setImgBtnYes(ImageView imgBtnYes) {
		this.imgBtnYes = imgBtnYes;
	}

	public ImageView getImgBtnNo() {
		return imgBtnNo;
	}

	public void setImgBtnNo(ImageView imgBtnNo) {
		this.imgBtnNo = imgBtnNo;
	}

	///////////////////////////////////////////////////////////////
	// Listener interface
	///////////////////////////////////////////////////////////////
	public interface OnNoticeListener {
		
		public void onNoticeClickYes();
		public void onNoticeClickNo();
	}
}
