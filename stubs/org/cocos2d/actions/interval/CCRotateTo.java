// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCRotateTo, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Turns the node from its rotation at the start to the given angle (degrees, clockwise).
 */
public class CCRotateTo extends CCFiniteTimeAction {
	private final float to;
	private float from;

	protected CCRotateTo(float duration, float degrees) {
		super(duration);
		to = degrees;
	}

	public static CCRotateTo action(float duration, float degrees) {
		return new CCRotateTo(duration, degrees);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getRotation();
	}

	public void update(float t) {
		target.setRotation(t >= 1 ? to : from + (to - from) * t);
	}
}
