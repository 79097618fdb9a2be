/*
 * These tests follow the program's flow through the activity: launch and intro, the menu's letter
 * buttons, stage touches, the success screen, the back key, phone calls and lifecycle events. The
 * SoundEngine singleton is shared, and its played-effects list only grows, so each test records
 * the list's size before an action and reads only what came after. Scenes and layers are read
 * through GameDriver and searched by tag with find. Time passes only through idle, so each
 * assertion sits after enough looper time for the transition it expects.
 */
package kr.zalverel.english_study_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.zalverel.english_study_lite.layer.MenuLayer;
import kr.zalverel.english_study_lite.layer.StageControlLayer;
import kr.zalverel.english_study_lite.layer.SuccessLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** The program's flow through the activity and its surface view. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {
	/**
	 * A single engine is shared by all tests, so played effects from earlier steps remain in its
	 * list.
	 */
	private static final SoundEngine SND = SoundEngine.sharedEngine();
	/**
	 * Index is the stage number, 0 (A) through 7 (H), matching the layer expected after each
	 * letter button.
	 */
	private static final String[] STAGES = {"Airplane", "BabyLayer", "CakeLayer", "DaddyLayer", "EggLayer",
			"FlowerLayer", "GiftLayer", "FamilyLayer"};
	private GameDriver d;

	/** Design-space centre of menu letter button i, where the menu placed it. */
	private static float[] button(int i) {
		// Buttons sit inside row nodes, so the row's position is added to the button's own
		// position.
		CCNode b = find(GameDriver.layer(), MenuLayer.TAG_ITEM + i);
		return new float[] {b.getParent().getPosition().x + b.getPosition().x,
				b.getParent().getPosition().y + b.getPosition().y};
	}

	/**
	 * Depth-first search by tag; returns the first match, or null if no node has the tag.
	 */
	private static CCNode find(CCNode n, int tag) {
		if (n.getTag() == tag) return n;
		for (CCNode c : n.getChildren()) {
			CCNode f = find(c, tag);
			if (f != null) return f;
		}
		return null;
	}

	private static List<Integer> effectsSince(int from) {
		List<Integer> e = SND.getPlayedEffects();
		// A view from index from to the end, so effects played before the recorded size are left
		// out.
		return e.subList(from, e.size());
	}

	private static String last(List<String> l) {
		return l.get(l.size() - 1);
	}

	private View view(int id) {
		return d.activity.findViewById(id);
	}

	@Test
	public void launch_setsUpWindowAndDirector_thenIntroRunsIntoMenu() {
		SND.realesSound(R.raw.snd_common_hutos_abc);
		d = new GameDriver();
		Window w = d.activity.getWindow();
		assertTrue(w.hasFeature(Window.FEATURE_NO_TITLE));
		int flags = LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD
				| LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_TURN_SCREEN_ON;
		// Masking checks only these four bits, as other window flags may be set.
		assertEquals(flags, w.getAttributes().flags & flags);
		assertTrue(d.surface instanceof CCGLSurfaceView);
		assertTrue(((ViewGroup) view(R.id.ad_LL)).getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, view(R.id.loading_FL).getVisibility());
		CCDirector dir = CCDirector.sharedDirector();
		assertSame(d.activity, dir.getActivity());
		assertEquals("IntroLayer", GameDriver.layerName());
		// The intro starts empty; after 1 s a single logo is mid-fade, after 2.4 s there are four
		// children all scaled up, and after 5 s the menu runs.
		assertTrue(GameDriver.layer().getChildren().isEmpty());
		d.idle(1);
		List<CCNode> kids = GameDriver.layer().getChildren();
		assertEquals(1, kids.size());
		int o = kids.get(0).getOpacity();
		assertTrue("logo fading in: " + o, o > 0 && o < 255);
		assertTrue(SND.isPlaying(R.raw.snd_common_hutos_abc));
		d.idle(1.4f);
		assertEquals(4, kids.size());
		for (int i = 1; i < 4; i++)
			assertTrue(kids.get(i).getScale() > 0);
		d.idle(2.6f);
		assertEquals("MenuLayer", GameDriver.layerName());
	}

	@Test
	public void menu_loopsBgm_hasTwentySixButtonsInFourRows() {
		d = GameDriver.toMenu();
		assertTrue(SND.isPlaying(R.raw.bgm_common) && SND.isLooping(R.raw.bgm_common));
		// LinkedHashMap keeps rows in the order first met by button index, so the counts read as
		// row sizes: 6+8+8+4 = 26.
		Map<CCNode, Integer> rows = new LinkedHashMap<CCNode, Integer>();
		for (int i = 0; i < 26; i++) {
			CCNode row = find(GameDriver.layer(), MenuLayer.TAG_ITEM + i).getParent();
			rows.put(row, rows.containsKey(row) ? rows.get(row) + 1 : 1);
		}
		assertEquals(Arrays.asList(6, 8, 8, 4), new ArrayList<Integer>(rows.values()));
		// No button tagged 26 confirms that there are exactly 26.
		assertNull(find(GameDriver.layer(), MenuLayer.TAG_ITEM + 26));
	}

	@Test
	public void letterButtons_AtoH_openTheirStages_ItoZ_doNothing() {
		d = GameDriver.toMenu();
		for (int i = 0; i < 8; i++) {
			int e0 = SND.getPlayedEffects().size();
			float[] p = button(i);
			d.tap(p[0], p[1]);
			// SOUND_ALPHABET[i][0] is the letter's first sound, expected among the effects played
			// by the tap.
			assertTrue(effectsSince(e0).contains(SoundManager.SOUND_ALPHABET[i][0]));
			// 0.8 is the resting scale, so anything above it shows the pop.
			assertTrue("pop " + i, find(GameDriver.layer(), MenuLayer.TAG_ITEM + i).getScale() > 0.8f);
			d.idle(2);
			assertEquals(1, CCDirector.sharedDirector().getRunningScene().getTag());
			assertEquals(STAGES[i], GameDriver.layerName());
			// Returns to the menu before the next letter is tried.
			d.activity.onStageSelect();
			d.idle(1.5f);
		}
		// I (8) and Z (25) stand for the later letters; they play no effect, keep the menu, and
		// stay at scale 0.8 exactly.
		for (int i : new int[] {8, 25}) {
			int e0 = SND.getPlayedEffects().size();
			float[] p = button(i);
			d.tap(p[0], p[1]);
			d.idle(2);
			assertEquals("MenuLayer", GameDriver.layerName());
			assertTrue(effectsSince(e0).isEmpty());
			assertEquals(0.8f, find(GameDriver.layer(), MenuLayer.TAG_ITEM + i).getScale(), 0);
		}
	}

	@Test
	public void stage_letterAndWordImages_playSoundAndPop() {
		d = GameDriver.toMenu();
		d.startStage(0);
		List<CCNode> text = GameDriver.layer().getChildByTag(StageControlLayer.TAG_LAYER_NUMBER).getChildren();
		// The first point hits the letter and the second the word, the children at index 0 and 1
		// of the numbered layer.
		float[][] pts = {{554, 127}, {640, 50}};
		for (int i = 0; i < 2; i++) {
			int e0 = SND.getPlayedEffects().size();
			d.tap(pts[i][0], pts[i][1]);
			assertTrue(effectsSince(e0).contains(SoundManager.SOUND_STAGE[0][i]));
			assertTrue(text.get(i).getScale() > 1);
			d.idle(1);
		}
	}

	@Test
	public void stage_homeButton_backToMenuWithButtonSound_stageBelowUntouched() {
		d = GameDriver.toMenu();
		d.startStage(2);
		int e0 = SND.getPlayedEffects().size();
		d.tap(50, 430);
		assertTrue(effectsSince(e0).contains(R.raw.snd_common_button));
		// Only the home button reacts; the cake stage's own sound for a missed tap must not play.
		assertFalse("cake's miss sound", effectsSince(e0).contains(R.raw.snd_c_05));
		d.idle(1.5f);
		assertEquals("MenuLayer", GameDriver.layerName());
		assertEquals("Stage + 2", last(FlurryAgent.timedEnded));
	}

	@Test
	public void stageOrder_nextStage_successScreenEveryThird_menuAfterH() {
		d = GameDriver.toMenu();
		d.activity.onStageChange(new StageInfo(1));
		d.idle(1.5f);
		assertEquals("BabyLayer", GameDriver.layerName());
		// Each row is {stage given to SuccessLayer, layer after the tap}: stage 3 leads to
		// DaddyLayer and stage 9 back to MenuLayer.
		Object[][] success = {{3, "DaddyLayer"}, {9, "MenuLayer"}};
		for (Object[] c : success) {
			SND.realesSound(R.raw.snd_common_clear);
			CCDirector.sharedDirector().replaceScene(
					CCFadeTransition.transition(1f, SuccessLayer.scene(new StageInfo((Integer) c[0]), d.activity)));
			d.idle(3);
			assertEquals("SuccessLayer", GameDriver.layerName());
			assertTrue(SND.isPlaying(R.raw.snd_common_clear));
			// The node tagged 111 has finished growing to full scale by the time 3 s have passed.
			assertEquals(1, GameDriver.layer().getChildByTag(111).getScale(), 0.01f);
			d.tap(400, 240);
			d.idle(1.5f);
			assertEquals(c[1], GameDriver.layerName());
		}
	}

	@Test
	public void backKey_inStageToMenu_elsewhereFinishesAndKills() {
		d = GameDriver.toMenu();
		d.startStage(2);
		// Cleared so that wasKilled reflects only this test's back presses.
		ShadowProcess.clearKilledProcesses();
		int e0 = SND.getPlayedEffects().size();
		d.activity.onBackPressed();
		assertTrue(effectsSince(e0).contains(R.raw.snd_common_button));
		d.idle(1.5f);
		assertEquals("MenuLayer", GameDriver.layerName());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		d.activity.onBackPressed();
		assertTrue(d.activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void phoneRinging_pausesSound_idleResumes() {
		d = GameDriver.toMenu();
		TelephonyManager tm = (TelephonyManager) d.activity.getSystemService(Context.TELEPHONY_SERVICE);
		PhoneStateListener l = shadowOf(tm).getListener();
		assertFalse(SND.isPaused());
		// Each step is {call state, expect paused}; ringing and off-hook pause the sound, and idle
		// resumes it.
		int[][] steps = {{TelephonyManager.CALL_STATE_RINGING, 1}, {TelephonyManager.CALL_STATE_OFFHOOK, 1},
				{TelephonyManager.CALL_STATE_IDLE, 0}};
		for (int[] s : steps) {
			l.onCallStateChanged(s[0], "");
			assertEquals(s[1] == 1, SND.isPaused());
		}
	}

	@Test
	public void lifecycle_directorSoundBannerChartboostFlurryFollow() {
		// Read before launch: creating the activity adds one session, and stopping it takes one
		// away.
		int sessions = FlurryAgent.sessions;
		d = new GameDriver();
		assertEquals(sessions + 1, FlurryAgent.sessions);
		AdView ad = (AdView) ((ViewGroup) view(R.id.ad_LL)).getChildAt(0);
		int p0 = ad.pauseCount, r0 = ad.resumeCount;
		d.controller.pause();
		// Five seconds would normally reach the menu, so still seeing the intro shows that pause
		// holds the director.
		d.idle(5);
		assertEquals("intro held", "IntroLayer", GameDriver.layerName());
		assertTrue(SND.isPaused());
		assertEquals(p0 + 1, ad.pauseCount);
		assertEquals("onPause", last(Chartboost.calls));
		d.controller.resume();
		d.idle(5);
		assertEquals("MenuLayer", GameDriver.layerName());
		assertFalse(SND.isPaused());
		assertEquals(r0 + 1, ad.resumeCount);
		assertEquals("onResume", last(Chartboost.calls));
		// Pausing before stopping follows Android's lifecycle order.
		d.controller.pause().stop();
		assertEquals(sessions, FlurryAgent.sessions);
		assertEquals("onStop", last(Chartboost.calls));
		d.controller.destroy();
		assertTrue(ad.destroyed);
		assertEquals("onDestroy", last(Chartboost.calls));
		// The destroyed activity has left the menu, so the banner is expected hidden.
		d.idle(0.1f);
		assertEquals("menu left: banner hidden", View.GONE, view(R.id.ad_LL).getVisibility());
	}
}
