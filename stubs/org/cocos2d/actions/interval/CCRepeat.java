// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCRepeat, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Runs an action times times in a row, starting it afresh each time.
 */
public class CCRepeat extends CCFiniteTimeAction {
	private final CCFiniteTimeAction inner;
	private final int times;
	private int count;
	private boolean current;

	protected CCRepeat(CCFiniteTimeAction action, int times) {
		super(action.getDuration() * Math.max(times, 0));
		inner = action;
		this.times = times;
	}

	public static CCRepeat action(CCFiniteTimeAction action, int times) {
		return new CCRepeat(action, times);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		count = 0;
		current = false;
	}

	public void update(float t) {
		float p = t >= 1 ? times : t * times;
		while (count < times) {
			if (!current) {
				inner.start(target);
				current = true;
			}
			if (count + 1 > p) {
				inner.update(p - count);
				return;
			}
			inner.update(1);
			if (target == null)
				return;
			inner.stop();
			current = false;
			count++;
		}
	}

	public void stop() {
		if (current)
			inner.stop();
		current = false;
		super.stop();
	}
}
