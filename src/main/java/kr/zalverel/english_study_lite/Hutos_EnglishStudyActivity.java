/*
 * Runs a cocos2d game inside an Android activity: it builds a GL surface view, starts the director
 * with the intro scene, and overlays a banner ad and a loading frame. Scenes call back through
 * OnActivityAction. Requests that change views are posted to a Handler as messages: what picks the
 * action and arg1 picks the mode. Lifecycle callbacks are forwarded to Chartboost, the ad view,
 * the director and the sound engine, and a phone-state listener pauses sound while a call rings.
 * Back presses go first to Chartboost, then from a scene tagged 1 to the menu; otherwise the
 * activity finishes and its process is killed.
 */
package kr.zalverel.english_study_lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.peldavio.cocos.CocosCommon;
import com.peldavio.cotton.popup.PopupManager;
import com.peldavio.library.system.Common;

import java.util.Map;

import kr.zalverel.english_study_lite.layer.IntroLayer;
import kr.zalverel.english_study_lite.layer.MenuLayer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCRotoZoomTransition;
import org.cocos2d.transitions.CCShrinkGrowTransition;

/**
 * Passed as "this" into IntroLayer.scene, MenuLayer.scene and GameScene.scene, so scenes can
 * switch stages, log events and toggle ads.
 */
public class Hutos_EnglishStudyActivity extends Activity implements OnActivityAction {

	public final static String INTENT_START_VIEW = "INTENT_START_VIEW";
	/**
	 * Codes read from Message.what by handler; only COLLECTION, ADVER and BACK have branches
	 * there.
	 */
	public final static int kHANDLER_MESSAGE_COLLECTION = 1;
	public final static int kHANDLER_MESSAGE_ADVER = 2;			// 광고
	public final static int kHANDLER_MESSAGE_VIDEO = 3;			// 동영상 보기
	public final static int kHANDLER_MESSAGE_BACK = 4;			// 명령

	/**
	 * Evaluated once when the class loads, from the external storage root.
	 */
	public final static String FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hutos_english/";

	private CCGLSurfaceView mGLSurfaceView;
	private PopupManager pm;

	private AdView adView;
	private LinearLayout ad_layout;
	private FrameLayout loading_FL;
	private TelephonyManager manager;
	private PhoneStateListener listener;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 타이틀바 삭제
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// Must follow requestWindowFeature above, since Android rejects window feature requests
		// once content has been set.
		setContentView(R.layout.main);

