// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItemToggle, written from the game's call sites: a button that
// steps through its items.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/**
 * Shows one of its items; each activation shows the next, then calls the target.
 */
public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int index;

	protected CCMenuItemToggle(CCNode target, String selector, CCMenuItem... items) {
		super(target, selector);
		this.items = items;
		show(0);
	}

	public static CCMenuItemToggle item(CCNode target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	private void show(int i) {
		if (items.length == 0)
			return;
		removeChild(items[index], false);
		index = i;
		items[i].setAnchorPoint(0, 0);
		items[i].setPosition(0, 0);
		addChild(items[i]);
		setContentSize(items[i].getContentSize());
	}

	void activate() {
		if (items.length > 0)
			show((index + 1) % items.length);
		super.activate();
	}
}
