// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCMoveBy, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Moves the node by delta. Moves made meanwhile by others are kept, so it adds to them.
 */
public class CCMoveBy extends CCFiniteTimeAction {
	private final CGPoint delta;
	private CGPoint from;
	private CGPoint last;

	protected CCMoveBy(float duration, CGPoint delta) {
		super(duration);
		this.delta = CGPoint.ccp(delta.x, delta.y);
	}

	public static CCMoveBy action(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getPosition();
		last = aTarget.getPosition();
	}

	public void update(float t) {
		CGPoint now = target.getPositionRef();
		from.x += now.x - last.x;
		from.y += now.y - last.y;
		target.setPosition(from.x + delta.x * t, from.y + delta.y * t);
		last = target.getPosition();
	}
}
