// Stand-in for cocos2d-android's org.cocos2d.sound.SoundEngine, written from the game's call sites: keeps which sounds are
// loaded, playing, looping, paused and muted, and opens each raw resource it is given; no audio output.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Effects (short, several at once) and sounds (long, one player per id). Every id given is opened
 * as a raw resource, so an unknown id throws. The query methods report the state.
 */
public class SoundEngine {
	private static SoundEngine instance;

	private final HashSet<Integer> loaded = new HashSet<Integer>();
	private final HashSet<Integer> playing = new HashSet<Integer>();
	private final HashSet<Integer> looping = new HashSet<Integer>();
	private final ArrayList<Integer> playedEffects = new ArrayList<Integer>();
	private boolean muted;
	private boolean paused;

	public static SoundEngine sharedEngine() {
		if (instance == null)
			instance = new SoundEngine();
		return instance;
	}

	private void load(Context context, int id) {
		InputStream in = context.getResources().openRawResource(id);
		try {
			in.close();
		} catch (IOException e) {
		}
		loaded.add(Integer.valueOf(id));
	}

	public void preloadEffect(Context context, int id) {
		load(context, id);
	}

	public void playEffect(Context context, int id) {
		load(context, id);
		playedEffects.add(Integer.valueOf(id));
	}

	/**
	 * Starts the sound id, or restarts it if it is playing already (never stacked).
	 */
	public void playSound(Context context, int id, boolean loop) {
		load(context, id);
		playing.add(Integer.valueOf(id));
		if (loop)
			looping.add(Integer.valueOf(id));
		else
			looping.remove(Integer.valueOf(id));
	}

	/** Stops and releases the sound id. */
	public void realesSound(int id) {
		playing.remove(Integer.valueOf(id));
		looping.remove(Integer.valueOf(id));
		loaded.remove(Integer.valueOf(id));
	}

	public void mute() {
		muted = true;
	}

	public void unmute() {
		muted = false;
	}

	public void pauseAllSound() {
		paused = true;
	}

	public void resumeAllSound() {
		paused = false;
	}

	public boolean isLoaded(int id) {
		return loaded.contains(Integer.valueOf(id));
	}

	public boolean isPlaying(int id) {
		return playing.contains(Integer.valueOf(id));
	}

	public boolean isLooping(int id) {
		return looping.contains(Integer.valueOf(id));
	}

	public boolean isPaused() {
		return paused;
	}

	/** The effect ids played so far, oldest first. */
	public List<Integer> getPlayedEffects() {
		return new ArrayList<Integer>(playedEffects);
	}
}
