// Stand-in for cocos2d-android's org.cocos2d.nodes.CCSprite, written from the game's call sites: keeps its texture,
// texture rect and frame, with the content size taken from the image; no drawing.
package org.cocos2d.nodes;

import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/**
 * An image node: a texture, the rect shown from it, and named animations. Its anchor is the
 * centre.
 */
public class CCSprite extends CCNode {
	private CCTexture2D texture;
	/** Asset path of the texture when it is not loaded yet (sprite-sheet frames). */
	private String texturePath;
	private final CGRect textureRect = CGRect.make(0, 0, 0, 0);
	/** The frame shown, while nothing else has been set. */
	private CCSpriteFrame frame;
	private final HashMap<String, CCAnimation> animations = new HashMap<String, CCAnimation>();

	protected CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public CCSprite(CCSpriteFrame frame) {
		this();
		setDisplayFrame(frame);
	}

	protected CCSprite(CCTexture2D texture) {
		this();
		setTexture(texture);
		setTextureRect(CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	/**
	 * A sprite of the whole image at assetPath; its size comes from the PNG header.
	 */
	public static CCSprite sprite(String assetPath) {
		return new CCSprite(CCTextureCache.sharedTextureCache().addImage(assetPath));
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		return new CCSprite(frame);
	}

	public static CCSprite sprite(CCTexture2D texture) {
		return new CCSprite(texture);
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
		texturePath = null;
		frame = null;
	}

	public CCTexture2D getTexture() {
		if (texture == null && texturePath != null)
			texture = CCTextureCache.sharedTextureCache().addImage(texturePath);
		return texture;
	}

	/**
	 * Shows rect of the texture; the content size becomes the rect's size.
	 */
	public void setTextureRect(CGRect rect) {
		textureRect.origin.x = rect.origin.x;
		textureRect.origin.y = rect.origin.y;
		textureRect.size.width = rect.size.width;
		textureRect.size.height = rect.size.height;
		setContentSize(rect.size);
		frame = null;
	}

	/** A copy of the rect shown, unscaled. */
	public CGRect getTextureRect() {
		return CGRect.make(textureRect.origin, textureRect.size);
	}

	/**
	 * Shows frame: its texture and rect, with its original size as the content size.
	 */
	public void setDisplayFrame(CCSpriteFrame frame) {
		texture = frame.texture;
		texturePath = frame.texturePath;
		setTextureRect(frame.rect);
		setContentSize(frame.size);
		this.frame = frame;
	}

	/**
	 * The frame shown: the one last set, or one made of the texture and rect shown.
	 */
	public CCSpriteFrame displayedFrame() {
		if (frame != null)
			return frame;
		return new CCSpriteFrame(null, texturePath, texture, getTextureRect(), getContentSize());
	}

	/** Keeps animation under its name. */
	public void addAnimation(CCAnimation animation) {
		animations.put(animation.getName(), animation);
	}

	public CCAnimation animationByName(String name) {
		return animations.get(name);
	}

	public String toString() {
		String t = texture != null ? texture.toString() : texturePath;
		return super.toString() + (frame != null && frame.name != null ? " frame=" + frame.name : " texture=" + t);
	}
}
