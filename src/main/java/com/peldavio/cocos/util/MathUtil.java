package com.peldavio.cocos.util;

import java.util.Random;

public class MathUtil {
	/**
	 * 래덤클라스
	 */
	private static Random random = new Random();

	/**
	 * Returns a random value from 0 to Integer.MAX_VALUE, never negative, for use as
	 * arc4random() % n.
	 */
	public static int arc4random(){
		return random.nextInt() >>> 1;
	}
}
