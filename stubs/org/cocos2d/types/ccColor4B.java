// Stand-in for cocos2d-android's org.cocos2d.types.ccColor4B (an RGBA colour), written from the game's call sites.
package org.cocos2d.types;

/**
 * RGBA colour, each channel 0..255.
 */
public class ccColor4B {
	public int r;
	public int g;
	public int b;
	public int a;

	public ccColor4B(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public static ccColor4B ccc4(int r, int g, int b, int a) {
		return new ccColor4B(r, g, b, a);
	}

	public String toString() {
		return "ccColor4B(" + r + ", " + g + ", " + b + ", " + a + ")";
	}
}
