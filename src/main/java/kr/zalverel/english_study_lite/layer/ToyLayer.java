/*
 * Runs a drag-and-drop stage in which five animated toys are carried into a toy box. initView
 * builds the scene and gives each toy a StageObject holding its index and a state: 1 means
 * draggable and 2 means placed. The touch handlers pick, drag and release a toy. A release over
 * collisionLocation slides the toy to its box slot, then fixedDragObject bounces it and calls
 * functionEnd. When completeCount reaches zero the box is replaced by a full one, the boy's pose
 * changes, and GameScene.goTwinkle calls checkComplete back until successCount runs out and the
 * stage moves to STATE_END.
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
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ToyLayer extends StageControlLayer {

	public static final float ANGLE[] = { -6.5f, 32.3f, 56.0f };
	public static final int TAG_BROKE1 = 1000;
	public static final int TAG_ICECREAM = 1000;
	public static final int TAG_TOY = 2000;
	public static final int ZORDER_TOY = 5;
	/**
	 * Resting place of each toy, indexed by the toy index stored in its StageObject; a release
	 * outside the box sends the toy back here.
	 */
	public static final CGPoint TOY_START_POS[] = new CGPoint[] {
			CGPoint.ccp(121, 167), CGPoint.ccp(282, 133),
			CGPoint.ccp(216, 95), CGPoint.ccp(120, 60), CGPoint.ccp(297, 70) };
	/**
	 * Slot inside the box for each toy, with the same indexing as TOY_START_POS; a toy dropped on
	 * the box slides here and shrinks to 0.4 scale.
	 */
	public static final CGPoint TOY_END_POS[] = new CGPoint[] {
			CGPoint.ccp(468, 206), CGPoint.ccp(562, 216),
			CGPoint.ccp(475, 122), CGPoint.ccp(588, 174), CGPoint.ccp(675, 250) };
	public static final CGPoint groundPos[] = new CGPoint[] {
			CGPoint.ccp(361, 272), CGPoint.ccp(536, 209), CGPoint.ccp(652, 268) };
	/**
	 * Drop zone over the box: on release, a toy is accepted if its bounding box intersects this
	 * rectangle, and that box is still scaled by 1.2 from the grab.
	 */
	public static final CGRect collisionLocation = CGRect.make(480, 242, 150,
			100);
	private CCSprite imgArm;
	private CCSprite imgBody;
	private CCSprite imgBox;
	private CCSprite imgBoxCap;
	private CCSprite imgEffect;
	private CCSprite imgFace;
	private CCSprite imgHead;
	private CCSprite imgRug;

	/**
	 * True only between a touch-down on a draggable toy and the next touch-up; ccTouchesMoved
	 * moves selectSprite only while this is set.
	 */
	private boolean isMove;
	/**
	 * Its length, 5, bounds the toy search in ccTouchesBegan and sets completeCount; the toys
	 * themselves are looked up by tag.
	 */
	private CCSprite[] imgToys = new CCSprite[5];
	/**
	 * Number of checkComplete calls left before the stage ends; it is also passed to each
	 * goTwinkle call.
	 */
	private int successCount = 3;
	/**
	 * Counted down by function_completed; the third call starts a 350 by 350 twinkle.
	 */
	private int flowerCount = 3;

	/**
	 * Toy last picked in ccTouchesBegan; it still points at that toy after release, so isMove, not
	 * this field, tells whether a drag is live.
	 */
	CCSprite selectSprite;

	public ToyLayer(StageInfo pInfo, IStageControl pListener) {
		super(pInfo, pListener);
		init();
	}

	/**
	 * Wraps a new layer in a scene with no stage listener and wires only the activity callback.
	 */
	public static CCScene scene(StageInfo pInfo, OnActivityAction pListener) {
		CCScene scene = CCScene.node();
		ToyLayer layer = new ToyLayer(pInfo, null);
		layer.setOnActivityAction(pListener);
		scene.addChild(layer);
		return scene;
	}

	@Override
	protected void init() {
		super.init();
		imageLoad();
		// One functionEnd call is expected per placed toy, so the final effects wait for all five.
		completeCount = imgToys.length;
	}

	private void imageLoad() {
		initView();
	}

	/**
	 * Scheduled every 0.5 s by initView, it flips the box twinkle between hidden and fully opaque,
	 * giving one flash per second.
	 */
	public void blink(float dt) {
		if (imgEffect.getOpacity() > 0)
			imgEffect.setOpacity(0);
		else
			imgEffect.setOpacity(255);
	}

	private void initView() {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"common/twinkle.plist");
		imgHead = SpriteUtil.sprite(strImgPath + "img_boy_head.png", 213, 345);
		imgRug = SpriteUtil.sprite(strImgPath + "img_rug.png", 201, 75);
		imgBody = SpriteUtil.sprite(strImgPath + "img_boy_body.png", 225, 167);
		imgFace = SpriteUtil.sprite(strImgPath + "img_boy_face0.png", 211, 294);

		imgBox = SpriteUtil.sprite(strImgPath + "img_toybox1.png", 564, 142);
		imgBoxCap = SpriteUtil
				.sprite(strImgPath + "img_toybox0.png", 577, 133);
		imgEffect = SpriteUtil
				.sprite(strImgPath + "img_twinkle.png", 522, 298);
		String img[] = new String[] { "img_toy_bear_%d.png", "img_toy_ball_%d.png",
				"img_toy_chair_%d.png", "img_toy_block_%d.png",
				"img_toy_duck_%d.png" };
		addSpriteToGameLayer(imgEffect, 0);
		schedule("blink", 0.5f);
		imgArm = SpriteUtil
				.addAnimationSpriteByIndex(layerGame, strImgPath
						+ "hand.plist", "img_boy_armright_%d.png", "hand",
						0.1f, 4, 0);
		imgArm.setPosition(280, 228);
		imgArm.runAction(CCRepeatForever.action(CCAnimate.action(imgArm
				.animationByName("hand"))));
		// Toys use z 5 to 9 (ZORDER_TOY + index), so the cap at z 10 draws over toys resting in
		// the box while the box body at z 0 sits behind them.
		addSpriteToGameLayer(imgRug, 0);
		addSpriteToGameLayer(imgBody, 1);
		addSpriteToGameLayer(imgHead, 2);
		addSpriteToGameLayer(imgFace, 2);
		addSpriteToGameLayer(imgBox, 0);
		addSpriteToGameLayer(imgBoxCap, 10);

		for (int i = 0; i < 5; i++) {

			CCSprite toy = SpriteUtil
					.getAnimationSpriteByIndex(strImgPath + "toy.plist", img[i]
							, "toy", 0.1f, 4, 0);

			// Tags 2000 to 2004 let touch handling find each toy through getSpriteByGameLayer; the
			// StageObject carries the index used for the position tables, and state 1 marks the
			// toy as draggable.
			toy.setTag(TAG_TOY + i);
			toy.setPosition(TOY_START_POS[i]);
			StageObject obj = new StageObject(TAG_TOY, 0);
			obj.setState(1);
			obj.setIndex(i);
			toy.setUserData(obj);
			toy.runAction(CCRepeatForever.action(CCAnimate.action(toy
					.animationByName("toy"))));
			addSpriteToGameLayer(toy, ZORDER_TOY + i);

		}

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (state != STATE_PLAYING) {
			return false;
		}

		// The screen touch is flipped to GL coordinates and then into layerGame space, which is
		// the space the toy positions use.
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local = layerGame.convertToNodeSpace(location);

		isMove = false;

		// The first toy in index order that contains the touch and is still in state 1 wins;
		// placed toys in state 2 are skipped, so they can't be picked again.
		for (int i = 0; i < imgToys.length; i++) {
			CCSprite spr = (CCSprite) getSpriteByGameLayer(TAG_TOY + i);
			if (spr.getBoundingBox().contains(local.x, local.y)) {
				BaseObject obj = (BaseObject) spr.getUserData();
				if (obj.getState() == 1) {
					isMove = true;
					selectSprite = spr;
					// Raising z by 100 lifts the held toy above the cap and the other toys;
					// ccTouchesEnded lowers it back to ZORDER_TOY + index. For the chair at index
					// 2, z goes from 7 to 107 and back to 7.
					spr.getParent().reorderChild(spr, spr.getZOrder() + 100);
					spr.setScale(1.2f);
					// Snaps the toy's center to the finger over 0.05 s.
					SpriteUtil.moveTo(spr, local, 0.05f, null, "");
					break;
				}
			}

		}

		return super.ccTouchesBegan(event);
	}

	/**
	 * Callback named in the goTwinkle calls; starting from 3, the third call brings successCount
	 * to 0 and ends the stage.
	 */
	public void checkComplete(Object sender) {
		CommonClass.debug("successCount : " + successCount);
		successCount--;
		if (successCount <= 0) {
			stateChange(STATE_END);
		}
	}

	public void makeParticle(String file, CGPoint location) {
		// The particle comes from objMoveParticles, runs for 0.1 s, removes itself when done and
		// sits at z 100 above the toys.
		CCParticleTest particle = CCParticleTest.particleWithPlist(objMoveParticles);
		particle.setDuration(0.1f);
		particle.setSpeed(60f);
		particle.setAutoRemoveOnFinish(true);
		particle.setPosition(convertGameLayerPoint(location));
		addSpriteToGameLayer(particle, 100);

	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local;
		// Without an active grab the move is only passed on to the base class.
		if (isMove) {
			local = convertGameLayerPoint(location);
			selectSprite.setPosition(local);
		}
		return super.ccTouchesMoved(event);
	}

	/**
	 * Stops the sender's actions and counts down flowerCount; at zero it twinkles a 350 by 350
	 * area from the origin with checkComplete as the callback.
	 */
	public void function_completed(Object sender) {
		CCSprite spr = (CCSprite) sender;

		spr.stopAllActions();
		flowerCount--;
		if (flowerCount <= 0) {
			GameScene.goTwinkle(layerGame, CGPoint.ccp(0, 0),
					CGSize.make(350, 350), successCount, 2, this,
					"checkComplete");
		}
	}

	/**
	 * Callback after each placed toy's bounce. Only the last of the completeCount calls swaps the
	 * empty box, cap and flashing effect for a full box that pulses three times. That call also
	 * replaces the animated arm with a still left arm, swaps in face1, and twinkles three points
	 * that report to checkComplete.
	 */
	public void functionEnd(Object sender) {

		completeCount--;

		if (completeCount <= 0) {

			imgBox.removeSelf();
			imgBoxCap.removeSelf();
			imgEffect.removeSelf();
			CCSprite spr = SpriteUtil.sprite(strImgPath + "img_toy.png", 577,
					159);
			addSpriteToGameLayer(spr, 15);
			SpriteUtil.scaleAndReverse(spr, 0.25f, 1.0f, 0.1f, 0.0f, 3, null,
					"");

			CGPoint points[] = new CGPoint[] { CGPoint.ccp(420, 206),
					CGPoint.ccp(640, 250), CGPoint.ccp(660, 80) };
			imgArm.removeSelf();
			CCSprite boyLeft = SpriteUtil.sprite(strImgPath
					+ "img_boy_amrleft.png", 261, 207);
			addSpriteToGameLayer(boyLeft, 0);
			SpriteUtil.swapSprite(imgFace, strImgPath + "img_boy_face1.png");
			GameScene.goTwinkle(layerGame, points, CGSize.make(0, 0),
					successCount, 2, this, "checkComplete");
		}

	}

	/**
	 * Reached when a toy ends its slide into the box: it halts the move, plays a two-repeat scale
	 * bounce that then calls functionEnd, and plays the placement sound.
	 */
	public void fixedDragObject(Object sender) {
		CCSprite sp = (CCSprite) sender;
		sp.stopAllActions();
		SpriteUtil.scaleAndReverse(sp, 0.2f, 1.0f, 0.1f, 0.1f, 2, this,
				"functionEnd");
		soundManager.playEffect(R.raw.snd_t_05);

	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (isMove && (selectSprite != null)) {
			BaseObject obj = (BaseObject) selectSprite.getUserData();
			int idx = obj.getIndex();
			if (CGRect.intersects(selectSprite.getBoundingBox(),
					collisionLocation)) {
				// Setting state 2 before the slide keeps the toy from being grabbed again while it
				// moves into the box.
				obj.setState(2);
				SpriteUtil.moveToAndScaleAndRotate(selectSprite,
						TOY_END_POS[idx], 0.3f, 0.4f, 0.0f, this,
						"fixedDragObject");
				// Returns the toy to its base z so the box cap covers it.
				selectSprite.getParent().reorderChild(selectSprite,
						ZORDER_TOY + idx);
			} else {
				// Missed drop: the toy slides back to its start point over 0.2 s at normal scale,
				// and the miss sound plays.
				SpriteUtil.moveToAndScaleAndRotate(selectSprite,
						TOY_START_POS[obj.getIndex()], 0.2f, 1.0f, 0.0f, this,
						"");
				selectSprite.getParent().reorderChild(selectSprite,
						ZORDER_TOY + idx);
				soundManager.playEffect(R.raw.snd_t_04);
			}
		}
		// Cleared on every release so that a later move without a grab does nothing.
		isMove = false;

		return super.ccTouchesEnded(event);
	}

	@Override
	public void startPlayingAnimation() {
	}

	@Override
	public void startEndingAnimation() {
		// No ending animation here; the stage ends at once.
		endStage();
	}

}
