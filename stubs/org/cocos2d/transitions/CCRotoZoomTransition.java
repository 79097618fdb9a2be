// Stand-in for cocos2d-android's org.cocos2d.transitions.CCRotoZoomTransition, written from the game's call sites.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/**
 * A transition that turns and zooms to the new scene (timing only).
 */
public class CCRotoZoomTransition extends CCTransitionScene {

	protected CCRotoZoomTransition(float duration, CCScene scene) {
		super(duration, scene);
	}

	public static CCRotoZoomTransition transition(float duration, CCScene scene) {
		return new CCRotoZoomTransition(duration, scene);
	}
}
