package com.peldavio.library.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Deflates byte arrays.
 */
public class Compression {

	/**
	 * 데이터를 압축한다.
	 * @param data 압축할 데이터
	 * @param level 압축 레벨 (0~9)
	 * @return 압축된 데이터
	 */
	public static byte[] compress(byte[] data, int level) {
		Deflater deflater = new Deflater(level);
		deflater.setInput(data);
		deflater.finish();

		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			int len = deflater.deflate(buf);
			out.write(buf, 0, len);
		}
		deflater.end();
		return out.toByteArray();
	}
}
