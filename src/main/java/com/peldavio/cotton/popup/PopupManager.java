/*
 * Holds one shared set of popup settings and downloaded popup data, and decides when to start
 * PopUPActivity. Network calls report back through the handler: message 10 stores the image data
 * list and sets isCompleted, and message 11 sets imageIsComplete from the download state. show
 * needs isCompleted set first. It then reloads the saved event number and finish time from
 * SharedPreferences and uses popup_mode_day to choose whether to launch. saveData writes those
 * same two values back, and banner_clear drops the shared instance so that the next getInstance
 * starts over.
 */
package com.peldavio.cotton.popup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;

import com.peldavio.library.system.Common;

import java.util.ArrayList;

public class PopupManager {

	OnPopupAction onPopUpAction;

	/**
	 * Created lazily by getInstance and set back to null by banner_clear; callers that kept the
	 * old object still see its state.
	 */
	private static PopupManager instance;
	private int prj_key;
	private String prj_name;
	private int windowMode;
	private int base_Width;
	private int base_height;
	private int close_time;
	private int openType;
	private int type;
	private int popupMode;

	private float density;
	private Display display;

	/**
	 * Private so that every caller goes through getInstance and shares one state.
	 */
	private PopupManager() {
	}

	public float getDensity() {
		return density;
	}

	public Display getDisplay() {
		return display;
	}

