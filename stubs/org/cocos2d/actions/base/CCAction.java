// Stand-in for cocos2d-android's org.cocos2d.actions.base.CCAction, written from the game's call sites: the base of all
// actions a node runs.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * Something a node runs over time. The node starts it, steps it each frame until it is done and
 * then stops it; a stopped action has no target.
 */
public abstract class CCAction {
	protected CCNode target;

	/** Starts on aTarget; a start after a stop begins afresh. */
	public void start(CCNode aTarget) {
		target = aTarget;
	}

	public void stop() {
		target = null;
	}

	/** Advances by dt seconds. */
	public abstract void step(float dt);

	public abstract boolean isDone();
}
