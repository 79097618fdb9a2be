/*
 * Runs a stage where three animated ribbons are dragged from their start points onto matching
 * target outlines. initView builds the scene on the game layer created by the base class. The
 * three touch handlers pick a ribbon (only while playing), move it with the finger, and on release
 * either snap it onto its target or send it back. A placed ribbon chains fixedDragObject and then
 * functionEnd, which count down completeCount. The last placement starts a twinkle whose callbacks
 * count down successCount in checkComplete until the stage switches to STATE_END and leaves
 * through endStage.
 */
package kr.zalverel.english_study_lite.layer;

import static org.cocos2d.types.CGPoint.ccp;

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

public class RibbonLayer extends StageControlLayer {
	/**
	 * Base tag for the ribbons: ribbon i gets tag TAG_TOY + i, so 2000, 2001 and 2002.
	 */
	public static final int TAG_TOY = 2000;
	public static final float ANGLE[] = { -6.5f, 32.3f, 56.0f };
	/**
	 * Start, end and ring positions are indexed by ribbon number 0 to 2 and must stay as long as
	 * imgRibbon; ribbons snap back to RIBBON_START_POS and land on RIBBON_END_POS.
	 */
	public static final CGPoint RIBBON_START_POS[] = { ccp(219, 421),
			ccp(66, 317), ccp(124, 393) };
	public static final CGPoint RIBBON_END_POS[] = { ccp(607, 269),
			ccp(352, 193), ccp(510, 165) };
	public static final CGPoint groundPos[] = { ccp(361, 272), ccp(536, 209),
			ccp(652, 268) };

	public static final int TAG_ICECREAM = 1000;
	public static final int TAG_BROKE1 = 1000;
	
	/**
	 * A released ribbon rests at z-order ZORDER_TOY + index, which replaces the +100 raise it gets
	 * while dragged.
	 */
	public static final int ZORDER_TOY = 5;

	public static final CGRect collisionLocation = CGRect.make(480, 242, 150,
			100);
	
	
	private CCSprite imgBack;
	private CCSprite imgLeftTopBack;
	private CCSprite imgGirlBody;
	private CCSprite imgGirlFace;
	private CCSprite imgPeg;
	
	private CCSprite imgHand;
	/**
	 * Arrays of three filled by initView; each slot number is also the ribbon's index stored in
	 * its StageObject.
	 */
	private CCSprite imgRibbon[] = new CCSprite[3];
	private CCSprite imgRibbonTarget[] = new CCSprite[3];
	private CCSprite imgRibbonRing[] = new CCSprite[3];
	
	private static final CGPoint RIBBONRING_POS[] = { ccp(196, 431),
		ccp(72, 329), ccp(108, 432) };

	/**
	 * Counts down once per checkComplete callback; the twinkle is started with this count, and
	 * reaching zero ends the stage.
	 */
	private int successCount = 3;
	private int flowerCount = 3;
	
	/**
	 * isMove is true only between a touch that picked a ribbon and the next touch end;
	 * selectSprite keeps the ribbon picked last.
	 */
	private boolean isMove;
	CCSprite selectSprite;

	public RibbonLayer(StageInfo stageInfo, IStageControl control) {
		super(stageInfo, control);

		init();
	}

	@Override
	protected void init() {
		// super.init() must run first because it creates layerGame, which imageLoad adds every
		// sprite to; completeCount is then set to one per ribbon.
		super.init();

		imageLoad();
		
		completeCount = 3;
	}

	private void imageLoad() {
		initView();
	}

	private void initView() {
		// 플리슽따 프레입 캐치를 통해서 오브제에 쓰이는것만 따로 불러일으키자.
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("common/twinkle.plist");

		imgBack = SpriteUtil.sprite(strImgPath + "img_bg0.png", 451, 252);
		imgLeftTopBack = SpriteUtil.sprite(strImgPath + "img_bg1.png", 166, 344);
		imgGirlBody = SpriteUtil.sprite(strImgPath + "img_girl_body.png", 526, 219);
		imgGirlFace = SpriteUtil.sprite(strImgPath + "img_girl_face0.png", 466, 290);

		imgPeg = SpriteUtil.sprite(strImgPath + "img_peg.png", 139, 401);
		imgHand = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "ribbon.plist",
				"img_arm0_%d.png", "arm", 0.1f, 4, 0);
		imgHand.setPosition(417, 180);

		// The arm loops its four-frame animation until the last ribbon is placed, when functionEnd
		// swaps it for a still image.
		imgHand.runAction(CCRepeatForever.action(CCAnimate.action(imgHand.animationByName("arm"), false)));

