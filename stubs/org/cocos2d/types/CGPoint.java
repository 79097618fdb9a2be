// Stand-in for cocos2d-android's org.cocos2d.types.CGPoint (a mutable 2D point), written from the game's call sites.
package org.cocos2d.types;

/**
 * Mutable point with public coordinates.
 */
public class CGPoint {
	public float x;
	public float y;

	public CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint make(float x, float y) {
		return new CGPoint(x, y);
	}

	/**
	 * A new (0,0) point on every call; callers change it.
	 */
	public static CGPoint zero() {
		return new CGPoint(0, 0);
	}

	public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
		return new CGPoint(a.x + b.x, a.y + b.y);
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
