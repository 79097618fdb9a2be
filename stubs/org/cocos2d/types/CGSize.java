// Stand-in for cocos2d-android's org.cocos2d.types.CGSize (a mutable width and height), written from the game's call sites.
package org.cocos2d.types;

/**
 * Mutable size with public fields.
 */
public class CGSize {
	public float width;
	public float height;

	public CGSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static CGSize make(float width, float height) {
		return new CGSize(width, height);
	}

	/**
	 * A new 0x0 size on every call; callers change it.
	 */
	public static CGSize getZero() {
		return new CGSize(0, 0);
	}

	public String toString() {
		return "<" + width + " x " + height + ">";
	}
}
