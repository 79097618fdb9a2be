package kr.zalverel.english_study_lite;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the game as a child would: launches the activity, lets time pass on the main looper so the
 * engine's frame loop runs, and touches the activity's own surface view at points of the 800x480
 * design space (y up, as the layers place their sprites).
 */
public class GameDriver {
	public final ActivityController<Hutos_EnglishStudyActivity> controller;
	public final Hutos_EnglishStudyActivity activity;
	public final View surface;

	public GameDriver() {
		controller = Robolectric.buildActivity(Hutos_EnglishStudyActivity.class).setup();
		activity = controller.get();
		surface = ((ViewGroup) activity.findViewById(R.id.id_layout_main)).getChildAt(0);
	}

	/** Launches and runs the intro until the menu is up. */
	public static GameDriver toMenu() {
		GameDriver d = new GameDriver();
		d.idle(5);
		return d;
	}

	/**
	 * Opens stage n as the game does (GameScene.scene with the activity), also behind the lite
	 * limit, and lets its letter intro finish.
	 */
	public StageInfo startStage(int n) {
		StageInfo info = new StageInfo(n);
		CCDirector.sharedDirector().replaceScene(GameScene.scene(info, activity));
		idle(2);
		return info;
	}

	/**
	 * Lets stage n run until endStage moves s on (30 s at most) and the scene it leads to is up,
	 * then checks that it moved to n + 1 and that layer runs.
	 */
	public void ends(StageInfo s, int n, String layer) {
		for (int i = 0; i < 60 && s.getStage() == n; i++)
			idle(0.5f);
		idle(2);
		assertEquals(n + 1, s.getStage());
		assertEquals(layer, layerName());
	}

	public void idle(float seconds) {
		ShadowLooper.idleMainLooper((long) (seconds * 1000), java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The running scene's first child, the layer that the scene was built around. */
	public static CCNode layer() {
		CCScene s = CCDirector.sharedDirector().getRunningScene();
		return s.getChildren().isEmpty() ? null : s.getChildren().get(0);
	}

	public static String layerName() {
		CCNode l = layer();
		return l == null ? null : l.getClass().getSimpleName();
	}

	private float sx() { return CCDirector.sharedDirector().winSize().width / 800f; }

	private float sy() { return CCDirector.sharedDirector().winSize().height / 480f; }

	private void send(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * sx(), (480 - y) * sy(), 0);
		surface.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		send(MotionEvent.ACTION_DOWN, x, y);
		idle(0.05f);
		send(MotionEvent.ACTION_UP, x, y);
		idle(0.05f);
	}

	/** Taps each point in turn, letting wait seconds pass after each. */
	public void taps(float wait, float[][] pts) {
		for (float[] p : pts) {
			tap(p[0], p[1]);
			idle(wait);
		}
	}

	/** Drags from (p[0],p[1]) to (p[2],p[3]) for each p, letting wait seconds pass after each. */
	public void drags(float wait, float[][] pts) {
		for (float[] p : pts) {
			drag(p[0], p[1], p[2], p[3]);
			idle(wait);
		}
	}

	public void drag(float x1, float y1, float x2, float y2) {
		send(MotionEvent.ACTION_DOWN, x1, y1);
		idle(0.05f);
		for (int i = 1; i <= 10; i++) {
			send(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			idle(0.05f);
		}
		send(MotionEvent.ACTION_UP, x2, y2);
		idle(0.05f);
	}
}
