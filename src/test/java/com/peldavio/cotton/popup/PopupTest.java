/*
 * These tests check the popup banner flow from end to end. A PopupServer on Network.PORT3 serves a
 * description file and one PNG from a temporary folder, the game is launched through GameDriver,
 * and PopupManager fetches that data. The tests then check whether PopUPActivity is started, and
 * how it lays out, links and closes. Several pieces of state outlive a single launch: the
 * PopupManager singleton, the POPUP_MODE_DAY_FINISH preference and the static
 * ChangeResolution.resolution, so the before and after hooks reset them. Network work runs on real
 * threads, so waits use real sleeps together with main-looper idling.
 */
package com.peldavio.cotton.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import kr.zalverel.english_study_lite.GameDriver;
import kr.zalverel.english_study_lite.R;

import org.cocos2d.nodes.CCDirector;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import popupserver.PopupServer;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	/**
	 * Set as object 1's link_url; the link test expects LinkActivity's WebView to have loaded
	 * exactly this string.
	 */
	private static final String URL = "http://example.com/app";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Created by the first serve call in a test and reused by later calls; the after hook stops
	 * it.
	 */
	private PopupServer server;

	@Before
	public void clear() {
		// The manager is a singleton, so without this a test could see data fetched by an earlier
		// one.
		PopupManager.getInstance().banner_clear();
	}

	@After
	public void stop() throws Exception {
		if (server != null) server.stop();
		PopupManager.getInstance().banner_clear();
		// resolutionScalesSizes changes this static value, so it is put back to keep the other
		// tests at the default scale.
		ChangeResolution.resolution = ChangeResolution.RESOLUTION_DEFAULT;
	}

	/** Writes the popup (image with a link, text that closes) and serves it on PORT3. */
	private void serve(int closeTime, int activeDay, int bannerType, String objSize) throws Exception {
		// Object 1 is an image (back.png) with the link and the caller's obj_size; object 2 is the
		// text "Close" with close_yn=1 at 150,250,100,40 on a 400x300 base.
		File f = tmp.getRoot();
		Files.write(new File(f, PopupServer.DESCRIPTION).toPath(), ("prj_key=1\nprj_name=Sample\nscreen_mode=2\n"
				+ "base_size=400x300\nclose_time=" + closeTime + "\nactive_day=" + activeDay + "\nbanner_type=" + bannerType
				+ "\nobject.1.item_no=1\nobject.1.obj_type=1\nobject.1.obj_value=back.png\nobject.1.link_url=" + URL
				+ "\nobject.1.obj_size=" + objSize + "\nobject.2.item_no=2\nobject.2.obj_type=3\nobject.2.obj_value=Close"
				+ "\nobject.2.close_yn=1\nobject.2.obj_size=150,250,100,40\n").getBytes("UTF-8"));
		// The 40x30 size is what the layout test later reads back as the bitmap width of 40.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(f, "back.png"));
		// Later calls only rewrite the files in the folder the running server was given, so a test
		// can change active_day between launches.
		if (server == null) {
			server = new PopupServer(Network.PORT3, f);
			server.start();
		}
	}

	/** Lets the socket work in real time (up to 10 s), running the main looper without moving its clock. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s cap. The sleep lets the network threads progress, and
		// idle runs whatever they posted to the main looper; the final assert fails the test if
		// the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Launches, waits for the popup data (and images unless banner_type 1), runs the intro into the menu. */
	private GameDriver launch(boolean images) throws Exception {
		// Reset here as well, so a second launch in the same test fetches again instead of reusing
		// completed flags.
		PopupManager.getInstance().banner_clear();
		GameDriver d = new GameDriver();
		PopupManager pm = PopupManager.getInstance();
		// With images false, only the data flag is awaited, as banner type 1 is launched that way
		// throughout.
		await(() -> pm.isCompleted() && (!images || pm.isImageIsComplete()));
		// Five seconds of looper time plays the intro through to the menu.
		d.idle(5);
		assertEquals("MenuLayer", GameDriver.layerName());
		return d;
	}

	private static boolean shown(GameDriver d) {
		// Robolectric removes the intent it returns, so a second call for the same start gives
		// null.
		Intent i = shadowOf(d.activity).getNextStartedActivity();
		return i != null && i.getComponent().getClassName().equals(PopUPActivity.class.getName());
	}

	private static long finishTime() {
		// Returns 0 while no popup close has been recorded.
		return prefs().getLong("POPUP_MODE_DAY_FINISH", 0);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(PopupManager.PREF_NAME, 0);
	}

	@Test
	public void popupFetchedShownLinkedAndClosed() throws Exception {
		serve(0, PopupManager.POPUP_MODE_FIRST, 2, "0,0,400,300");
		GameDriver d = launch(true);
		// The downloaded copy under FILE_PATH must match the served PNG byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(tmp.getRoot(), "back.png").toPath()),
				Files.readAllBytes(new File(PopupManager.FILE_PATH + "back.png").toPath()));
		assertTrue(shown(d));
		// Robolectric only records the started intent, so the popup activity is built here
		// directly.
		PopUPActivity p = Robolectric.buildActivity(PopUPActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
		FrameLayout frame = (FrameLayout) ((ViewGroup) p.findViewById(R.id.main_framelayout)).getChildAt(0);
		// 400 is the base width, unscaled at the default resolution.
		assertEquals(400, frame.getLayoutParams().width);
		ImageView image = (ImageView) frame.getChildAt(0);
		TextView text = (TextView) frame.getChildAt(1);
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals("Close", text.getText().toString());
		// 150 is the x value from the text object's obj_size.
		assertEquals(150, ((FrameLayout.LayoutParams) text.getLayoutParams()).leftMargin);

		image.performClick();
		Intent link = shadowOf(p).getNextStartedActivity();
		assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
		LinkActivity la = Robolectric.buildActivity(LinkActivity.class, link).setup().get();
		WebView web = la.findViewById(R.id.link_webView);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, la.getRequestedOrientation());

		// The text carries close_yn=1, so clicking it finishes the popup and stores a finish time.
		text.performClick();
		assertTrue(p.isFinishing());
		assertTrue(finishTime() > 0);
		// With a finish time stored under POPUP_MODE_FIRST, a fresh launch starts no popup.
		assertFalse(shown(launch(true)));
	}

	@Test
	public void scheduleRulesAndCloseTime() throws Exception {
		// Each case is {active_day, stored finish time, expect shown}. For example, active_day 3
		// with a close 2 days ago is not shown, 4 days ago is shown, and a stored 0 is shown.
		long day = 24L * 60 * 60 * 1000, now = System.currentTimeMillis();
		long[][] cases = { { 0, now, 1 }, { 3, now - 2 * day, 0 }, { 3, now - 4 * day, 1 }, { 3, 0, 1 } };
		for (long[] c : cases) {
			serve(0, (int) c[0], 1, "0,0,400,300");
			// commit writes synchronously, so the value is in place before launch reads it.
			prefs().edit().putLong("POPUP_MODE_DAY_FINISH", c[1]).commit();
			assertEquals("day " + c[0] + " finish " + c[1], c[2] == 1, shown(launch(false)));
		}
		// With close_time 1 the popup is expected to finish without any click and to record a
		// finish time.
		serve(1, PopupManager.POPUP_MODE_START_REPEAT, 1, "0,0,400,300");
		launch(false);
		PopUPActivity p = Robolectric.buildActivity(PopUPActivity.class).setup().get();
		await(p::isFinishing);
		assertTrue(finishTime() > 0);
	}

	@Test
	public void noServerShowsNothingAndMenuWorks() throws Exception {
		// serve is never called, so nothing listens on the popup port.
		GameDriver d = new GameDriver();
		// Half a second of real time with idling lets the failed fetch settle, leaving isCompleted
		// false.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		d.idle(5);
		assertFalse(PopupManager.getInstance().isCompleted());
		assertEquals("MenuLayer", GameDriver.layerName());
		assertNull(shadowOf(d.activity).getNextStartedActivity());
		// Tapping here still leads to a scene tagged 1, the tag that stage scenes carry, so the
		// menu works without popup data.
		d.tap(165, 410);
		d.idle(3);
		assertEquals(1, CCDirector.sharedDirector().getRunningScene().getTag());
	}

	@Test
	public void resolutionScalesSizes() throws Exception {
		serve(0, PopupManager.POPUP_MODE_START_REPEAT, 1, "10,20,200,100");
		// Each row is {resolution, base w, base h, x, y, w, h}. For resolution 1, 400x300 becomes
		// 500x384 (factors 1.25 and 1.28), and x 10 gives 12.5, which is expected as 12, so
		// fractions are dropped.
		int[][] cases = { { 0, 400, 300, 10, 20, 200, 100 }, { 1, 500, 384, 12, 25, 250, 128 },
				{ 2, 666, 480, 16, 32, 333, 160 }, { 3, 600, 480, 15, 32, 300, 160 } };
		for (int[] c : cases) {
			// Cleared so that each resolution fetches and scales the data afresh.
			PopupManager.getInstance().banner_clear();
			ChangeResolution.resolution = c[0];
			PopupManager pm = PopupManager.getInstance();
			pm.getPopupData("key", "en", RuntimeEnvironment.getApplication());
			await(pm::isCompleted);
			ImageData im = pm.getImageData().get(0);
			assertArrayEquals("resolution " + c[0], java.util.Arrays.copyOfRange(c, 1, 7), new int[] { pm.getBase_Width(),
					pm.getBase_height(), im.getPosition_x(), im.getPosition_y(), im.getWidth(), im.getHeight() });
		}
	}
}
