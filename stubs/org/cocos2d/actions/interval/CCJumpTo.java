// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCJumpTo, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Moves the node to the position in jumps hops of the given height, landing exactly on it.
 */
public class CCJumpTo extends CCFiniteTimeAction {
	private final CGPoint end;
	private final float height;
	private final int jumps;
	private CGPoint from;

	protected CCJumpTo(float duration, CGPoint position, float height, int jumps) {
		super(duration);
		end = CGPoint.ccp(position.x, position.y);
		this.height = height;
		this.jumps = jumps;
	}

	public static CCJumpTo action(float duration, CGPoint position, float height, int jumps) {
		return new CCJumpTo(duration, position, height, jumps);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getPosition();
	}

	public void update(float t) {
		if (t >= 1) {
			target.setPosition(end.x, end.y);
			return;
		}
		float hop = (t * jumps) % 1;
		target.setPosition(from.x + (end.x - from.x) * t,
				from.y + (end.y - from.y) * t + height * 4 * hop * (1 - hop));
	}
}
