// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCScaleTo, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Scales both axes of the node from their scales at the start to one value.
 */
public class CCScaleTo extends CCFiniteTimeAction {
	private final float to;
	private float fromX;
	private float fromY;

	protected CCScaleTo(float duration, float scale) {
		super(duration);
		to = scale;
	}

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		fromX = aTarget.getScaleX();
		fromY = aTarget.getScaleY();
	}

	public void update(float t) {
		target.setScaleX(t >= 1 ? to : fromX + (to - fromX) * t);
		target.setScaleY(t >= 1 ? to : fromY + (to - fromY) * t);
	}
}
