// Stand-in for cocos2d-android's org.cocos2d.actions.base.CCRepeatForever, written from the game's call sites.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * Runs an action again and again; never done.
 */
public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction inner;
	private float elapsed;

	protected CCRepeatForever(CCFiniteTimeAction action) {
		inner = action;
	}

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
		inner.start(aTarget);
	}

	public void step(float dt) {
		float d = inner.getDuration();
		elapsed += dt;
		// a cycle of no duration runs once per step
		while (elapsed >= d) {
			inner.update(1);
			if (target == null)
				return;
			inner.stop();
			elapsed = d > 0 ? elapsed - d : 0;
			inner.start(target);
			if (d <= 0)
				return;
		}
		inner.update(elapsed / d);
	}

	public boolean isDone() {
		return false;
	}

	public void stop() {
		inner.stop();
		super.stop();
	}
}
