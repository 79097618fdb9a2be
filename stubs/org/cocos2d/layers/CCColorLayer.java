// Stand-in for cocos2d-android's org.cocos2d.layers.CCColorLayer, written from the game's call sites: a layer with a
// colour (kept, not drawn).
package org.cocos2d.layers;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * A layer filled with one colour; its opacity is the colour's alpha.
 */
public class CCColorLayer extends CCLayer {
	private final ccColor4B color;

	public CCColorLayer(ccColor4B color) {
		this.color = ccColor4B.ccc4(color.r, color.g, color.b, color.a);
		setOpacity(color.a);
	}

	public static CCColorLayer node(ccColor4B color) {
		return new CCColorLayer(color);
	}

	/** Sets the content size. */
	public void changeWidthAndHeight(float w, float h) {
		setContentSize(CGSize.make(w, h));
	}

	public String toString() {
		return super.toString() + " color=" + color;
	}
}
