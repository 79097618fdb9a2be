// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCMoveTo, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Moves the node in a straight line from where it is at the start to the position.
 */
public class CCMoveTo extends CCFiniteTimeAction {
	private final CGPoint end;
	private CGPoint from;

	protected CCMoveTo(float duration, CGPoint position) {
		super(duration);
		end = CGPoint.ccp(position.x, position.y);
	}

	public static CCMoveTo action(float duration, CGPoint position) {
		return new CCMoveTo(duration, position);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getPosition();
	}

	public void update(float t) {
		if (t >= 1)
			target.setPosition(end.x, end.y);
		else
			target.setPosition(from.x + (end.x - from.x) * t, from.y + (end.y - from.y) * t);
	}
}
