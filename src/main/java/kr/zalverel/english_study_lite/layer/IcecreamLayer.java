/*
 * A drag-and-drop stage: the player drags each of three ice creams into a box. Touch-begin picks
 * up an ice cream whose BaseObject state is 1, touch-move makes it follow the finger, and
 * touch-end either drops it into the box or slides it back to where it started. Each drop that
 * lands ends in function_completed, which counts down flowerCount. When that count reaches zero, a
 * twinkle effect runs and calls back checkComplete, which counts down successCount until the stage
 * switches to STATE_END.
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

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class IcecreamLayer extends StageControlLayer {

	CCSprite selectSprite;
	public static final int TAG_FLOWER_GROUND = 2000;
	public static final int TAG_ICECREAM = 1000;

	public static final float[] ANGLE = new float[] {-6.5f, 32.3f, 56.0f};
	/**
	 * Indexed by the BaseObject index given in initView, and matching the sprites' initial
	 * positions: 0 is vanilla at (624, 394), 1 is strawberry at (709, 415), 2 is chocolate at
	 * (722, 329).
	 */
	public static final CGPoint[] ICECREAM_START_POS = {CGPoint.ccp(624, 394), CGPoint.ccp(709, 415), CGPoint.ccp(722, 329)};
	/**
	 * Resting spot inside the box for each ice cream, using the same index as ICECREAM_START_POS.
	 */
	public static final CGPoint[] ICECREAM_END_POS = {CGPoint.ccp(189, 185), CGPoint.ccp(81, 145), CGPoint.ccp(218, 90)};
	public static final CGPoint[] groundPos = new CGPoint[] { CGPoint.ccp(361, 272),
			CGPoint.ccp(536, 209), CGPoint.ccp(652, 268) };

	public static final int TAG_BROKE1 = TAG_ICECREAM;

	CCSprite imgVanilla;
	CCSprite imgChoco;
	CCSprite imgStrawberry;
	CCSprite imgBox1, imgBox2, imgBack;
	CCSprite imgFlowerBaby1, imgFlowerBaby2, imgFlowerBaby3;
	/**
	 * Decremented once per checkComplete call; the stage ends on the fourth call, when it goes
	 * from 1 to 0.
	 */
	private int successCount = 4;
	/**
	 * One count per ice cream; the third successful drop brings it to 0 and starts the twinkle.
	 */
	private int flowerCount = 3;

	/**
	 * Set only by a touch-begin during play, so move and end handling ignore touches that did not
	 * pick anything up.
	 */
	private boolean isMove;

	public IcecreamLayer(StageInfo stageInfo, IStageControl action) {
		super(stageInfo, action);
		init();
	}

	@Override
	protected void init() {
		super.init();
		imageLoad();
	}

	private void imageLoad() {
		initView();
	}

	private void initView() {
		imgBox1 = SpriteUtil.sprite(strImgPath + "img_icecream_box.png", 163, 210);
		imgBox2 = SpriteUtil.sprite(strImgPath + "img_icecream_box_body.png", 162, 109);
		imgBack = SpriteUtil.sprite(strImgPath + "img_back_icecream.png", 634, 330);
		// The tags must stay consecutive from TAG_ICECREAM, because touch handling finds
		// the ice creams as TAG_ICECREAM + i.
		imgVanilla = SpriteUtil.sprite(strImgPath + "img_icecream_vanilla.png", 624, 394, TAG_ICECREAM);
		imgStrawberry = SpriteUtil.sprite(strImgPath + "img_icecream_strawberry.png", 709, 415, TAG_ICECREAM + 1);
		imgChoco = SpriteUtil.sprite(strImgPath + "img_icecream_choco.png", 722, 329, TAG_ICECREAM + 2);

		imgVanilla.setScale(0.8f);
		imgStrawberry.setScale(0.8f);
		imgChoco.setScale(0.8f);
		// The index stored here selects the start and end positions when the sprite is dropped.
		imgVanilla.setUserData(new BaseObject(0));
		imgStrawberry.setUserData(new BaseObject(1));
		imgChoco.setUserData(new BaseObject(2));

		SpriteUtil.appear3(imgVanilla, 0.5f, 0.8f, 0.05f, -1, this, "");
		SpriteUtil.appear3(imgStrawberry, 0.5f, 0.8f, 0.05f, -1, this, "");
		SpriteUtil.appear3(imgChoco, 0.5f, 0.8f, 0.05f, -1, this, "");

		addSpriteToGameLayer(imgBox1, 0);
		addSpriteToGameLayer(imgBack, 0);
		// The box body sits at z 7, above the ice creams at z 1, so it is drawn over them once
		// they reach their end positions.
		addSpriteToGameLayer(imgBox2, 7);

		addSpriteToGameLayer(imgVanilla, 1);
		addSpriteToGameLayer(imgChoco, 1);
		addSpriteToGameLayer(imgStrawberry, 1);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent me) {
		boolean res = false;
		if (state == STATE_PLAYING) {
			// Screen coordinates have a top-left origin; they are converted to GL space and then
			// into layerGame's space, where the sprite bounding boxes live.
			CGPoint point = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(me.getX(), me.getY()));
			CGPoint convPoint = layerGame.convertToNodeSpace(point);
			isMove = false;
			// Tags are checked in the order vanilla, strawberry, chocolate, so where sprites
			// overlap the first matching one in that order is picked.
			for (int i = 0; i < 3; i++) {
				CCSprite sprite = (CCSprite) getSpriteByGameLayer(i + TAG_ICECREAM);
				if (sprite.getBoundingBox().contains(
						convPoint.x,
						convPoint.y)) {
					BaseObject obj = (BaseObject) sprite.getUserData();
					// A dropped ice cream has state 2, so it can no longer be picked up.
					if (obj.getState() == 1) {
						isMove = true;
						selectSprite = sprite;

						break;
					}
				}
			}
			res = super.ccTouchesBegan(me);
		}
		return res;
	}

	public void checkComplete(Object sender) {
		CommonClass.debug("successCount : " + successCount);
		// Example: starting from 4, the fourth call leaves 0 and moves the stage to STATE_END.
		successCount--;
		if (successCount <= 0) {
			stateChange(STATE_END);
		}

	}

	/**
	 * Fires a short (0.1 s) particle burst at pos on z 100, above every other game-layer sprite;
	 * the system removes itself once finished.
	 */
	public void makeParticle(String file, CGPoint pos) {

		CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParticles);
		parti.setDuration(0.1f);
		parti.setSpeed(60);
		parti.setAutoRemoveOnFinish(true);
		parti.setPosition(convertGameLayerPoint(pos));
		addSpriteToGameLayer(parti, 100);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent me) {
		CGPoint point = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(me.getX(), me.getY()));

		if (isMove) {
			CGPoint convPoint = convertGameLayerPoint(point);
			// Sets the position directly, so the ice cream's centre jumps to the finger rather
			// than keeping the offset where it was grabbed.
			selectSprite.setPosition(convPoint);
		}
		return super.ccTouchesMoved(me);
	}

	/**
	 * Callback of the drop animation; sender is the ice cream that was moved.
	 */
	public void function_completed(Object sender) {
		CCSprite sprite = (CCSprite) sender;
		sprite.stopAllActions();

		flowerCount--;
		if (flowerCount <= 0) {
			// Runs only once all three ice creams are boxed, and passes the current successCount
			// with checkComplete as the callback.
			GameScene.goTwinkle(layerGame, CGPoint.ccp(0, 0), CGSize.make(350, 350), successCount, 2, this, "checkComplete");
		}
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent me) {

		if (isMove && selectSprite != null) {
			BaseObject obj = (BaseObject) selectSprite.getUserData();
			int index = obj.getIndex();
			// The drop counts only when the ice cream's whole bounding box lies inside imgBox1's
			// box; a partial overlap sends it back.
			if (CGRect.containsRect(imgBox1
					.getBoundingBox(), selectSprite.getBoundingBox())) {
				obj.setState(2);
				SpriteUtil.moveToAndScaleAndRotate(selectSprite, ICECREAM_END_POS[index], 0.1f,
						1.0f, 0.0f, this, "function_completed");
				soundManager.playEffect(R.raw.snd_i_06);
			} else {
				selectSprite.runAction(CCMoveTo.action(0.5f, ICECREAM_START_POS[index]));
				soundManager.playEffect(R.raw.snd_i_05);
			}
		}
		// Cleared on every touch-end, so the next drag must begin with a new pick in
		// ccTouchesBegan.
		isMove = false;
		return super.ccTouchesEnded(me);
	}

	@Override
	public void startEndingAnimation() {
		endStage();
	}

	public static CCScene scene(StageInfo stageInfo, OnActivityAction action) {
		CCScene s = CCScene.node();
		// No IStageControl is passed; the activity callback is attached through the setter
		// instead.
		IcecreamLayer layer = new IcecreamLayer(stageInfo, null);
		layer.setOnActivityAction(action);
		s.addChild(layer);
		return s;
	}

	@Override
	public void startPlayingAnimation() {

	}
}
