// Stand-in for cocos2d-android's org.cocos2d.types.CGRect (origin and size), written from the game's call sites.
package org.cocos2d.types;

/**
 * Rectangle from its bottom-left origin; edges count as inside.
 */
public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public CGRect(float x, float y, float w, float h) {
		origin = new CGPoint(x, y);
		size = new CGSize(w, h);
	}

	public static CGRect make(float x, float y, float w, float h) {
		return new CGRect(x, y, w, h);
	}

	public static CGRect make(CGPoint origin, CGSize size) {
		return new CGRect(origin.x, origin.y, size.width, size.height);
	}

	public boolean contains(float x, float y) {
		return x >= origin.x && x <= origin.x + size.width
				&& y >= origin.y && y <= origin.y + size.height;
	}

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return r.contains(p.x, p.y);
	}

	/**
	 * True when inner lies wholly inside outer.
	 */
	public static boolean containsRect(CGRect outer, CGRect inner) {
		return inner.origin.x >= outer.origin.x && inner.origin.y >= outer.origin.y
				&& inner.origin.x + inner.size.width <= outer.origin.x + outer.size.width
				&& inner.origin.y + inner.size.height <= outer.origin.y + outer.size.height;
	}

	public static boolean intersects(CGRect a, CGRect b) {
		return a.origin.x <= b.origin.x + b.size.width && b.origin.x <= a.origin.x + a.size.width
				&& a.origin.y <= b.origin.y + b.size.height && b.origin.y <= a.origin.y + a.size.height;
	}

	public String toString() {
		return "[" + origin + " " + size + "]";
	}
}
