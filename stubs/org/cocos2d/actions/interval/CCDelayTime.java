// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCDelayTime, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/**
 * Waits.
 */
public class CCDelayTime extends CCFiniteTimeAction {

	protected CCDelayTime(float duration) {
		super(duration);
	}

	public static CCDelayTime action(float duration) {
		return new CCDelayTime(duration);
	}

	public void update(float t) {
	}
}