		// Shown by handler when the more-apps screen is requested and hidden again by the delegate
		// when that screen closes or fails to load.
		loading_FL = (FrameLayout) findViewById(R.id.loading_FL);
		loading_FL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// consumes clicks so they don't reach the views behind the loading overlay
				return;
			}
		});

		// The Android ID is only logged.
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		CommonClass.debug("android id : " + id);

		// Creates the GL view, runs the intro scene and loads the banner before telephony and
		// Chartboost are set up.
		initView();

		/*	수신 받는 전화 처리. 전화가 오면 사운드를 정지한다.	*/

		manager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

		// Ringing pauses all sound and idle resumes it; any other state, such as an answered call,
		// falls to default, so sound paused by ringing stays paused until the line is idle.
		listener=new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						SoundEngine.sharedEngine().resumeAllSound();
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						SoundEngine.sharedEngine().pauseAllSound();
						break;
					default:
						break;
				}
			}
		};

		// Registered here and unregistered in onDestroy with LISTEN_NONE.
		manager.listen(listener,PhoneStateListener.LISTEN_CALL_STATE);

		String mAppID = "YOUR_CHARTBOOST_APP_ID";
		String mAppSig = "YOUR_CHARTBOOST_APP_SIGNATURE";
		// The delegate set below receives the more-apps callbacks that show and hide loading_FL.
		Chartboost.startWithAppId(this, mAppID, mAppSig);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(this);

		pm = PopupManager.getInstance();
		// Fetches popup data keyed by the ad id and device language; pm is shown later in
		// onStageSelect.
		pm.getPopupData(ApplicationData.getAdverID(), getResources().getConfiguration().locale.getLanguage(), this);
	}

	/**
	 * 플러리 이벤트 로그.
	 */
	public void onFlurryEvent(String event, Map<String, String> map, boolean start) {
		// A timed event needs a later call with the same name and start false to end it.
		if (start) {
			FlurryAgent.logEvent(event, map);
		} else {
			FlurryAgent.endTimedEvent(event);
		}
	}

	/**
	 * arg1 1 opens the more-apps screen; 0 is also posted, but handler takes no action for it.
	 */
	public void onShowCollection(boolean mode) {
		if (mode) {
			handler.sendMessage(handler.obtainMessage(kHANDLER_MESSAGE_COLLECTION, 1, 0));
		} else {
			handler.sendMessage(handler.obtainMessage(kHANDLER_MESSAGE_COLLECTION, 0, 0));
		}
	}

	/**
	 * Posts the banner's show (true) or hide (false) to the handler.
	 */
	public void onShowAdver(boolean mode) {
		handler.sendMessage(handler.obtainMessage(kHANDLER_MESSAGE_ADVER, mode ? 1 : 0, 0));
	}

	private void initView() {

		mGLSurfaceView = new CCGLSurfaceView(this);

		// Attaches the director to the view and starts the intro scene before the view is added to
		// the layout.
		applicationDidFinishLaunching(this, mGLSurfaceView);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.id_layout_main);
		rl.addView(mGLSurfaceView);

		// 광고를 붙인다.

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		// The ad unit id comes from a string resource; the banner sits in ad_LL, whose visibility
		// handler toggles.
		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		ad_layout = (LinearLayout) findViewById(R.id.ad_LL);
		ad_layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

	}

	/**
	 * Only 0 runs the default back behaviour; other values do nothing. Reached only through a BACK
	 * message with arg1 1.
	 */
	private void viewChange(int view) {
		if (view == 0) {
			super.onBackPressed();
		}
	}

	/**
	 * Created on the main thread as a field, so code on any thread can post to it and the view
	 * changes still run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {

			if (message.what == kHANDLER_MESSAGE_COLLECTION) {
				if (message.arg1 == 1) {
					// The overlay is raised above everything until a delegate callback hides it.
					Chartboost.showMoreApps("Game Screen");
					loading_FL.setVisibility(View.VISIBLE);
					loading_FL.bringToFront();
				}
			} else if (message.what == kHANDLER_MESSAGE_ADVER) {
				// Any arg1 other than 1 hides the banner with GONE, so it also gives up its layout
				// space.
				if (message.arg1 == 1) {
					ad_layout.setVisibility(View.VISIBLE);
					ad_layout.bringToFront();
				} else {
					ad_layout.setVisibility(View.GONE);
				}
			} else if (message.what == kHANDLER_MESSAGE_BACK) {
				if (message.arg1 == 1) {
					viewChange(message.arg2);
				}
			}
		}
	};

	public void onBackPressed() {
		// True means Chartboost used the press to close its own screen, so nothing else happens.
		if (Chartboost.onBackPressed()) {
			return;
		} else {
			CCScene s = CCDirector.sharedDirector().getRunningScene();
			// Tag 1 marks a scene from which back returns to the menu with a button sound; any
			// other scene ends the activity and its process.
			if (s.getTag() == 1) {
				onStageSelect();
				SoundManager.getInstance().playEffect(R.raw.snd_common_button);
			} else {
				super.onBackPressed();
				Common.requestKillProcess(this);
			}
		}
	}

	public void applicationDidFinishLaunching(final Context context, View view) {
		// A language code such as "ko" or "en"; for "en" setKor(false) is called, while "ko"
		// leaves the flag unchanged.
		String locale = getResources().getConfiguration().locale.getLanguage();

		ApplicationData.getInstance().setLocale(locale);

		if (!locale.equalsIgnoreCase("ko"))
			ApplicationData.getInstance().setKor(false);

		CCDirector.sharedDirector().attachInView(view);
		CCDirector.sharedDirector().setLandscape(true);
		CCDirector.sharedDirector().setDisplayFPS(false);
		// 1/30 of a second, about 0.0333 s per frame, for 30 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 30.0f);
		CCScene introScene = IntroLayer.scene(this);
		CommonClass.debug("scale : " + CocosCommon.getInstance().getScaleX());
		CommonClass.debug("scale : " + CocosCommon.getInstance().getScaleY());
		CCDirector.sharedDirector().runWithScene(introScene);
	}

	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public void onStageSelect() {
		CCScene menuScene = MenuLayer.scene(this);
		// Drops every cached sprite frame before the one-second fade to the menu.
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCScene s = CCFadeTransition.transition(1.0f, menuScene);
		CCDirector.sharedDirector().replaceScene(s);
		if (pm != null) {
			// Shows the popup fetched in onCreate over the activity that the director holds.
			pm.show(CCDirector.sharedDirector().getActivity());
		}
	}

	public void onStageChange(StageInfo sInfo) {
		// Stage numbers above 7 return to the menu; for example 8 goes to the menu and 7 builds a
		// game scene.
		if (sInfo.getStage() > 7) {
			onStageSelect();
		} else {
			CCScene gScene = GameScene.scene(sInfo, this);
			CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
			CCScene s = CCRotoZoomTransition.transition(1.0f, gScene);
			s = CCShrinkGrowTransition.transition(2.0f, gScene);
			s = CCFadeTransition.transition(1.0f, gScene);
			// Only the fade transition built last is passed to the director.
			CCDirector.sharedDirector().replaceScene(s);
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		Chartboost.onDestroy(this);

		// The ad view is destroyed and the director ended before the call listener is removed.
		adView.destroy();
		CCDirector.sharedDirector().end();
		manager.listen(listener, PhoneStateListener.LISTEN_NONE);
	}

	protected void onPause() {
		super.onPause();

		Chartboost.onPause(this);

		adView.pause();
		// The director and all sound pause here; onResume restarts both.
		CCDirector.sharedDirector().pause();
		SoundEngine.sharedEngine().pauseAllSound();
	}

	protected void onResume() {
		super.onResume();

		adView.resume();

		Chartboost.onResume(this);

		CCDirector.sharedDirector().resume();
		SoundEngine.sharedEngine().resumeAllSound();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The Flurry session runs from onStart to onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		Chartboost.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

		Chartboost.onStop(this);

		CommonClass.debug("onStop");
	}

	/**
	 * Most callbacks only log. Returning true lets every request and display go ahead. The
	 * more-apps callbacks drive loading_FL: click shows it, close or load failure hides it, and
	 * dismiss caches a new more-apps screen for "Game Screen".
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		@Override
		public boolean shouldRequestInterstitial(String location) {
			Common.Debug("SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Common.Debug("SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Common.Debug("DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			Common.Debug("DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
		}

		@Override
		public void didDismissInterstitial(String location) {
			Common.Debug("DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didCloseInterstitial(String location) {
			Common.Debug("DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didClickInterstitial(String location) {
			Common.Debug("DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didDisplayInterstitial(String location) {
			Common.Debug("DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
		}

		// MoreApps Delegate Replies
		@Override
		public boolean shouldRequestMoreApps(String location) {
			Common.Debug("SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));

			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Common.Debug("SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {

			Common.Debug("DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
			// Hides the overlay that handler showed, so a failed load does not leave the screen
			// covered.
			loading_FL.setVisibility(View.GONE);
		}

		@Override
		public void didCacheMoreApps(String location) {
			Common.Debug("DID CACHE MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didDismissMoreApps(String location) {
			Common.Debug("DID DISMISS MORE APPS " + (location != null ? location : "null"));
			// Caches the next more-apps screen under the same location that handler requests.
			Chartboost.cacheMoreApps("Game Screen");
		}

		@Override
		public void didCloseMoreApps(String location) {
			Common.Debug("DID CLOSE MORE APPS: " + (location != null ? location : "null"));
			loading_FL.setVisibility(View.GONE);
		}

		@Override
		public void didClickMoreApps(String location) {
			Common.Debug("DID CLICK MORE APPS: " + (location != null ? location : "null"));
			loading_FL.setVisibility(View.VISIBLE);
		}

		@Override
		public void didDisplayMoreApps(String location) {
			Common.Debug("DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
			Common.Debug("DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
			// Besides logging, shows the user a short toast with the uri and error name.
			Toast.makeText(getApplicationContext(), "FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			Common.Debug(String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			Common.Debug(String.format("DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
											   CBError.CBImpressionError error) {
			Common.Debug(String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"), error.name()));

			// The toast formats location as given, so a null location prints as "null".
			Toast.makeText(getApplicationContext(), String.format("DID FAIL TO LOAD REWARDED VIDEO '%s' because %s", location, error.name()), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			Common.Debug(String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			Common.Debug(String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));

		}

		@Override
		public void didClickRewardedVideo(String location) {
			Common.Debug(String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			Common.Debug(String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));

		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			// Logs location as given, without the null substitution the other callbacks use.
			Common.Debug(String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));

		}

		@Override
		public void willDisplayVideo(String location) {
			Common.Debug(String.format("WILL DISPLAY VIDEO '%s", location));

		}
	};

}
