// Stand-in for cocos2d-android's org.cocos2d.opengl.CCTexture2D, written from the game's call sites: an image's name and
// size (no pixels).
package org.cocos2d.opengl;

/**
 * A texture: its name (the asset path) and size in pixels.
 */
public class CCTexture2D {
	private final String name;
	private final float width;
	private final float height;

	public CCTexture2D(String name, float width, float height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public String toString() {
		return "<CCTexture2D " + name + " " + (int) width + "x" + (int) height + ">";
	}
}
