// Stand-in for cocos2d-android's org.cocos2d.opengl.CCRenderTexture, written from the game's call sites: a texture to draw
// into (nothing is drawn).
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * An offscreen texture of a given size, shown by its sprite; drawing between begin() and end()
 * leaves it blank.
 */
public class CCRenderTexture extends CCNode {
	private final CCSprite sprite;

	protected CCRenderTexture(int w, int h) {
		sprite = CCSprite.sprite(new CCTexture2D("renderTexture", w, h));
		addChild(sprite);
	}

	public static CCRenderTexture renderTexture(int w, int h) {
		return new CCRenderTexture(w, h);
	}

	public void begin() {
	}

	public void end() {
	}

	public CCSprite getSprite() {
		return sprite;
	}
}
