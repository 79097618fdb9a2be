// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCFadeTo, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Changes the node's opacity to a value (kept within 0..255).
 */
public class CCFadeTo extends CCFiniteTimeAction {
	private final int to;
	private int from;

	protected CCFadeTo(float duration, int opacity) {
		super(duration);
		to = opacity;
	}

	public static CCFadeTo action(float duration, int opacity) {
		return new CCFadeTo(duration, opacity);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		from = aTarget.getOpacity();
	}

	public void update(float t) {
		target.setOpacity(t >= 1 ? to : Math.round(from + (to - from) * t));
	}
}
