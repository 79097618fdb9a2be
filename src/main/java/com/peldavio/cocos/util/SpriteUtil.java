package com.peldavio.cocos.util;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Sprite, animation and action helpers for the stage layers.
 * <p>
 * Positions are in the parent's unscaled 800x480 space: nothing here scales a sprite or a
 * point, since the layers themselves are scaled by CocosCommon.
 * <p>
 * Callbacks: after the action (all of its repeats) ends, target's public method
 * selector(Object sender) is called once with the node as sender. A null target or a null or
 * empty selector means no callback. A repeat of -1 runs forever and never calls back.
 */
public class SpriteUtil {

	/**
	 * 이미지를 생성한다.
	 * @param file 이미지 파일명(assets 경로)
	 * @param x pivot x좌표
	 * @param y pivot y좌표
	 * @return 스프라이트
	 */
	public static CCSprite sprite(String file, float x, float y){
		CCSprite sprite = CCSprite.sprite(file);
		sprite.setPosition(x, y);
		return sprite;
	}
	public static CCSprite sprite(String file, float x, float y, int tag){
		CCSprite sprite = sprite(file, x, y);
		sprite.setTag(tag);
		return sprite;
	}
	/**
	 * @param opacity 처음 투명도 (0 ~ 255)
	 */
	public static CCSprite sprite(String file, float x, float y, int tag, int opacity){
		CCSprite sprite = sprite(file, x, y, tag);
		sprite.setOpacity(opacity);
		return sprite;
	}
	public static CCSprite sprite(CCSpriteFrame frame, float x, float y, int tag){
		CCSprite sprite = CCSprite.sprite(frame);
		sprite.setPosition(x, y);
		sprite.setTag(tag);
		return sprite;
	}
	/**
	 * The frame must already be in the shared CCSpriteFrameCache.
	 */
	public static CCSprite spriteFromFrame(String frameName, float x, float y, int tag){
		return sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(frameName), x, y, tag);
	}
	/**
	 * Adds the sprite to parent. x and y are in the space parent itself sits in, and are
	 * converted into parent's node space.
	 */
	public static CCSprite addSpriteToNode(CCNode parent, String file, float x, float y, int tag, boolean visible){
		CCSprite sprite = sprite(file, 0, 0, tag);
		sprite.setPosition(parent.convertToNodeSpace(x, y));
		sprite.setVisible(visible);
		parent.addChild(sprite);
		return sprite;
	}

	/**
	 * 애니메이션을 생성한다. Frames String.format(format, i) for i = 1 .. count.
	 * @param plist 프레임 plist, null이면 이미 캐시된 프레임을 쓴다
	 * @param format 프레임 이름 형식
	 * @param name 애니메이션 이름
	 * @param delay 프레임당 시간(초)
	 * @param count 프레임 수
	 */
	public static CCAnimation getAnimation(String plist, String format, String name, float delay, int count){
		return getAnimationByIndex(plist, format, name, delay, count, 1);
	}
	/**
	 * Frames String.format(format, i) for i = first .. first+count-1.
	 */
	public static CCAnimation getAnimationByIndex(String plist, String format, String name, float delay, int count, int first){
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		if(plist != null)
			cache.addSpriteFrames(plist);
		CCAnimation ani = CCAnimation.animation(name, delay);
		for(int i = first; i < first + count; i++){
			ani.addFrame(cache.getSpriteFrame(String.format(format, i)));
		}
		return ani;
	}
	/**
	 * A sprite showing the first frame, with the animation added under name. It is not run,
	 * positioned or added to a parent.
	 */
	public static CCSprite getAnimationSprite(String plist, String format, String name, float delay, int count){
		return getAnimationSpriteByIndex(plist, format, name, delay, count, 1);
	}
	public static CCSprite getAnimationSpriteByIndex(String plist, String format, String name, float delay, int count, int first){
		CCAnimation ani = getAnimationByIndex(plist, format, name, delay, count, first);
		CCSprite sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(String.format(format, first)));
		sprite.addAnimation(ani);
		return sprite;
	}
	/**
	 * Same as getAnimationSpriteByIndex, and adds the sprite to parent.
	 */
	public static CCSprite addAnimationSpriteByIndex(CCNode parent, String plist, String format, String name, float delay, int count, int first){
		CCSprite sprite = getAnimationSpriteByIndex(plist, format, name, delay, count, first);
		parent.addChild(sprite);
		return sprite;
	}

	/**
	 * 이미지를 교체한다. The sprite shows the whole image of file; everything else about the
	 * sprite is kept.
	 */
	public static void swapSprite(CCSprite sprite, String file){
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(file);
		sprite.setTexture(texture);
		sprite.setTextureRect(CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}
	public static void swapSprite(CCSprite sprite, String file, CGPoint pos){
		swapSprite(sprite, file);
		sprite.setPosition(pos);
	}
	/**
	 * isNeedResize is not used: sprites are never scaled here, so this is the same as the form
	 * without it.
	 */
	public static void swapSprite(CCSprite sprite, String file, CGPoint pos, boolean isNeedResize){
		swapSprite(sprite, file, pos);
	}

	/**
	 * Pulses the node by scale (relative, CCScaleBy) and back to its own scale, repeat times.
	 */
	public static void scaleAndReverse(CCNode node, float duration, float scale, int repeat, Object target, String selector){
		CCScaleBy scaleBy = CCScaleBy.action(duration, scale, scale);
		run(node, CCSequence.actions(scaleBy, scaleBy.reverse()), repeat, target, selector);
	}
	/**
	 * Scales the node to (scale+addX, scale+addY), then to scale, repeat times.
	 */
	public static void scaleAndReverse(CCNode node, float duration, float scale, float addX, float addY, int repeat, Object target, String selector){
		CCSequence cycle;
		if(addX == addY){
			cycle = CCSequence.actions(CCScaleTo.action(duration, scale + addX), CCScaleTo.action(duration, scale));
		}else{
			// CCScaleTo scales both axes alike; a zero-time CCScaleBy then sets y apart.
			cycle = CCSequence.actions(
					CCScaleTo.action(duration, scale + addX),
					CCScaleBy.action(0, 1, (scale + addY) / (scale + addX)),
					CCScaleTo.action(duration, scale));
		}
		run(node, cycle, repeat, target, selector);
	}
	public static void scaleAndReverseByTag(CCNode parent, int tag, float duration, float scale, float addX, float addY, int repeat, Object target, String selector){
		scaleAndReverse(parent.getChildByTag(tag), duration, scale, addX, addY, repeat, target, selector);
	}
	/**
	 * Scales the node to scale over duration, then calls back once. count is not used.
	 */
	public static void appear(CCNode node, float duration, float scale, int count, Object target, String selector){
		run(node, CCRepeat.action(CCScaleTo.action(duration, scale), 1), target, selector);
	}
	/**
	 * Same as appear.
	 */
	public static void appear2(CCNode node, float duration, float scale, int count, Object target, String selector){
		appear(node, duration, scale, count, target, selector);
	}
	/**
	 * Breathes between scale+delta and scale, repeat times.
	 */
	public static void appear3(CCNode node, float duration, float scale, float delta, int repeat, Object target, String selector){
		run(node, CCSequence.actions(CCScaleTo.action(duration, scale + delta), CCScaleTo.action(duration, scale)), repeat, target, selector);
	}

	public static void moveTo(CCNode node, CGPoint pos, float duration, Object target, String selector){
		run(node, CCRepeat.action(CCMoveTo.action(duration, pos), 1), target, selector);
	}
	/**
	 * Waits delay seconds, then moves.
	 */
	public static void moveToDelay(CCNode node, CGPoint pos, float duration, float delay, Object target, String selector){
		run(node, CCRepeat.action(CCSequence.actions(CCDelayTime.action(delay), CCMoveTo.action(duration, pos)), 1), target, selector);
	}
	/**
	 * Moves to pos, scales to scale and turns by angle (relative) together.
	 */
	public static void moveToAndScaleAndRotate(CCNode node, CGPoint pos, float duration, float scale, float angle, Object target, String selector){
		CCSpawn spawn = CCSpawn.actions(CCMoveTo.action(duration, pos), CCScaleTo.action(duration, scale), CCRotateBy.action(duration, angle));
		run(node, CCRepeat.action(spawn, 1), target, selector);
	}
	/**
	 * Moves by delta and back, forever.
	 */
	public static void moveLoop(CCNode node, CGPoint delta, float duration){
		CCSequence cycle = CCSequence.actions(CCMoveBy.action(duration, delta), CCMoveBy.action(duration, CGPoint.ccp(-delta.x, -delta.y)));
		node.runAction(CCRepeatForever.action(cycle));
	}
	/**
	 * Turns by angle and back, repeat times.
	 */
	public static void rotateLoop(CCNode node, float duration, float angle, int repeat, Object target, String selector){
		run(node, CCSequence.actions(CCRotateBy.action(duration, angle), CCRotateBy.action(duration, -angle)), repeat, target, selector);
	}
	public static void rotateBy(CCNode node, float duration, float angle, Object target, String selector){
		run(node, CCRepeat.action(CCRotateBy.action(duration, angle), 1), target, selector);
	}
	/**
	 * @param opacity 목표 투명도, kept within 0 ~ 255
	 */
	public static void FadeTo(CCSprite sprite, float duration, int opacity, Object target, String selector){
		opacity = Math.max(0, Math.min(255, opacity));
		run(sprite, CCRepeat.action(CCFadeTo.action(duration, opacity), 1), target, selector);
	}
	/**
	 * Fades the sprite out; it stays attached.
	 */
	public static void fadeOut(CCSprite sprite, float duration, Object target, String selector){
		run(sprite, CCRepeat.action(CCFadeOut.action(duration), 1), target, selector);
	}
	/**
	 * Cross-fades from a to b, then back to a. The callback is called with b.
	 */
	public static void fadeInFadeOutReverse(CCSprite a, CCSprite b, float duration, Object target, String selector){
		a.runAction(CCSequence.actions(CCFadeTo.action(duration, 0), CCFadeTo.action(duration, 255)));
		run(b, CCRepeat.action(CCSequence.actions(CCFadeTo.action(duration, 255), CCFadeTo.action(duration, 0)), 1), target, selector);
	}
	/**
	 * Waits delay seconds, then jumps to pos.
	 */
	public static void jumpTo(CCNode node, float delay, CGPoint pos, float height, float duration, int jumps, Object target, String selector){
		CCSequence jump = CCSequence.actions(CCDelayTime.action(delay), CCJumpTo.action(duration, pos, height, jumps));
		run(node, CCRepeat.action(jump, 1), target, selector);
	}
	public static void jumpToByTagAndObject(CCNode parent, int tag, float delay, JumpData data, Object target, String selector){
		jumpTo(parent.getChildByTag(tag), delay, data.getPosition(), data.getHeight(), data.getDuration(), data.getJumps(), target, selector);
	}

	/**
	 * Runs cycle repeat times, then the callback; -1 runs it forever.
	 */
	private static void run(CCNode node, CCSequence cycle, int repeat, Object target, String selector){
		if(repeat < 0)
			node.runAction(CCRepeatForever.action(cycle));
		else
			run(node, CCRepeat.action(cycle, repeat), target, selector);
	}
	/**
	 * Runs action, then the callback if there is one. Single actions come wrapped in a CCRepeat
	 * of 1, so that one method serves them all.
	 */
	private static void run(CCNode node, CCRepeat action, Object target, String selector){
		if(target != null && selector != null && selector.length() > 0)
			node.runAction(CCSequence.actions(action, CCCallFuncN.action(target, selector)));
		else
			node.runAction(action);
	}
}