	public void setDisplay(Display display) {
		this.display = display;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * 화면 세로 출력
	 */
	public static final int WINDOW_MODE_PORTRAIT = 1;

	/**
	 * 화면 가로 출력
	 */
	public static final int WINDOW_MODE_LANSCAPE = 2;

	/**
	 * 팝업 화면 1
	 */
	public static final int POPUP_TYPE_1 = 1;

	/**
	 * 팝업 화면 2
	 */
	public static final int POPUP_TYPE_2 = 2;

	/**
	 * 팝업 화면 3
	 */
	public static final int POPUP_TYPE_3 = 3;

	/**
	 * 팝업 화면 4
	 */
	public static final int POPUP_TYPE_4 = 4;

	/**
	 * 팝업 화면 5
	 */
	public static final int POPUP_TYPE_5 = 5;

	/**
	 * 팝업 화면 6
	 */
	public static final int POPUP_TYPE_6 = 6;

	/**
	 * 팝업 화면 7
	 */
	public static final int POPUP_TYPE_7 = 7;

	/**
	 * 기본 이미지
	 */
	public static final int OBJECT_TYPE_IMAGE = 1;

	/**
	 * 그룹 이미지
	 */
	public static final int OBJECT_TYPE_GROUP_IMAGE = 2;

	/**
	 * 텍스트 뷰
	 */
	public static final int OBJECT_TYPE_TEXT = 3;

	/**
	 * 인풋 뷰
	 */
	public static final int OBJECT_TYPE_INPUT = 4;

	/**
	 * 비디오 뷰
	 */
	public static final int OBJECT_TYPE_VIDEO = 5;

	/**
	 * 스크롤 텍스트 뷰
	 */
	public static final int OBJECT_TYPE_SCROLL = 6;

	/**
	 * 스크롤 이미지 뷰
	 */
	public static final int OBJECT_TYPE_SCROLL_IMAGE = 7;

	/**
	 * DONE 버튼
	 */
	public static final int OBJECT_TYPE_DONE_BUTON = 8;

	/**
	 * 기본 버튼
	 */
	public static final int OBJECT_TYPE_BUTTON = 9;

	/**
	 * 이미지 버튼
	 */
	public static final int OBJECT_TYPE_BUTTON_IMAGE = 10;

	/**
	 * 처음 실행 시에만 팝업
	 */
	public static final int POPUP_MODE_FIRST = -1;

	/**
	 * 항상 실행
	 */
	public static final int POPUP_MODE_START_REPEAT = 0;

	/**
	 * 오브젝트 개수
	 */
	private int obj_total_count;

	/**
	 * 이벤트 번호
	 */
	private int eventNumber;

	/**
	 * 팝업 종료 시간
	 */
	private long popupFinishTime = 0;

	/**
	 * 미실행기간
	 */
	private int popup_mode_day = 0;

	/**
	 * 이미지 데이터
	 */
	private ArrayList<ImageData> imageData = new ArrayList<ImageData>();

	/**
	 * appID
	 */
	private String appid;

	/**
	 * 대륙정보
	 */
	private String region;

	/**
	 * 이미지 저장 경로
	 */
	public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/banner/";

	/*
	 * 팝업 파일 탐색 경로
	 */
	private String filePath;

	/**
	 * 데이터 완료
	 */
	private boolean isCompleted = false;

	/**
	 * 이미지 다운로드 완료
	 */
	private boolean imageIsComplete = false;

	private Context context;

	public int getPrj_key() {
		return prj_key;
	}

	public void setPrj_key(int prj_key) {
		this.prj_key = prj_key;
	}

	public String getPrj_name() {
		return prj_name;
	}

	public void setPrj_name(String prj_name) {
		this.prj_name = prj_name;
	}

	public int getBase_Width() {
		return base_Width;
	}

	public void setBase_Width(int base_Width) {
		this.base_Width = base_Width;
	}

	public int getBase_height() {
		return base_height;
	}

	public void setBase_height(int base_height) {
		this.base_height = base_height;
	}

	public int getClose_time() {
		return close_time;
	}

	public void setClose_time(int close_time) {
		this.close_time = close_time;
	}

	public int getPopup_mode_day() {
		return popup_mode_day;
	}

	public void setPopup_mode_day(int popup_mode_day) {
		this.popup_mode_day = popup_mode_day;
	}

	public int getObj_total_count() {
		return obj_total_count;
	}

	public void setObj_total_count(int obj_total_count) {
		this.obj_total_count = obj_total_count;
	}

	public int getEventNumber() {
		return eventNumber;
	}

	public void setEventNumber(int eventNumber) {
		this.eventNumber = eventNumber;
	}

	public long getPopupFinishTime() {
		return popupFinishTime;
	}

	/**
	 * show treats 0 as "no saved finish time", which is also the value loadData falls back to when
	 * nothing was stored.
	 */
	public void setPopupFinishTime(long popupFinishTime) {
		this.popupFinishTime = popupFinishTime;
	}

	public int getPopupMode() {
		return popupMode;
	}

	public void setPopupMode(int popupMode) {
		this.popupMode = popupMode;
	}

	/**
	 * After banner_clear this builds a new object, with isShow and isCompleted false and imageData
	 * empty.
	 */
	public static PopupManager getInstance() {
		if (instance == null) instance = new PopupManager();
		return instance;
	}

	/**
	 * Runs its checks at most once per instance, because isShow is set before anything else.
	 */
	public void show(Context context) {

		// isShow is never reset, so if data is not ready on the first call, later calls on this
		// instance do nothing even after data arrives.
		if (!isShow) {
			isShow = true;

			Common.Debug("isCompleted : " + isCompleted);

			// True only after the handler received message 10 with a non-empty list (setImageData
			// sets it), or after setCompleted(true).
			if (isCompleted) {// 데이터를 읽었는지 안읽었는지 확인

				Common.Debug("popupMode : " + popupMode);

				// Overwrites eventNumber and popupFinishTime with the saved values, so finish
				// times set in memory but not saved are lost here.
				loadData(context);
				Common.Debug("끝난 시간  : " + getPopupFinishTime());

				if (isCompleted) {// 데이터를 읽었는지 안읽었는지 확인

					// 0 shows on every call, -1 shows only while no finish time is saved, and any
					// other value is treated as a number of days.
					switch (getPopup_mode_day()) {
						case POPUP_MODE_START_REPEAT:

							Common.Debug("어플 실행 될때 마다 임.....");// 무조건 실행 됨

							context.startActivity(new Intent(context, PopUPActivity.class));

							break;

						case POPUP_MODE_FIRST:// 어플이 처음시작 하면 실행 되는 팝업
							Common.Debug("어플 처음 실행 시 임.....");

							// A finish time of 0 means saveData never stored one, which is read as
							// the first launch.
							if (getPopupFinishTime() == 0) {// 처음 실행 될때
								Common.Debug("실행 되니?????");// 실행 됨
								context.startActivity(new Intent(context, PopUPActivity.class));
							} else {

								Common.Debug("실행 되지 말지~?~?~?");

								// 처음이 아닐 경우 실행 되지 않음.
							}

							break;
						default:// 지정된 기간이 지나면 팝업을 띄운다.
							Common.Debug("지정된 날짜 값에 대한.....");
							
							// Both this and popupFinishTime are in epoch milliseconds.
							final long time = System.currentTimeMillis();

							if (getPopupFinishTime() == 0) {//처음 실행
								context.startActivity(new Intent(context, PopUPActivity.class));

							} else {
								// With a finish time F and popup_mode_day 3, the wait is 3 ×
								// 86,400,000 = 259,200,000 ms, so the popup shows once now ≥ F +
								// 259,200,000. The 1000L keeps the product in long arithmetic so
								// that large day counts do not overflow int. A negative value
								// other than -1 lands here too and puts the threshold before F.
								if ((time - (getPopupFinishTime() + (popup_mode_day * 1000L * 60 * 60 * 24))) >= 0) {
									context.startActivity(new Intent(context, PopUPActivity.class));
								}
							}
							break;
					}


				}

			}
		}
	}

	/**
	 * Network.POPUP reports back asynchronously through handler as message 10; show must wait for
	 * it.
	 */
	public void getPopupData(String groupKey, String region, Context context) {
		Network.POPUP(handler, groupKey, region, context);
		this.context = context;
	}

	/**
	 * Network.POPUP_IMAGE reports its result through handler as message 11.
	 */
	public void getPopupImageData(Context context) {
		Network.POPUP_IMAGE(handler, context);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs PopupManager, so
	 * that thread needs a Looper and handleMessage runs on it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// arg1 1 means obj holds an ArrayList of ImageData; any other arg1 leaves the current
			// state unchanged.
			if (msg.what == 10) {

				if (msg.arg1 == 1) {// 데이터가 있다.

					@SuppressWarnings("unchecked")
					ArrayList<ImageData> imageDatas = (ArrayList<ImageData>) msg.obj;
					// A null or empty list clears isCompleted, so show will not launch.
					if (imageDatas != null && imageDatas.size() > 0) {

						setImageData(imageDatas);
						setCompleted(true);

						PopupManager.getInstance().getPopupMode();

					} else// 데이터 없다.
					{
						setCompleted(false);
						Common.Debug("데이터가 없습니다.");
					}

				}
			} else if (msg.what == 11) {

				if (msg.arg1 == 1) {// 이미지 다운로드 성공
					// obj must be an Integer, or the cast throws; 0 marks the images incomplete
					// and any other value marks them complete.
					int state = (Integer) msg.obj;
					Common.Debug("~~~~~~~~~~~~~~~~~~~~state~~~~~~~~~~~~~~~~~~~~  : " + state);
					if (state == 0) {
						setImageIsComplete(false);
						Common.Debug("getImageIsComplete : " + isImageIsComplete());

					} else {

						setImageIsComplete(true);
						Common.Debug("getImageIsComplete : " + isImageIsComplete());

					}
				}
			}
		}

	};

