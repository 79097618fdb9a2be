/*
 * Prints the default-charset byte length of a fixed text, passes those bytes to
 * Compression.compress with argument 3, then prints the result's length, the result decoded as a
 * String, and that String's byte length.
 */
package com.peldavio.library.util;

public class TestSample {
	public static void main(String[] args) throws Exception {
		String test = "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e4\u04f7\ufffd\ufffd\u0333\ufffd\ufffd\ufffd\ufffd\u04e4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0336\ufffd\ufffd";
		System.out.println(test.getBytes().length);
		byte[] buf = Compression.compress(test.getBytes(), 3);
		System.out.println(buf.length);
		
		test = new String(buf);
		System.out.println(test);
		System.out.println(test.getBytes().length);
		
	}

}
