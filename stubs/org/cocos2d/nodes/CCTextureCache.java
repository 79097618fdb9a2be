// Stand-in for cocos2d-android's org.cocos2d.nodes.CCTextureCache, written from the game's call sites: textures by asset
// path, sized from the PNG header (no pixels are loaded).
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

/**
 * Loads each image once, through the activity's assets.
 */
public class CCTextureCache {
	private static CCTextureCache instance;
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (instance == null)
			instance = new CCTextureCache();
		return instance;
	}

	/**
	 * The texture of the PNG at assetPath, whose width and height are read from its header
	 * (bytes 16..23). A missing file throws.
	 */
	public CCTexture2D addImage(String assetPath) {
		CCTexture2D t = textures.get(assetPath);
		if (t != null)
			return t;
		byte[] header = new byte[24];
		try {
			InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(assetPath);
			try {
				new DataInputStream(in).readFully(header);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot read image " + assetPath, e);
		}
		t = new CCTexture2D(assetPath, readInt(header, 16), readInt(header, 20));
		textures.put(assetPath, t);
		return t;
	}

	private static int readInt(byte[] b, int i) {
		return ((b[i] & 0xff) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
	}
}