	public int getWindowMode() {
		return windowMode;
	}

	public void setWindowMode(int windowMode) {
		this.windowMode = windowMode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<ImageData> getImageData() {
		return imageData;
	}

	/**
	 * Storing a list also marks the data complete, whatever its size.
	 */
	public void setImageData(ArrayList<ImageData> imageData) {
		this.imageData = imageData;
		isCompleted = true;
	}

	public boolean isImageIsComplete() {
		return imageIsComplete;
	}

	public void setImageIsComplete(boolean imageIsComplete) {
		this.imageIsComplete = imageIsComplete;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	/***********************************************************
	 * SHAREDPREFERENCES
	 ***********************************************************/

	/**
	 * 설정 이름
	 */
	public static final String PREF_NAME = "bannerPreference";

	/**
	 * 기본 데이터 저장
	 */
	public void saveData(Context c) {

		// The file name and keys must match loadData, which reads EVENT_NUMBER and
		// POPUP_MODE_DAY_FINISH with a default of 0.
		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Common.Debug("save getPopupFinishTime  :  " + getPopupFinishTime());

		// Values come from the current singleton, which differs from this object once banner_clear
		// has replaced it.
		editor.putInt("EVENT_NUMBER", getInstance().getEventNumber());// 이벤트 넘버 저장
		editor.putLong("POPUP_MODE_DAY_FINISH", getInstance().getPopupFinishTime());// 종료 시간 저장

		Common.Debug("save DATA");

		// commit writes synchronously before returning, so a following loadData sees these values.
		editor.commit();
	}

	/**
	 * 기본 데이터 읽어 오기
	 */
	public void loadData(Context c) {

		SharedPreferences prefs = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		Common.Debug("loadData");

		// Defaults of 0 mean a fresh install reads as "never shown".
		setEventNumber(prefs.getInt("EVENT_NUMBER", 0));
		setPopupFinishTime(prefs.getLong("POPUP_MODE_DAY_FINISH", 0));

	}

	/**
	 * Set by show and never cleared; only a new instance resets it.
	 */
	private boolean isShow = false;

	@Override
	public String toString() {
		return "PopupManager [onPopUpAction=" + onPopUpAction + ", prj_key=" + prj_key + ", prj_name=" + prj_name + ", windowMode=" + windowMode + ", base_Width=" + base_Width + ", base_height=" + base_height + ", close_time=" + close_time + ", openType=" + openType + ", type=" + type + ", popupMode=" + popupMode + ", obj_total_count=" + obj_total_count + ", eventNumber=" + eventNumber + ", popupFinishTime=" + popupFinishTime + ", popup_mode_day=" + popup_mode_day + ", imageData=" + imageData + ", appid=" + appid + ", region=" + region + ", filePath=" + filePath + ", isCompleted=" + isCompleted + ", imageIsComplete=" + imageIsComplete + ", handler=" + handler + "]";
	}

	/**
	 * Only clears the static reference; preferences saved by saveData stay, so the next show still
	 * sees the stored finish time.
	 */
	public void banner_clear() {

		instance = null;
	}

}
