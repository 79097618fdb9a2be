// Stand-in for cocos2d-android's org.cocos2d.layers.CCLayer, written from the game's call sites: a screen-sized node that
// can take touches from the surface view.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * A node as big as the screen whose position places its origin. When touch is enabled, the
 * surface view's touches arrive through the ccTouches methods.
 */
public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public CCLayer() {
		ignoreAnchorPointForPosition = true;
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
