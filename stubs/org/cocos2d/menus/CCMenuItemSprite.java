// Stand-in for cocos2d-android's org.cocos2d.menus.CCMenuItemSprite, written from the game's call sites: a button shown
// by a sprite.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

/**
 * A button showing the normal sprite, or the selected one while pressed; its content size is the
 * normal sprite's.
 */
public class CCMenuItemSprite extends CCMenuItem {
	private final CCSprite normal;
	private final CCSprite selectedImage;

	protected CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
		super(target, selector);
		this.normal = normal;
		this.selectedImage = selected;
		normal.setAnchorPoint(0, 0);
		normal.setPosition(0, 0);
		addChild(normal);
		if (selected != null && selected != normal) {
			selected.setAnchorPoint(0, 0);
			selected.setPosition(0, 0);
			selected.setVisible(false);
			addChild(selected);
		}
		setContentSize(normal.getContentSize());
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, target, selector);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected) {
		return new CCMenuItemSprite(normal, selected, null, null);
	}

	void selected() {
		if (selectedImage != null && selectedImage != normal) {
			normal.setVisible(false);
			selectedImage.setVisible(true);
		}
	}

	void unselected() {
		if (selectedImage != null && selectedImage != normal) {
			normal.setVisible(true);
			selectedImage.setVisible(false);
		}
	}
}
