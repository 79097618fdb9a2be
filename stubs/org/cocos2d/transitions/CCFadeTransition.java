// Stand-in for cocos2d-android's org.cocos2d.transitions.CCFadeTransition, written from the game's call sites.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/**
 * A transition that fades out to the new scene (timing only).
 */
public class CCFadeTransition extends CCTransitionScene {

	protected CCFadeTransition(float duration, CCScene scene) {
		super(duration, scene);
	}

	public static CCFadeTransition transition(float duration, CCScene scene) {
		return new CCFadeTransition(duration, scene);
	}
}
