// Stand-in for cocos2d-android's org.cocos2d.transitions.CCShrinkGrowTransition, written from the game's call sites.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/**
 * A transition that shrinks the old scene and grows the new one (timing only).
 */
public class CCShrinkGrowTransition extends CCTransitionScene {

	protected CCShrinkGrowTransition(float duration, CCScene scene) {
		super(duration, scene);
	}

	public static CCShrinkGrowTransition transition(float duration, CCScene scene) {
		return new CCShrinkGrowTransition(duration, scene);
	}
}
