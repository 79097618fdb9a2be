// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCSequence, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Runs actions one after another; each finishes on its end value before the next starts.
 */
public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int index;
	private boolean current;

	protected CCSequence(CCFiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		index = 0;
		current = false;
	}

	public void update(float t) {
		float e = t * duration;
		float begin = 0;
		for (int i = 0; i < index; i++)
			begin += actions[i].getDuration();
		while (index < actions.length) {
			CCFiniteTimeAction a = actions[index];
			float d = a.getDuration();
			if (!current) {
				a.start(target);
				current = true;
			}
			if (t < 1 && e < begin + d) {
				a.update((e - begin) / d);
				return;
			}
			a.update(1);
			// a callback may have stopped this sequence
			if (target == null)
				return;
			a.stop();
			current = false;
			index++;
			begin += d;
		}
	}

	public void stop() {
		if (current && index < actions.length)
			actions[index].stop();
		current = false;
		super.stop();
	}
}
