// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCRotateBy, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Turns the node by an angle (degrees, clockwise) from its rotation at the start, adding to
 * turns made meanwhile by others.
 */
public class CCRotateBy extends CCFiniteTimeAction {
	private final float angle;
	private float from;
	private float last;

	protected CCRotateBy(float duration, float degrees) {
		super(duration);
		angle = degrees;
	}

	public static CCRotateBy action(float duration, float degrees) {
		return new CCRotateBy(duration, degrees);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getRotation();
		last = from;
	}

	public void update(float t) {
		from += target.getRotation() - last;
		last = from + angle * t;
		target.setRotation(last);
	}
}
