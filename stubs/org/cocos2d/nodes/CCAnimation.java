// Stand-in for cocos2d-android's org.cocos2d.nodes.CCAnimation, written from the game's call sites: named frames and a delay.
package org.cocos2d.nodes;

import java.util.ArrayList;

/**
 * Frames shown one after another, delay seconds each; found on a sprite by its name.
 */
public class CCAnimation {
	private final String name;
	private final float delay;
	private final ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

	protected CCAnimation(String name, float delay) {
		this.name = name;
		this.delay = delay;
	}

	/** An empty animation with 0.1 s per frame. */
	public static CCAnimation animation(String name) {
		return new CCAnimation(name, 0.1f);
	}

	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation(name, delay);
	}

	public void addFrame(CCSpriteFrame frame) {
		frames.add(frame);
	}

	public String getName() {
		return name;
	}

	public float getDelay() {
		return delay;
	}

	/** The live list of frames. */
	public ArrayList<CCSpriteFrame> getFrames() {
		return frames;
	}
}
