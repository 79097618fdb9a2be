/*
 * These tests check the ad and analytics hooks the activity exposes on the menu and in stages,
 * driven through GameDriver. Chartboost and FlurryAgent here keep public lists of recorded calls
 * and events, and each test reads the newest entry with last. The banner container ad_LL and the
 * loading overlay loading_FL are checked only by view visibility.
 */
package kr.zalverel.english_study_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ads and analytics the menu and stages reach through the activity. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private GameDriver d;

	private int visibility(int id) {
		return d.activity.findViewById(id).getVisibility();
	}

	private static String last(List<String> l) {
		// Reads the newest entry; an empty list throws IndexOutOfBoundsException.
		return l.get(l.size() - 1);
	}

	@Test
	public void collectionBox_raisesLoadingOverlay_chartboostFailureLowersIt() {
		d = GameDriver.toMenu();
		// Raw down and up events at surface pixels 720,400, unlike GameDriver.tap, which converts
		// design-space points.
		for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, a, 720, 400, 0);
			d.surface.dispatchTouchEvent(e);
			e.recycle();
		}
		// Runs only the one posted task without moving the clock, so the overlay can be seen
		// raised before the 0.1 s idle lets it drop.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("showMoreApps:Game Screen", last(Chartboost.calls));
		assertEquals(View.VISIBLE, visibility(R.id.loading_FL));
		d.idle(0.1f);
		assertEquals(View.GONE, visibility(R.id.loading_FL));
	}

	@Test
	public void banner_shownOnMenu_hiddenWhenMenuLeft() {
		d = GameDriver.toMenu();
		assertEquals(View.VISIBLE, visibility(R.id.ad_LL));
		d.startStage(0);
		assertEquals(View.GONE, visibility(R.id.ad_LL));
	}

	@Test
	public void fullVersionButton_logsFlurryEvent_opensMarketPage() {
		d = GameDriver.toMenu();
		// The design-space point of the full version button.
		d.tap(100, 140);
		assertEquals("click_fullversion", last(FlurryAgent.events));
		Intent i = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=kr.zalverel.english_study", i.getDataString());
	}

	@Test
	public void stage_startsTimedFlurryEventOnEnter_endsItOnExit() {
		d = GameDriver.toMenu();
		StageInfo info = d.startStage(0);
		assertEquals("Stage + 0", last(FlurryAgent.timedStarted));
		info.nextStage();
		// nextStage has already moved info on, so this change enters stage 1 and leaves stage 0.
		d.activity.onStageChange(info);
		// 1.5 s covers the scene change, so the end of the old timed event and the start of the
		// new one are both recorded.
		d.idle(1.5f);
		assertEquals("Stage + 0", last(FlurryAgent.timedEnded));
		assertEquals("Stage + 1", last(FlurryAgent.timedStarted));
	}
}
