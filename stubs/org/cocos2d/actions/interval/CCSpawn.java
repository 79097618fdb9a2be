// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCSpawn, written from the game's call sites.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Runs actions side by side; lasts as long as the longest.
 */
public class CCSpawn extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private boolean[] running;

	protected CCSpawn(CCFiniteTimeAction[] actions) {
		super(longest(actions));
		this.actions = actions;
	}

	private static float longest(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d = Math.max(d, a.getDuration());
		return d;
	}

	public static CCSpawn actions(CCFiniteTimeAction... actions) {
		return new CCSpawn(actions);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		running = new boolean[actions.length];
		for (int i = 0; i < actions.length; i++) {
			actions[i].start(aTarget);
			running[i] = true;
		}
	}

	public void update(float t) {
		float e = t * duration;
		for (int i = 0; i < actions.length; i++) {
			if (!running[i])
				continue;
			float d = actions[i].getDuration();
			float lt = t >= 1 || e >= d ? 1 : e / d;
			actions[i].update(lt);
			if (target == null)
				return;
			if (lt >= 1) {
				running[i] = false;
				actions[i].stop();
			}
		}
	}

	public void stop() {
		for (int i = 0; running != null && i < actions.length; i++)
			if (running[i])
				actions[i].stop();
		running = null;
		super.stop();
	}
}
