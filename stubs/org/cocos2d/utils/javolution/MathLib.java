// Stand-in for the javolution MathLib bundled with cocos2d-android (org.cocos2d.utils.javolution.MathLib), written from the game's call sites.
package org.cocos2d.utils.javolution;

import java.util.Random;

/**
 * Random numbers in a range.
 */
public class MathLib {
	private static final Random RANDOM = new Random();

	/**
	 * A float from min (inclusive) to max; a range of width 0 gives min.
	 */
	public static float random(float min, float max) {
		return min + (max - min) * RANDOM.nextFloat();
	}
}