		addSpriteToGameLayer(imgBack, DEPTH_1);
		addSpriteToGameLayer(imgLeftTopBack, DEPTH_1);
		addSpriteToGameLayer(imgGirlBody, DEPTH_1);
		addSpriteToGameLayer(imgGirlFace, DEPTH_1);
		addSpriteToGameLayer(imgPeg, DEPTH_1);

		// 오브젝트를 에드하자.
		for (int i = 0; i < imgRibbon.length; i++) {
			imgRibbon[i] = SpriteUtil.getAnimationSpriteByIndex(strImgPath
					+ "ribbon.plist", String.format("img_ribbon%d", i)
					+ "_%d.png", "toy", 0.1f, 4, 0);
			imgRibbon[i].setTag(TAG_TOY + i);
			imgRibbon[i].setPosition(RIBBON_START_POS[i]);

			// Each ribbon's StageObject holds state 1 (draggable) or 2 (placed), its index into
			// the position arrays, and target tag i + 1, which picks the girl's face image shown
			// once it is placed.
			StageObject obj = new StageObject(TAG_TOY, i + 1);
			obj.setState(1);
			obj.setIndex(i);
			imgRibbon[i].setUserData(obj);
			imgRibbon[i].runAction(CCRepeatForever.action(CCAnimate.action(imgRibbon[i]
					.animationByName("toy"))));

			addSpriteToGameLayer(imgRibbon[i], DEPTH_3);

			imgRibbonRing[i] = SpriteUtil.spriteFromFrame("img_string" + i + ".png", RIBBONRING_POS[i].x,
					RIBBONRING_POS[i].y, 0);
			addSpriteToGameLayer(imgRibbonRing[i], DEPTH_2);

			imgRibbonTarget[i] = SpriteUtil.sprite(strImgPath
					+ String.format("img_ribbon_target_%d.png", i),
					RIBBON_END_POS[i].x, RIBBON_END_POS[i].y);
			addSpriteToGameLayer(imgRibbonTarget[i], DEPTH_2);
		}

		// Added last at z 10, above the ribbons at DEPTH_3, so the arm is drawn over them.
		addSpriteToGameLayer(imgHand, 10);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Outside STATE_PLAYING the touch is dropped, and the base check for letter and word taps
		// is skipped too.
		if (state != STATE_PLAYING) {
			return false;
		}

		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		// Ribbon bounds are in game-layer space, so the GL point is converted before the hit test.
		CGPoint locationInGameLayer = layerGame.convertToNodeSpace(location);
		isMove = false;

		for (int i = 0; i < imgRibbon.length; i++) {
			CCSprite sprite = imgRibbon[i];
			if (sprite.getBoundingBox().contains(locationInGameLayer.x,
					locationInGameLayer.y)) {
				
				BaseObject obj = (BaseObject) sprite.getUserData();

				// Only a ribbon still in state 1 can be picked up; the first hit wins, and the
				// ring under it is hidden while it is held.
				if (obj.getState() == 1) {
					isMove = true;
					selectSprite = sprite;

					// Raising the z-order by 100 keeps the held ribbon above every other ribbon in
					// the game layer.
					sprite.getParent().reorderChild(sprite,
							sprite.getZOrder() + 100);
					sprite.setScale(1.2f);

					SpriteUtil
							.moveTo(sprite, locationInGameLayer, 0.05f, null, "");
					
					imgRibbonRing[i].setOpacity(0);
					break;
				}
			}
		}

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		if (isMove) {
			CGPoint locationInGameLayer = convertGameLayerPoint(location);
			selectSprite.setPosition(locationInGameLayer);
		}

		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		if (isMove && selectSprite != null) {
			BaseObject obj = (BaseObject) selectSprite.getUserData();
			final int index = obj.getIndex();
			CGRect rect = selectSprite.getBoundingBox();

			// Release succeeds only when the ribbon's box overlaps the target with the same index;
			// for example ribbon 1 counts only over imgRibbonTarget[1].
			if (CGRect.intersects(rect, imgRibbonTarget[index]
					.getBoundingBox())) {
				// State 2 stops it being picked up again; it shrinks to scale 0.4 while spinning
				// two full turns over 0.3 s onto RIBBON_END_POS, then calls fixedDragObject.
				obj.setState(2);

				selectSprite.setRotation(0);
				SpriteUtil.moveToAndScaleAndRotate(selectSprite,
						RIBBON_END_POS[index], 0.3f, 0.4f, 360 * 2, this,
						"fixedDragObject");

				selectSprite.getParent().reorderChild(selectSprite,
						ZORDER_TOY + index);

			} else {
				// On a miss the ribbon returns to its start at full scale, its ring fades back in,
				// and the lower z-order is restored.
				SpriteUtil.moveToAndScaleAndRotate(selectSprite,
						RIBBON_START_POS[obj.getIndex()], 0.2f, 1.0f, 0, this,
						"");
				SpriteUtil.FadeTo(imgRibbonRing[index], 0.2f, 255, null, "");
				selectSprite.getParent().reorderChild(selectSprite,
						ZORDER_TOY + index);
				soundManager.playEffect(R.raw.snd_r_05);
			}
		}

