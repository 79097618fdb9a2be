// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenu, written from the game's call sites: a touch layer that presses
// its items.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Holds menu items. A touch that goes down and up on the same visible item activates it.
 */
public class CCMenu extends CCLayer {
	private CCMenuItem pressed;

	protected CCMenu() {
		setIsTouchEnabled(true);
	}

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	/**
	 * Lays the children out left to right, padding apart, centred on the local origin.
	 */
	public void alignItemsHorizontally(float padding) {
		float width = -padding;
		for (CCNode c : getChildren())
			width += c.getContentSize().width * c.getScaleX() + padding;
		float x = -width / 2;
		for (CCNode c : getChildren()) {
			float w = c.getContentSize().width * c.getScaleX();
			c.setPosition(x + w / 2, 0);
			x += w + padding;
		}
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		pressed = itemAt(event);
		if (pressed != null)
			pressed.selected();
		return pressed != null;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return pressed != null;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = pressed;
		pressed = null;
		if (item == null)
			return false;
		item.unselected();
		if (event.getActionMasked() == MotionEvent.ACTION_UP && itemAt(event) == item)
			item.activate();
		return true;
	}

	/** The topmost visible item under the touch, or null. */
	private CCMenuItem itemAt(MotionEvent event) {
		for (CCNode n = this; n != null; n = n.getParent())
			if (!n.getVisible())
				return null;
		CGPoint p = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			CCNode c = getChildren().get(i);
			if (c instanceof CCMenuItem && c.getVisible() && c.getBoundingBox().contains(p.x, p.y))
				return (CCMenuItem) c;
		}
		return null;
	}
}
