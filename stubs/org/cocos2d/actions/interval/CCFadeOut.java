// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCFadeOut, written from the game's call sites.
package org.cocos2d.actions.interval;

/**
 * Fades the node's opacity to 0.
 */
public class CCFadeOut extends CCFadeTo {

	protected CCFadeOut(float duration) {
		super(duration, 0);
	}

	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}
}
