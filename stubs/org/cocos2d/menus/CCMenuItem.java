// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItem, written from the game's call sites: a button that calls
// target.selector(item).
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.nodes.CCNode;

/**
 * A menu button; activating it calls public void selector(Object sender) on the target with the
 * item as sender. Its anchor is the centre.
 */
public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	void selected() {
	}

	void unselected() {
	}

	void activate() {
		CCCallFuncN.perform(target, selector, this);
	}
}
