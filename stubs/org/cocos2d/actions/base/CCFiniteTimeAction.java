// Stand-in for cocos2d-android's org.cocos2d.actions.base.CCFiniteTimeAction, written from the game's call sites: the base
// of actions with a duration, shared by the interval and instant actions.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * An action lasting duration seconds, driven through update(t) with t from 0 to 1. It reaches
 * t = 1 exactly, and a duration of 0 finishes on the first step.
 */
public abstract class CCFiniteTimeAction extends CCAction {
	protected final float duration;
	private float elapsed;
	private boolean stepped;

	protected CCFiniteTimeAction(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
		stepped = false;
	}

	public void step(float dt) {
		elapsed += dt;
		stepped = true;
		update(elapsed >= duration ? 1 : elapsed / duration);
	}

	public boolean isDone() {
		return stepped && elapsed >= duration;
	}

	/**
	 * Sets the target to its state at t (0..1). t = 1 may come more than once.
	 */
	public abstract void update(float t);
}