		isMove = false;
		return super.ccTouchesEnded(event);
	}

	public void fixedDragObject(java.lang.Object sender) {
		final CCSprite sprite = (CCSprite) sender;
		// Stopping all actions also ends the ribbon's looping animation before the pulse that
		// finishes in functionEnd.
		sprite.stopAllActions();
		sprite.setRotation(0);
		
		
		SpriteUtil.scaleAndReverse(sprite, 
					0.2f,
					1.1f,
					2,
			    this,
				"functionEnd");
		soundManager.playEffect(R.raw.snd_r_04);
	}

	public void functionEnd(java.lang.Object sender) {
		// Worked order: completeCount goes 3→2→1 on the first two placements, each showing the
		// face for that ribbon's target tag; the third reaches 0 and shows face 3 whichever ribbon
		// it was.
		completeCount--;
		
		// The face number comes from sender, the ribbon whose placement just ended.
		StageObject obj = (StageObject) ((CCSprite) sender).getUserData();
		CommonClass.debug("face index : " + obj.getTargetTag());
		
		if (completeCount > 0) {
			SpriteUtil.swapSprite(imgGirlFace, strImgPath
					+ String.format("img_girl_face%d.png", obj.getTargetTag()));
		} else {
			CGPoint pos[] = { ccp(420, 206), ccp(640, 250), ccp(660, 80) };
			
			soundManager.playEffect(R.raw.snd_r_06);
			
			SpriteUtil.swapSprite(imgGirlFace, strImgPath
					+ String.format("img_girl_face%d.png", 3));
			// The twinkle gets successCount (3) and calls checkComplete, which ends the stage when
			// its count runs out.
			GameScene.goTwinkle(layerGame, pos, CGSize.make(0,0), successCount, 2, this, "checkComplete");

			imgHand.stopAllActions();
			imgHand.setRotation(0);
			// The animated arm is removed and a still arm sprite is added at DEPTH_2.
			imgHand.removeSelf();
			imgHand = SpriteUtil.sprite(strImgPath + "img_arm1.png", 453, 179);
			
			addSpriteToGameLayer(imgHand, DEPTH_2);
		}
	}
	
	public void function_completed(java.lang.Object sender) {
		CCSprite spt = (CCSprite)sender;
		spt.stopAllActions();
		
		// flowerCount starts at 3, so the third call starts a twinkle over a 350 by 350 area that
		// also reports to checkComplete.
		flowerCount--;
		if (flowerCount <= 0) {
			GameScene.goTwinkle(layerGame, ccp(0, 0), CGSize.make(350,350), successCount, 2, this, "checkComplete");
		}
	}
	
	public void checkComplete(java.lang.Object sender) {
		CommonClass.debug("successCount : " + successCount);
		// The third checkComplete call reaches zero and moves to STATE_END, which runs
		// startEndingAnimation and so endStage.
		successCount--;
		if (successCount <= 0) {
			stateChange(STATE_END);
		}
	}
	
	public void makeParticle(String plist, final CGPoint position) {


		// The burst uses the stage particle settings parsed in the base init, lasts 0.1 s and
		// removes itself when finished; its position is converted into game-layer space and it is
		// drawn at z 100.
		CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParticles);
		parti.setDuration(0.1f);
		parti.setSpeed(60.0f);
		parti.setAutoRemoveOnFinish(true);
		
		parti.setPosition(convertGameLayerPoint(position));
		addSpriteToGameLayer(parti, 100);
	}

	@Override
	public void startPlayingAnimation() {

	}

	@Override
	public void startEndingAnimation() {
		endStage();
	}

	public static CCScene scene(StageInfo stage, OnActivityAction mAction) {
		CCScene s = CCScene.node();
		// No IStageControl is passed, so state changes stay inside the layer; the activity
		// callback must be set because endStage and the home button call it.
		RibbonLayer layer = new RibbonLayer(stage, null);
		layer.setOnActivityAction(mAction);
		s.addChild(layer);
		return s;
	}
}
