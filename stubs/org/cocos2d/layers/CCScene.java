// Stand-in for cocos2d-android's org.cocos2d.layers.CCScene, written from the game's call sites: the root the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * The root of a tree the director runs; as big as the screen.
 */
public class CCScene extends CCNode {

	protected CCScene() {
		ignoreAnchorPointForPosition = true;
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCScene node() {
		return new CCScene();
	}
}
