// Stand-in for cocos2d-android's org.cocos2d.nodes.CCSpriteFrame, written from the game's call sites: one rect of a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A rect of a texture and the size it shows at. The texture is the loaded one, or else the asset
 * path it is loaded from when first needed.
 */
public class CCSpriteFrame {
	final String name;
	final String texturePath;
	final CCTexture2D texture;
	final CGRect rect;
	final CGSize size;

	CCSpriteFrame(String name, String texturePath, CCTexture2D texture, CGRect rect, CGSize size) {
		this.name = name;
		this.texturePath = texturePath;
		this.texture = texture;
		this.rect = rect;
		this.size = size;
	}

	public String toString() {
		return "<CCSpriteFrame " + name + " " + (texture != null ? texture : texturePath) + " rect=" + rect + " size=" + size + ">";
	}
}
