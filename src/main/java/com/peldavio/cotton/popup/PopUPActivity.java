/*
 * Shows the popup. It applies PopupManager's window mode as the orientation, records the screen
 * density and adds a PopupFrame centred in the layout, sized from the first ImageData entry. A
 * nonzero close_time starts a daemon thread that calls close() after that many seconds. close()
 * stores the current time as the finish time, saves PopupManager's data and finishes. Leaving by
 * the back key finishes without close(), so no finish time is stored on that path. onDestroy
 * clears the frame and interrupts any pending timer.
 */
package com.peldavio.cotton.popup;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.peldavio.library.system.Common;

import kr.zalverel.english_study_lite.R;

public class PopUPActivity extends Activity implements OnPopupAction
{

	private PopupFrame pf;
	/**
	 * Stays null when close_time is 0, since no timer is started then.
	 */
	private FinishThread finishTread;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		if (PopupManager.getInstance().getWindowMode() == PopupManager.WINDOW_MODE_LANSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if (PopupManager.getInstance().getWindowMode() == PopupManager.WINDOW_MODE_PORTRAIT)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.layout_popup);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		PopupManager.getInstance().setDensity(outMetrics.densityDpi);

		Common.Debug("outMetrics.densityDpi : " + outMetrics.densityDpi);

		init();
	}

	private void init()
	{
		FrameLayout mainFrameLayout = (FrameLayout) findViewById(R.id.main_framelayout);

		pf = new PopupFrame(this);

		// Needs at least one ImageData entry; entry 0's width and height size the whole frame.
		pf.setLayoutParams(new FrameLayout.LayoutParams(PopupManager.getInstance()
				.getImageData().get(0).getWidth(), PopupManager.getInstance()
				.getImageData().get(0).getHeight(), Gravity.CENTER));
		pf.setOnPopupAction(this);

		mainFrameLayout.addView(pf);
		pf.show();

		// close_time 0 means the popup never closes by itself.
		if (PopupManager.getInstance().getClose_time() == 0)
		{
			Common.Debug("close_time 이 NONE입니다!");
		}
		else
		{
			finishTread = new FinishThread();
			finishTread.setDaemon(true);
			finishTread.start();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Common.Debug("adsfjlsadjflkadjslkfljdks");

		finish();
	}

	class FinishThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// close_time is in seconds, e.g. 5 waits 5000 ms before close().
				Thread.sleep(PopupManager.getInstance().getClose_time() * 1000);
				close();
			}
			catch (InterruptedException e)
			{
				// An interrupt from onDestroy lands here, so close() is skipped for a popup that
				// is already gone.
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onPause()
	{
		Common.Debug("~~~~~~~~~~~~~~~~~~~~~~~~ onPause() ~~~~~~~~~~~~~~~~~~~~~~~~~");
		// Only popup mode 7 has its web view cleared when the activity pauses.
		if (PopupManager.getInstance().getPopupMode() == 7)
		{
			pf.webViewClear();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Common.Debug("~~~~~~~~~~~~~~~~~~~~~~~~ onResume() ~~~~~~~~~~~~~~~~~~~~~~~~~");
		super.onResume();
	}

	@Override
	protected void onRestart()
	{
		Common.Debug("~~~~~~~~~~~~~~~~~~~~~~~~ onRestart() ~~~~~~~~~~~~~~~~~~~~~~~~~");
		super.onRestart();
	}

	@Override
	protected void onStop()
	{
		Common.Debug("~~~~~~~~~~~~~~~~~~~~~~~~ onStop() ~~~~~~~~~~~~~~~~~~~~~~~~~");
		super.onStop();
	}

	@Override
	public void close()
	{
		Common.Debug("close()---");

		long time = System.currentTimeMillis();

		Common.Debug("현재 시간 : " + time);
		Common.Debug("getPopupMode() : " + PopupManager.getInstance().getPopupMode());
		Common.Debug("getPopupFinishTime() : "
				+ PopupManager.getInstance().getPopupFinishTime());

		// The finish time is set before saveData so that the saved state includes it.
		PopupManager.getInstance().setPopupFinishTime(time);
		PopupManager.getInstance().saveData(getApplicationContext());

		Common.Debug("close()---");

		finish();
	}

	@Override
	protected void onDestroy()
	{
		Common.Debug("~~~~~~~~~~~~~~~~~~~~~~~~  onDestroy()~~~~~~~~~~~~~~~~~~~~~~");
		pf.removeAllViews();
		// A popup closed before close_time stops its timer, so it does not close it again.
		if (finishTread != null)
		{
			finishTread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key finishes directly and bypasses close(), so the finish time is left
		// unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Common.Debug("adsfjlsadjflkadjslkfljdks222222");
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
