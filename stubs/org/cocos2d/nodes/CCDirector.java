// Stand-in for cocos2d-android's org.cocos2d.nodes.CCDirector, written from the game's call sites: a frame loop on the
// main looper that steps schedules and actions, scene changes and transitions, touch dispatch; no drawing (GL is a no-op proxy).
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Runs one scene at a time. Every animation interval a tick on the main looper measures the time
 * since the last one and steps the schedules and actions of the running tree by it. Scene changes
 * wait for the next tick; a transition holds the old scene (frozen) for its duration, then the
 * old scene exits and the inner one enters and becomes the running scene.
 */
public class CCDirector {
	/** GL calls go nowhere: every method returns 0, false or null. */
	public static GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					Class<?> r = m.getReturnType();
					if (m.getName().equals("toString"))
						return "GL10 (no-op)";
					if (m.getName().equals("equals"))
						return Boolean.valueOf(proxy == args[0]);
					if (m.getName().equals("hashCode"))
						return Integer.valueOf(System.identityHashCode(proxy));
					if (r == boolean.class)
						return Boolean.FALSE;
					if (r == int.class)
						return Integer.valueOf(0);
					if (r == float.class)
						return Float.valueOf(0);
					if (r == long.class)
						return Long.valueOf(0);
					if (r == double.class)
						return Double.valueOf(0);
					if (r == short.class)
						return Short.valueOf((short) 0);
					if (r == byte.class)
						return Byte.valueOf((byte) 0);
					if (r == char.class)
						return Character.valueOf((char) 0);
					return null;
				}
			});

	private static CCDirector instance;

	private View view;
	private float animationInterval = 1.0f / 60;
	private Handler handler;
	private boolean ticking;
	private long lastTime;
	/** Number of the current tick. */
	int frame;

	private CCScene runningScene;
	private CCScene nextScene;
	/** While a transition runs: the scene it replaces, and the time it has run. */
	private CCScene outScene;
	private float transitionElapsed;
	private int transitionFrame;

	/** The scene a touch gesture began in, while it lasts. */
	private CCScene touchScene;
	/** The menu that claimed the touch gesture, while it lasts. */
	private CCLayer touchMenu;

	private final Runnable tickRunnable = new Runnable() {
		public void run() {
			tick();
		}
	};

	public static CCDirector sharedDirector() {
		if (instance == null)
			instance = new CCDirector();
		return instance;
	}

	/**
	 * Keeps the view; its Context gives the activity and the screen size.
	 */
	public void attachInView(View view) {
		this.view = view;
	}

	/**
	 * The activity of the attached view, or null before attachInView.
	 */
	public Activity getActivity() {
		if (view == null)
			return null;
		Context c = view.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		return c instanceof Activity ? (Activity) c : null;
	}

	/**
	 * The landscape screen size in pixels (the larger side is the width); 0x0 before attachInView.
	 */
	public CGSize winSize() {
		if (view == null)
			return CGSize.getZero();
		DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
		return CGSize.make(Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
	}

	/**
	 * A screen point (origin top-left) as a GL point (origin bottom-left).
	 */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize().height - p.y);
	}

	public void setLandscape(boolean landscape) {
	}

	public void setDisplayFPS(boolean show) {
	}

	public void setAnimationInterval(float seconds) {
		animationInterval = seconds;
	}

	/**
	 * The running scene; after a transition, its inner scene.
	 */
	public CCScene getRunningScene() {
		return runningScene;
	}

	/**
	 * Starts scene now and starts the frame loop.
	 */
	public void runWithScene(CCScene scene) {
		nextScene = null;
		setScene(scene);
		startLoop();
	}

	/**
	 * Replaces the running scene at the next tick.
	 */
	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	/** Stops ticking. */
	public void pause() {
		ticking = false;
		if (handler != null)
			handler.removeCallbacks(tickRunnable);
	}

	/** Ticks again, if paused while a scene runs. */
	public void resume() {
		if (!ticking && runningScene != null)
			startLoop();
	}

	/** Stops ticking and drops the scenes. */
	public void end() {
		pause();
		if (outScene != null)
			drop(outScene);
		if (runningScene != null)
			drop(runningScene);
		outScene = null;
		runningScene = null;
		nextScene = null;
		touchScene = null;
	}

	private void drop(CCScene s) {
		if (s.isRunning())
			s.onExit();
		s.cleanup();
	}

	private void startLoop() {
		if (handler != null)
			handler.removeCallbacks(tickRunnable);
		handler = new Handler(Looper.getMainLooper());
		lastTime = SystemClock.uptimeMillis();
		ticking = true;
		handler.postDelayed(tickRunnable, Math.max(1, Math.round(animationInterval * 1000)));
	}

	private void tick() {
		if (!ticking)
			return;
		handler.postDelayed(tickRunnable, Math.max(1, Math.round(animationInterval * 1000)));
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTime) / 1000f;
		lastTime = now;
		frame++;
		if (nextScene != null) {
			CCScene s = nextScene;
			nextScene = null;
			setScene(s);
		}
		if (runningScene instanceof CCTransitionScene) {
			CCTransitionScene t = (CCTransitionScene) runningScene;
			if (transitionFrame != frame)
				transitionElapsed += dt;
			if (transitionElapsed >= t.getDuration())
				finishTransition();
		} else if (runningScene != null) {
			ArrayList<CCNode> nodes = new ArrayList<CCNode>();
			collect(runningScene, nodes);
			for (CCNode n : nodes)
				n.step(dt, frame);
		}
	}

	private static void collect(CCNode n, ArrayList<CCNode> out) {
		out.add(n);
		for (CCNode c : n.getChildren())
			collect(c, out);
	}

	private void setScene(CCScene s) {
		if (runningScene instanceof CCTransitionScene)
			finishTransition();
		CCScene old = runningScene;
		runningScene = s;
		touchScene = null;
		if (s instanceof CCTransitionScene) {
			outScene = old;
			transitionElapsed = 0;
			transitionFrame = frame;
			s.onEnter();
		} else {
			if (old != null)
				drop(old);
			s.onEnter();
			s.onEnterTransitionDidFinish();
		}
	}

	private void finishTransition() {
		CCTransitionScene t = (CCTransitionScene) runningScene;
		CCScene in = t.getInScene();
		runningScene = in;
		drop(t);
		if (outScene != null)
			drop(outScene);
		outScene = null;
		in.onEnter();
		in.onEnterTransitionDidFinish();
	}

	/**
	 * Hands a touch from the surface view to the touch-enabled layers of the running scene: DOWN
	 * as ccTouchesBegan, MOVE as ccTouchesMoved, UP and CANCEL as ccTouchesEnded. Menus get it
	 * first; a menu that claims the DOWN keeps the touch to itself until it ends. Touches are
	 * ignored while the scene is changing.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchScene = null;
			if (runningScene == null || nextScene != null || runningScene instanceof CCTransitionScene)
				return true;
			touchScene = runningScene;
		} else if (touchScene == null || touchScene != runningScene || nextScene != null) {
			return true;
		}
		ArrayList<CCLayer> layers = new ArrayList<CCLayer>();
		collectLayers(runningScene, layers);
		if (action == MotionEvent.ACTION_DOWN) {
			touchMenu = null;
			for (CCLayer l : layers)
				if (l instanceof CCMenu && l.isRunning() && l.ccTouchesBegan(event)) {
					touchMenu = l;
					return true;
				}
		}
		for (CCLayer l : touchMenu != null ? Collections.singletonList(touchMenu) : layers) {
			if (!l.isRunning() || (touchMenu == null && l instanceof CCMenu))
				continue;
			if (action == MotionEvent.ACTION_DOWN)
				l.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				l.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				l.ccTouchesEnded(event);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchScene = null;
			touchMenu = null;
		}
		return true;
	}

	private static void collectLayers(CCNode n, ArrayList<CCLayer> out) {
		if (n instanceof CCLayer && ((CCLayer) n).isTouchEnabled())
			out.add((CCLayer) n);
		for (CCNode c : n.getChildren())
			collectLayers(c, out);
	}
}
