/*
 * Runs a drag-and-drop stage in which two animated targets, a stick and a crown, wait at fixed
 * start points and must each be dropped onto their own zone on the princess. A touch lifts a
 * target whose state is 1, moves drag it with the finger, and the release tests it against the
 * zone picked by its index. A hit snaps it to its end point, shrinks it and pulses it, and then
 * functionEnd changes the princess's arms, face and animations. When the last target is placed, a
 * twinkle effect is given checkComplete as its callback, which counts down successCount and ends
 * the stage. isMove, isClickable, selectSprite and completeCount carry the drag state between the
 * touch handlers and the animation callbacks.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.StageInfo;
import kr.zalverel.english_study_lite.object.BaseObject;
import kr.zalverel.english_study_lite.object.StageObject;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class QueenLayer extends StageControlLayer {

	public static final float [] ANGLE = new float[] {-6.5f, 32.3f, 56.0f};
	/**
	 * Index 0 is the stick and index 1 the crown; a missed drop animates the target back to this
	 * point.
	 */
	public static final CGPoint [] TARGET_START_POS = new CGPoint[] { CGPoint.ccp(155,382), CGPoint.ccp(633,392) };
	public static final CGPoint [] TARGET_END_POS = new CGPoint[] { CGPoint.ccp(421,170), CGPoint.ccp(389,415) };
	public static final CGPoint [] groundPos = new CGPoint[] { CGPoint.ccp(361,272), CGPoint.ccp(536,209), CGPoint.ccp(652,268) };
	
	public static final CGRect collisionLocation = CGRect.make(480f,242f, 150f,100f);
	/**
	 * These are drop zones in game-layer space. A release counts as a hit when the target's
	 * bounding box overlaps the zone for its index at all, not only when the touch point is inside
	 * it.
	 */
	public static final CGRect [] collisionRect = new CGRect[]{ CGRect.make(284,220,260,123), CGRect.make(272,425,260,123) };
	
	private CCSprite imgBack, imgLeftTopBack, imgGirlBody, imgGirlFace, imgLeftHand, imgRightHand;
	public static final int TAG_BROKE1 = 1000;
	/**
	 * This is the base tag, so target i gets tag 2000 + i.
	 */
	public static final int TAG_TOY = 2000;
	public static final int TAG_ICECREAM = 1000;
	private CCSprite [] imgTarget = new CCSprite[2];
	/**
	 * isMove is true only while a target follows the finger. isClickable stays false from pick-up
	 * until the target is placed or sent back, so a second target can't be grabbed mid-drag.
	 */
	private boolean isMove, isClickable = true;
    /**
     * checkComplete decrements this once per call, so it ends the stage on its second call.
     */
    private int successCount = 2;

    /**
     * function_completed decrements this and starts the twinkle when it reaches 0, which happens
     * on its third call.
     */
    private int flowerCount = 3;
    private static final int TWINK = 2;
	/**
	 * This keeps the last picked target even after release, because functionEnd reads it once the
	 * placement animations finish.
	 */
	CCSprite selectSprite;
	
	public QueenLayer(StageInfo stageInfo, StageControlLayer.IStageControl stageControl) {
		super(stageInfo, stageControl);
		init();
	}
	

	protected void init() {
		super.init();
		imageLoad();	
		
		// number of targets that still have to be placed
		completeCount = 2;
	}
	
	private void imageLoad() {
		initView();
	}

	private void initView() {
		// The arm frames are registered here, before the hand sprites below are built without a
		// plist of their own.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("common/twinkle.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(strImgPath + "queenarm.plist");
		
		imgBack = SpriteUtil.sprite( strImgPath + "img_bg2.png", 393, 248 );
		imgLeftTopBack = SpriteUtil.sprite( strImgPath + "img_bg1.png", 373, 138 );
		imgGirlBody = SpriteUtil.sprite( strImgPath + "img_princess_body.png", 402, 213 );
		imgGirlFace = SpriteUtil.sprite( strImgPath + "img_princess_face0.png", 432, 299 );

		imgLeftHand = SpriteUtil.getAnimationSpriteByIndex(null, "img_princess_armleft1_%d.png", "left", 0.1f, 4, 0);
		imgRightHand= SpriteUtil.getAnimationSpriteByIndex(null, "img_princess_armright1_%d.png", "left", 0.1f, 4, 0);
		imgLeftHand.setPosition(346,204);
		imgRightHand.setPosition(504,220);
		imgLeftHand.runAction(CCRepeatForever.action(CCAnimate.action(imgLeftHand.animationByName("left"))));
		imgRightHand.runAction(CCRepeatForever.action(CCAnimate.action(imgRightHand.animationByName("left"))));

		// The background and princess parts all sit at z 0 in the order they are added, and the
		// targets go at z 2 above them.
		addSpriteToGameLayer(imgBack, 0);
		addSpriteToGameLayer(imgLeftTopBack, 0);
		addSpriteToGameLayer(imgGirlBody, 0);
		addSpriteToGameLayer(imgGirlFace, 0);
		addSpriteToGameLayer(imgLeftHand, 0);
		addSpriteToGameLayer(imgRightHand, 0);
		
		String [] strTarget = new String[]{ "img_stick1_%d.png", "img_crown1_%d.png" };
		for (int i = 0; i < imgTarget.length; i++) {
			imgTarget[i] = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "queen.plist", strTarget[i], "target", 0.1f, 4, 0);
			imgTarget[i].setTag(TAG_TOY + i);
			imgTarget[i].setPosition(TARGET_START_POS[i]);
			StageObject obj = new StageObject(TAG_TOY, i+1);
			// State 1 marks the target as draggable. The index set here selects its entries in
			// collisionRect, TARGET_START_POS and TARGET_END_POS.
			obj.setState(1);
			obj.setIndex(i);
			imgTarget[i].setUserData(obj);
			imgTarget[i].runAction(CCRepeatForever.action(CCAnimate.action(imgTarget[i].animationByName("target"))));
			addSpriteToGameLayer(imgTarget[i], 2);
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches are ignored outside play and while a drag or placement is in progress.
		if ( state == STATE_PLAYING && isClickable) {
			// Screen coordinates go to GL space and then to layerGame's node space, the space in
			// which the targets' bounding boxes are measured.
			CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			CGPoint locationInGameLayer = layerGame.convertToNodeSpace(location);
			CCSprite sprite = null;
			isMove = false;
			for (int i = 0; i < imgTarget.length; i++) {
				sprite = imgTarget[i];
				CGRect rect = sprite.getBoundingBox();
				if (rect.contains(locationInGameLayer.x, locationInGameLayer.y)) {
					BaseObject obj = (BaseObject)sprite.getUserData();
					if (obj.getState() == 1) {
						isMove = true;
						isClickable = false;
						selectSprite = sprite;
						// Raising the z order by 100 draws the dragged target above the other one.
						sprite.getParent().reorderChild(sprite, sprite.getZOrder() + 100);
						sprite.setScale(1.2f);
						SpriteUtil.moveTo(sprite, locationInGameLayer, 0.05f, null, "");
						break;
					}
				}
			}
			// The superclass sees every touch during play, whether or not a target was hit.
			return super.ccTouchesBegan(event);
		} 
		return false;
	}
	
	/**
	 * successCount starts at 2. The first call leaves 1, and the second leaves 0 and switches to
	 * STATE_END.
	 */
	public void checkComplete(Object obj) {
		CommonClass.debug("successCount : " + successCount);
		successCount--;
		if (successCount <= 0) {
			stateChange(STATE_END);
		}
	}

	/**
	 * This emits a 0.1 s burst from objMoveParticles at the point converted to game-layer space,
	 * and the burst removes itself when it finishes.
	 */
	public void makeParticle(String fileName, CGPoint point) {
		CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParticles);
		parti.setDuration(0.1f);
		parti.setSpeed(60);
		parti.setAutoRemoveOnFinish(true);
		parti.setPosition(convertGameLayerPoint(point));
		addSpriteToGameLayer(parti, 100);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		if (isMove) {
			// The sprite jumps straight to the finger with no easing, after the short move begun
			// on touch-down.
			CGPoint locationInGameLayer = convertGameLayerPoint(location);
			selectSprite.setPosition(locationInGameLayer);	
		}
		return super.ccTouchesMoved(event);
	}
	
	/**
	 * This stops the sender's actions on each call. After three calls it starts a 350x350 twinkle
	 * at the game layer's origin.
	 */
	public void function_completed(Object sender) {
		CCSprite bonusImage = (CCSprite)sender;
		bonusImage.stopAllActions();
		flowerCount--;
		if (flowerCount <= 0) {
			GameScene.goTwinkle(layerGame, CGPoint.ccp(0, 0), CGSize.make(350,350), successCount, TWINK, this, "checkComplete");
		} 
	}
	
	/**
	 * This runs after fixedDragObject's scale pulse. completeCount goes from 2 to 1 to 0 as each
	 * target is placed.
	 */
	public void functionEnd(Object sender) {
		completeCount--;
		StageObject obj = (StageObject)selectSprite.getUserData();
		soundManager.playEffect(R.raw.snd_q_04);
		// For the crown (index 1), the animated right arm is swapped for a still sprite and the
		// crown switches to its second animation.
		if (obj.getIndex() == 1) {
			imgRightHand.stopAllActions();
			imgRightHand.removeSelf();
			addSpriteToGameLayer(SpriteUtil.sprite(strImgPath + "img_princess_armright2.png", 498, 242), 2);
			CCAnimation animation = SpriteUtil.getAnimationByIndex(strImgPath + "queen.plist", "img_crown2_%d.png", "crown", 0.1f, 4, 0);
			imgTarget[1].stopAllActions();
			imgTarget[1].runAction(CCRepeatForever.action(CCAnimate.action(animation)));
		} else {
			CommonClass.debug("left hand");
			CCAnimation animation = SpriteUtil.getAnimationByIndex(strImgPath + "queenarm.plist", "img_princess_armleft2_%d.png", "left", 0.1f, 4, 0);
			// For the stick, the left arm moves onto the stick's end point (421,170) and plays the
			// holding animation, so the stick sprite itself is hidden.
			imgLeftHand.setPosition(421,170);
			imgLeftHand.stopAllActions();
			imgLeftHand.runAction(CCRepeatForever.action(CCAnimate.action(animation)));
			imgTarget[0].setVisible(false);
		}
		// Picking is re-enabled so the remaining target can be dragged.
		isClickable = true;
		// Both branches swap the face. Only the last placement also runs a twinkle at two points
		// that calls back checkComplete.
		if (completeCount > 0) {
			SpriteUtil.swapSprite(imgGirlFace, strImgPath + String.format("img_princess_face%d.png", obj.getTargetTag()));
		} else {
			CGPoint [] point = new CGPoint[]{ CGPoint.ccp(322, 317), CGPoint.ccp(541, 431) };
			SpriteUtil.swapSprite(imgGirlFace, strImgPath + String.format("img_princess_face%d.png", obj.getTargetTag()));
			GameScene.goTwinkle(layerGame, point, CGSize.make(0, 0), successCount, TWINK, this, "checkComplete");
		}
	}
	
	public void fixedDragObject(Object sender) {
		CCSprite object = (CCSprite)sender;
		// The rotation is reset before the pulse (0.2 s, scale 1.1, count 2), which names
		// functionEnd as its callback.
		object.stopAllActions();
		object.setRotation(0);
		SpriteUtil.scaleAndReverse(object, 0.2f, 1.1f, 2, this, "functionEnd");
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (isMove && selectSprite != null) {
			BaseObject obj = (BaseObject)selectSprite.getUserData();
			int index = obj.getIndex();
			// The target index stored in the sprite's user data selects its drop zone and its
			// resting spot, so index 0 (stick) and index 1 (crown) must stay aligned across
			// collisionRect, TARGET_START_POS and TARGET_END_POS. A hit sets state 2 so the target
			// can't be picked again.
			if ( CGRect.intersects(selectSprite.getBoundingBox(), collisionRect[index]) ) {
				obj.setState(2);
				// The target shrinks to 0.4 over 0.3 s while moving to its end point, and
				// fixedDragObject runs after that.
				SpriteUtil.moveToAndScaleAndRotate(selectSprite, TARGET_END_POS[index], 0.3f, 0.4f, 0.0f, this, "fixedDragObject");	
			} else {
				// On a miss, the target returns to its start point at scale 1.0 with no callback,
				// so picking is re-enabled right away and an error sound plays.
				SpriteUtil.moveToAndScaleAndRotate(selectSprite, TARGET_START_POS[obj.getIndex()], 0.2f, 1.0f, 0.0f, this, "");
				isClickable = true;
				soundManager.playEffect(R.raw.snd_q_05);
			}
		}
		// This is cleared on every release, so later moves don't drag selectSprite.
		isMove = false;
		return super.ccTouchesEnded(event);
	}
	@Override
	public void startEndingAnimation() {
		// No ending animation plays; the stage ends at once.
		endStage();
	}
	@Override
	public void startPlayingAnimation() {
		
	}
	public static CCScene scene(StageInfo stage, OnActivityAction onActivityAction) {
		CCScene scene = CCScene.node();
		// The layer gets no stage-control listener and reports through the activity callback set
		// next.
		QueenLayer layer = new QueenLayer(stage, null);
		layer.setOnActivityAction(onActivityAction);
		scene.addChild(layer);

		return scene;
	}
}
