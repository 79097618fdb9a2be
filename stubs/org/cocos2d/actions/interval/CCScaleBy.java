// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCScaleBy, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Multiplies the node's scales by factors. Its reverse divides them again and, when the node is
 * still at the scale this one left it at, ends exactly on the scale it started from.
 */
public class CCScaleBy extends CCFiniteTimeAction {
	private final float sx;
	private final float sy;
	private final CCScaleBy forward;
	private float fromX, fromY, toX, toY;

	protected CCScaleBy(float duration, float sx, float sy, CCScaleBy forward) {
		super(duration);
		this.sx = sx;
		this.sy = sy;
		this.forward = forward;
	}

	public static CCScaleBy action(float duration, float sx, float sy) {
		return new CCScaleBy(duration, sx, sy, null);
	}

	public CCScaleBy reverse() {
		return new CCScaleBy(duration, 1 / sx, 1 / sy, this);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		fromX = aTarget.getScaleX();
		fromY = aTarget.getScaleY();
		toX = fromX * sx;
		toY = fromY * sy;
		if (forward != null && fromX == forward.toX && fromY == forward.toY) {
			toX = forward.fromX;
			toY = forward.fromY;
		}
	}

	public void update(float t) {
		target.setScaleX(t >= 1 ? toX : fromX + (toX - fromX) * t);
		target.setScaleY(t >= 1 ? toY : fromY + (toY - fromY) * t);
	}
}
