/*
 * Robolectric tests that drive the library's views, sound pool, device check, sprite manager and
 * game layers on a simulated main looper, then check what listeners, players, sprites and the
 * sound engine report. Simulated time moves only through idle or the driver's own idle, so posted
 * delays and animations finish only when a test asks for it. Callbacks append their names to the
 * shared heard list, which each test reads back in order. The tests that touch the director or
 * ApplicationData create a GameDriver before anything else.
 */
package com.peldavio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;

import com.peldavio.cocos.SpriteManager_Port;
import com.peldavio.library.multimedia.SoundPool;
import com.peldavio.library.util.DeviceCheck;
import com.peldavio.library.util.TestSample;
import com.peldavio.talking.widget.KinderLandIntroView;
import com.peldavio.talking.widget.NoticeNewView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.zalverel.english_study_lite.ApplicationData;
import kr.zalverel.english_study_lite.GameDriver;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.layer.TestLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Callback names in call order; JUnit runs each test on a fresh instance, so the list starts
	 * empty every time.
	 */
	private final List<String> heard = new ArrayList<String>();

	/**
	 * Runs the main-looper tasks due within ms of simulated time and advances the clock by that
	 * much.
	 */
	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void introLogoSpinReachesListener() {
		Activity a = Robolectric.setupActivity(Activity.class);
		KinderLandIntroView v = new KinderLandIntroView(a);
		a.setContentView(v);
		final long[] t = new long[2];
		v.setOnIntroListener(new KinderLandIntroView.OnIntroListener() {
			public void onIntroStart() { heard.add("start"); t[0] = SystemClock.uptimeMillis(); }
			public void onIntroEnd() { heard.add("end"); t[1] = SystemClock.uptimeMillis(); }
		});
		v.startLogo();
		// startLogo alone must not call back; start and end come only once the looper runs.
		assertTrue(heard.isEmpty());
		idle(1200);
		assertEquals(Arrays.asList("start", "end"), heard);
		// Both stamps come from the simulated clock, so end must follow start by 1000 ms, give or
		// take 50.
		assertEquals(1000, t[1] - t[0], 50);
	}

	@Test
	public void noticeSlidesAndReachesListenerAndMarket() {
		Activity a = Robolectric.setupActivity(Activity.class);
		NoticeNewView n = new NoticeNewView(a);
		a.setContentView(n);
		n.setDisplayMetrics(a.getResources().getDisplayMetrics());
		n.setOnNoticeListener(new NoticeNewView.OnNoticeListener() {
			public void onNoticeClickYes() { heard.add("yes"); }
			public void onNoticeClickNo() { heard.add("no"); }
		});
		assertEquals(View.INVISIBLE, n.getVisibility());
		n.showNotice();
		// 2100 ms lets the slide-in finish before the view is checked as showing and visible.
		idle(2100);
		assertTrue(n.isShow() && n.getVisibility() == View.VISIBLE);
		n.getImgBtnYes().performClick();
		n.getImgBtnNo().performClick();
		assertEquals(Arrays.asList("yes", "no"), heard);
		// hideCollection keeps the view visible while it slides out; after 1100 ms more it must be
		// hidden and no longer showing.
		n.hideCollection();
		assertEquals(View.VISIBLE, n.getVisibility());
		idle(1100);
		assertFalse(n.isShow());
		assertEquals(View.INVISIBLE, n.getVisibility());
		n.goMarket("kr.zalverel.english_study");
		assertEquals("market://details?id=kr.zalverel.english_study", shadowOf(a).getNextStartedActivity().getDataString());
		// The test expects neither goTstore nor launcher to start an activity in this environment.
		n.goTstore("0000001");
		n.launcher("kr.zalverel.english_study");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void deviceByScreenSize() {
		String[] q = { "normal", "large", "xlarge" };
		int[] want = { DeviceCheck.PHONE, DeviceCheck.TABLET_7, DeviceCheck.TABLET_10 };
		for (int i = 0; i < q.length; i++) {
			// Changing the screen-size qualifier changes the configuration the application
			// reports, so each pass checks one device class.
			RuntimeEnvironment.setQualifiers(q[i]);
			assertEquals(q[i], want[i], DeviceCheck.isPhone_Tablet(RuntimeEnvironment.getApplication()));
		}
	}

	@Test
	public void soundPoolOverMediaPlayer() {
		Context c = RuntimeEnvironment.getApplication();
		int[] res = { R.raw.bgm_common, R.raw.snd_common_button };
		// Registers 1000 ms of media for each resource URI so the shadow players can prepare them.
		for (int r : res)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + c.getPackageName() + "/" + r),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<MediaPlayer> mp = new ArrayList<MediaPlayer>();
		// The players are collected in creation order; the test reads index 0 as the looping music
		// and index 1 as the button sound.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer p, ShadowMediaPlayer s) { mp.add(p); }
		});
		SoundPool pool = SoundPool.getInstance();
		assertTrue(pool.addSound(1, res[0], c, true));
		assertTrue(pool.addSound(2, res[1], c));
		// Id 2 is already taken, so a second sound under it must be refused.
		assertFalse(pool.addSound(2, R.raw.snd_common_clear, c));
		for (MediaPlayer p : mp) // from here on, a call in a wrong state is an error, as on a device
			shadowOf(p).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		pool.setMute(true);
		pool.setMute(false);
		pool.playSound(c, 1);
		pool.playSound(c, 2);
		assertTrue(mp.get(0).isPlaying() && mp.get(1).isPlaying());
		// Muting stops both players; unmuting restarts only the looping sound added with true,
		// while the one-shot stays stopped.
		pool.setMute(true);
		pool.playSound(c, 2);
		assertFalse(mp.get(0).isPlaying() || mp.get(1).isPlaying());
		pool.setMute(false);
		assertTrue(mp.get(0).isPlaying() && !mp.get(1).isPlaying());
		pool.pause();
		pool.resume(c);
		assertTrue(mp.get(0).isPlaying());
		// A stopped pool still brings the music back after pause and resume.
		pool.stop();
		assertFalse(mp.get(0).isPlaying());
		pool.pause();
		pool.resume(c);
		assertTrue(mp.get(0).isPlaying());
		pool.release();
		// release must leave both players in the END state.
		for (int i = 0; i < 2; i++)
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp.get(i)).getState());
	}

	@Test
	public void testSamplePrintsSizes() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is swapped to capture TestSample's lines; the finally block restores it even
		// when main throws.
		System.setOut(new PrintStream(out, true));
		try {
			TestSample.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String[] l = out.toString().split("\n");
		// The first two lines are sizes before and after packing; the packed size must be above 0
		// and below the plain one.
		int plain = Integer.parseInt(l[0].trim()), packed = Integer.parseInt(l[1].trim());
		assertTrue(plain + " -> " + packed, packed > 0 && packed < plain);
		assertTrue("a zlib stream at level 3", l[2].startsWith("x^"));
	}

	@Test
	public void spriteManagerPortScalesPlacesAndCollides() {
		new GameDriver();
		CGSize win = CCDirector.sharedDirector().winSize();
		// Expected factors from the 480x800 portrait design to the real window.
		float sx = win.width / 480f, sy = win.height / 800f;
		SpriteManager_Port sm = SpriteManager_Port.getInstance();
		CCSprite s = sm.sprite("common/imgLogo.png", 100, 200);
		assertEquals(sx, s.getScaleX(), 1e-4f);
		assertEquals(sy, s.getScaleY(), 1e-4f);
		assertEquals(100 * sx, s.getPosition().x, 1e-3f);
		assertEquals(200 * sy, s.getPosition().y, 1e-3f);
		// A point 190 right and 70 below the scaled centre must hit, and one 210 right must miss.
		assertTrue(sm.isCollision(s, CGPoint.ccp(100 * sx + 190, 200 * sy - 70)));
		assertFalse(sm.isCollision(s, CGPoint.ccp(100 * sx + 210, 200 * sy)));
		CCSprite raw = CCSprite.sprite("common/imgLogo.png");
		raw.setPosition(100, 200);
		// isCollisionScaled takes an unscaled sprite and scales its rect itself, so the offsets
		// here are multiplied by sx.
		assertTrue(sm.isCollisionScaled(raw, CGPoint.ccp(100 * sx + 190 * sx, 200 * sy)));
		assertFalse(sm.isCollisionScaled(raw, CGPoint.ccp(100 * sx + 210 * sx, 200 * sy)));
		assertEquals(sx, sm.menuItemSprite(CCSprite.sprite("common/imgLogo.png"), CCSprite.sprite("common/imgLogo.png")).getScaleX(), 1e-4f);
		// Sign of the x and y offsets for anchors 0 to 3; anchor 0 at (240,400) expects
		// (240*sx+200, 400*sy-80).
		int[][] corner = { { 1, -1 }, { -1, -1 }, { 1, 1 }, { -1, 1 } };
		for (int anchor = 0; anchor < 4; anchor++) {
			CGPoint p = sm.spriteAnchorCenter("common/imgLogo.png", 240, 400, anchor).getPosition();
			assertEquals(240 * sx + corner[anchor][0] * 200, p.x, 1e-3f);
			assertEquals(400 * sy + corner[anchor][1] * 80, p.y, 1e-3f);
		}
	}

	@Test
	public void testLayerEntersAndDragsFlower() {
		GameDriver d = new GameDriver();
		CCDirector.sharedDirector().replaceScene(TestLayer.scene());
		// Advances the game 0.2 s so the new scene becomes the running layer.
		d.idle(0.2f);
		CCNode layer = GameDriver.layer();
		assertTrue(layer instanceof TestLayer);
		CCNode f = layer.getChildren().get(0);
		assertEquals(512, f.getContentSize().width, 0);
		// A drag starting at (600,400) must leave the flower at x 0, while one starting at
		// (100,100) must carry it to (400,300).
		d.drag(600, 400, 500, 300);
		assertEquals(0, f.getPosition().x, 0.5f);
		d.drag(100, 100, 400, 300);
		assertEquals(400, f.getPosition().x, 0.5f);
		assertEquals(300, f.getPosition().y, 0.5f);
	}

	@Test
	public void applicationDataSoundTable() {
		new GameDriver();
		ApplicationData a = ApplicationData.getInstance();
		SoundEngine e = SoundEngine.sharedEngine();
		assertEquals("en", a.getLocale());
		assertFalse(a.isKor());
		// The stage 2 voice is expected to be snd_b_01, playing and looping.
		a.playSound(ApplicationData.SOUND_STAGE2_VOICE, true);
		assertTrue(e.isPlaying(R.raw.snd_b_01) && e.isLooping(R.raw.snd_b_01));
		a.stopSound(ApplicationData.SOUND_STAGE2_VOICE);
		assertFalse(e.isPlaying(R.raw.snd_b_01));
		a.playEffect(ApplicationData.SOUND_PARTICLE);
		List<Integer> fx = e.getPlayedEffects();
		assertEquals(R.raw.snd_common_shiny, fx.get(fx.size() - 1).intValue());
		// Preloading effects 0 to 2 must load the clear sound.
		a.preloadEffect(0, 2);
		assertTrue(e.isLoaded(R.raw.snd_common_clear));
		// While muted, the stage 3 voice must not start, and unmuting must not start it
		// afterwards.
		a.setMute(true);
		a.playSound(ApplicationData.SOUND_STAGE3_VOICE, false);
		a.setMute(false);
		assertFalse(e.isPlaying(R.raw.snd_c_01));
	}
}
