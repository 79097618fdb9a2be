// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCAnimate, written from the game's call sites.
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/**
 * Shows an animation's frames on a sprite, each for the animation's delay. At the end the sprite
 * gets back the frame it had at the start (restoreOriginalFrame) or keeps the last one.
 */
public class CCAnimate extends CCFiniteTimeAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame original;
	private int shown;

	protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
		super(animation.getFrames().size() * animation.getDelay());
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation, true);
	}

	public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(animation, restoreOriginalFrame);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		original = ((CCSprite) aTarget).displayedFrame();
		shown = -1;
	}

	public void update(float t) {
		ArrayList<CCSpriteFrame> frames = animation.getFrames();
		int n = frames.size();
		if (n == 0)
			return;
		CCSprite sprite = (CCSprite) target;
		if (t >= 1) {
			sprite.setDisplayFrame(restoreOriginalFrame ? original : frames.get(n - 1));
			shown = n;
			return;
		}
		int i = Math.min(n - 1, (int) (t * n));
		if (i != shown) {
			sprite.setDisplayFrame(frames.get(i));
			shown = i;
		}
	}
}
