// Stand-in for cocos2d-android's org.cocos2d.nodes.CCSpriteFrameCache, written from the game's call sites: frames by name,
// read from sprite-sheet plists.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.PlistParser;

/**
 * Named frames from sprite-sheet plists: "frames" maps each name to a dict with "frame"
 * ("{{x,y},{w,h}}", the rect in the texture) and "sourceSize" ("{w,h}", the size shown). The
 * texture is the plist's path with .png for .plist. Each plist is parsed once.
 */
public class CCSpriteFrameCache {
	private static final Pattern NUMBER = Pattern.compile("-?[0-9.]+");
	private static CCSpriteFrameCache instance;
	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();
	private final HashMap<String, HashMap<String, CCSpriteFrame>> sheets = new HashMap<String, HashMap<String, CCSpriteFrame>>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (instance == null)
			instance = new CCSpriteFrameCache();
		return instance;
	}

	/**
	 * Adds the frames of the plist at plistAssetPath; a missing plist throws.
	 */
	@SuppressWarnings("unchecked")
	public void addSpriteFrames(String plistAssetPath) {
		HashMap<String, CCSpriteFrame> sheet = sheets.get(plistAssetPath);
		if (sheet == null) {
			HashMap<String, Object> plist = PlistParser.parse(plistAssetPath);
			if (plist == null)
				throw new RuntimeException("cannot read sprite sheet " + plistAssetPath);
			String texturePath = plistAssetPath.substring(0, plistAssetPath.lastIndexOf('.')) + ".png";
			sheet = new HashMap<String, CCSpriteFrame>();
			HashMap<String, Object> dict = (HashMap<String, Object>) plist.get("frames");
			for (String name : dict.keySet()) {
				HashMap<String, Object> f = (HashMap<String, Object>) dict.get(name);
				float[] r = numbers((String) f.get("frame"));
				CGRect rect = CGRect.make(r[0], r[1], r[2], r[3]);
				float[] s = f.containsKey("sourceSize") ? numbers((String) f.get("sourceSize")) : new float[] { r[2], r[3] };
				sheet.put(name, new CCSpriteFrame(name, texturePath, null, rect, CGSize.make(s[0], s[1])));
			}
			sheets.put(plistAssetPath, sheet);
		}
		frames.putAll(sheet);
	}

	private static float[] numbers(String s) {
		float[] out = new float[4];
		Matcher m = NUMBER.matcher(s);
		for (int i = 0; i < 4 && m.find(); i++)
			out[i] = Float.parseFloat(m.group());
		return out;
	}

	/** The frame of this name, or null. */
	public CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}

	/**
	 * Forgets every frame; sprites and animations keep the frames they hold.
	 */
	public void removeAllSpriteFrames() {
		frames.clear();
	}
}
