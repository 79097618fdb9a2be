// Stand-in for cocos2d-android's org.cocos2d.transitions.CCTransitionScene, written from the game's call sites: a scene
// that leads to another over a duration (nothing is drawn).
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/**
 * Given to replaceScene, it runs for its duration; then the director makes the inner scene the
 * running one. Building it leaves the inner scene alone.
 */
public class CCTransitionScene extends CCScene {
	private final float duration;
	private final CCScene inScene;

	protected CCTransitionScene(float duration, CCScene scene) {
		this.duration = duration;
		inScene = scene;
	}

	public float getDuration() {
		return duration;
	}

	public CCScene getInScene() {
		return inScene;
	}
}
