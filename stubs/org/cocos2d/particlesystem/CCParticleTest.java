// Stand-in for cocos2d-android's particle system as the game names it (org.cocos2d.particlesystem.CCParticleTest), written
// from the game's call sites: it lasts its duration and may remove itself; no particles are drawn.
package org.cocos2d.particlesystem;

import java.util.HashMap;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;

/**
 * An emitter made from a particle plist ("duration" in seconds, a negative one lasting forever;
 * "textureFileName", an asset image). Once its duration has run while it is in the running tree
 * it is finished, and with auto-remove it then leaves its parent.
 */
public class CCParticleTest extends CCNode {
	private float duration;
	private float elapsed;
	private boolean autoRemoveOnFinish;

	protected CCParticleTest(HashMap<String, Object> plist) {
		duration = ((Number) plist.get("duration")).floatValue();
		String texture = (String) plist.get("textureFileName");
		if (texture != null)
			CCTextureCache.sharedTextureCache().addImage(texture);
	}

	public static CCParticleTest particleWithPlist(HashMap<String, Object> plist) {
		return new CCParticleTest(plist);
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	/** Accepted; no particles move. */
	public void setSpeed(float speed) {
	}

	public void setAutoRemoveOnFinish(boolean autoRemove) {
		autoRemoveOnFinish = autoRemove;
	}

	protected void tick(float dt) {
		if (duration < 0 || elapsed >= duration)
			return;
		elapsed += dt;
		if (elapsed >= duration && autoRemoveOnFinish)
			removeFromParentAndCleanup(true);
	}
}
