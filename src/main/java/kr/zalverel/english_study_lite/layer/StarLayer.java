/*
 * Runs a star-lighting stage: five dark star sprites sit on a night scene with drifting clouds, a
 * moon face and a lamp, and tapping a star lights it once and changes the moon face to match. In
 * the playing state, each touch is mapped into the game layer and tested against every star's
 * bounds, and touchKey counts completeCount down from the 5 set in init. When that count reaches
 * zero, the light overlay fades, the lamp moves and animates, and GameScene.goTwinkle is given
 * checkComplete, which counts successCount down to zero before switching to STATE_END.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.MathUtil;
import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.StageInfo;
import kr.zalverel.english_study_lite.object.StageObject;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class StarLayer extends StageControlLayer {
	public static final int TAG_NOTE1 = 1000;
	public static final int TAG_STAR = 2000;
	public static final int TAG_STICK = 3000;

	private CCSprite imgBack, imgLamp, imgMoonFace, imgCloudBack, imgMoon,
			imgCloud1, imgCloud2;
	/**
	 * One sprite per starPosition entry; touchKey and ccTouchesBegan index this array directly, so
	 * its length matches the five positions and the completeCount of 5.
	 */
	private CCSprite[] imgStar = new CCSprite[5];

	private boolean isMove;
	CCSprite selectSprite;
	/**
	 * Counted down by checkComplete, and the stage ends when it reaches 0; its current value is
	 * also passed to goTwinkle.
	 */
	private int successCount = 4;
	
	public StarLayer(StageInfo sInfo, IStageControl event) {
		super(sInfo, event);

		init();
	}

	@Override
	protected void init() {
		super.init();

		imageLoad();

		// Set after super.init(); touchKey decrements it once per star, so the finale starts when
		// the last unlit star of the five is tapped.
		completeCount = 5;
	}

	private void imageLoad() {
		initView();
	}

	private void initView() {
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		cache.addSpriteFrames(strImgPath + "star.plist");

		// Game-layer coordinates, one per star, matched by index to the frames img_stardark0.png
		// to img_stardark4.png from star.plist.
		CGPoint[] starPosition = { CGPoint.ccp(183, 412), CGPoint.ccp(262, 400),
				CGPoint.ccp(396, 230), CGPoint.ccp(555, 276),
				CGPoint.ccp(352, 90) };

		for (int i = 0; i < imgStar.length; i++) {
			imgStar[i] = SpriteUtil
					.sprite(cache
							.getSpriteFrame(String
									.format("img_stardark%d.png",i)),
							starPosition[i].x, starPosition[i].y, TAG_STAR + i);
			// State 1 marks the star as unlit; touchKey moves it to 2 and ignores stars already at
			// 2, so a second tap on the same star changes nothing.
			StageObject obj = new StageObject(TAG_STAR + i, 0);
			obj.setIndex(i);
			obj.setState(1);
			imgStar[i].setUserData(obj);
			addSpriteToGameLayer(imgStar[i], 1);

			SpriteUtil.scaleAndReverse(imgStar[i], 0.15f, 1f, 0.1f, 0, -1,
					null, "");
		}

		imgCloudBack = SpriteUtil.sprite(strImgPath + "img_cloud0.png", 179,
				60);
		// The start x is arc4random() % 800, so each cloud begins somewhere across the 800-unit
		// width before moveCloud drifts it left.
		imgCloud1 = SpriteUtil.sprite(strImgPath + "img_cloud1.png",
				MathUtil.arc4random() % 800, 263);
		imgCloud2 = SpriteUtil.sprite(strImgPath + "img_cloud2.png",
				MathUtil.arc4random() % 800, 210);
		imgMoon = SpriteUtil.sprite(strImgPath + "img_moon.png", 135, 159);
		imgBack = SpriteUtil.sprite(strImgPath + "img_light.png", 400, 240);
		imgMoonFace = SpriteUtil.sprite(strImgPath + "img_moonface5.png", 160,
				92);

		imgLamp = SpriteUtil.getAnimationSpriteByIndex(strImgPath
				+ "lamp.plist", "img_lamb_%d.png", "lamb", 0.1f, 6, 0);
		imgLamp.setPosition(690, 49);

		// Scenery goes at z 0, behind the stars at 1, the lamp at 2 and the light overlay at 3.
		addSpriteToGameLayer(imgCloud1, 0);
		addSpriteToGameLayer(imgCloud2, 0);
		addSpriteToGameLayer(imgMoon, 0);
		addSpriteToGameLayer(imgMoonFace, 0);

		addSpriteToGameLayer(imgCloudBack, 0);

		addSpriteToGameLayer(imgLamp, 2);
		addSpriteToGameLayer(imgBack, 3);

		schedule("moveCloud");
	}

	/**
	 * Moves cloud1 1.2 units left per call and cloud2 0.6 units, so cloud2 drifts at half the
	 * speed. A cloud wraps once its x drops below minus half its width and reappears at 800 plus
	 * half its width. Example: with a width of 200 it wraps when x < -100 and restarts at x = 900.
	 */
	public void moveCloud(float time) {

		imgCloud1.setPosition(imgCloud1.getPositionRef().x - 1.2f,
				imgCloud1.getPositionRef().y);
		if (imgCloud1.getPositionRef().x < -(imgCloud1.getBoundingBox().size.width / 2)) {
			imgCloud1.setPosition(
					800 + imgCloud1.getBoundingBox().size.width / 2,
					imgCloud1.getPositionRef().y);
		}

		imgCloud2.setPosition(imgCloud2.getPositionRef().x - 0.6f,
				imgCloud2.getPositionRef().y);
		if (imgCloud2.getPositionRef().x < -(imgCloud2.getBoundingBox().size.width / 2)) {
			imgCloud2.setPosition(
					800 + imgCloud2.getBoundingBox().size.width / 2,
					imgCloud2.getPositionRef().y);
		}
	}

	public void actionWinter(Object obj) {
		CCSprite sprite = (CCSprite) obj;

	}

	public void function_addTreeSnow(Object obj) {
		CCSprite imgTreeSnow = SpriteUtil.sprite(strImgPath
				+ "img_tree_snow.png", 125, 102, 0, 0);
		SpriteUtil.FadeTo(imgTreeSnow, 1, 255, this, "");
		addSpriteToGameLayer(imgTreeSnow, 3);
	}

	public void removeSnow(Object obj) {
		CCNode node = (CCNode) obj;
		node.removeSelf();
	}

	/**
	 * Acts only on a star not already at state 2: it plays the tap sound, swaps the dark frame for
	 * img_star<index>.png, shows moon face <index>, then decrements completeCount. Only the tap
	 * that brings the count to 0 starts the finale.
	 */
	private void touchKey(int index) {
		StageObject stageObj = (StageObject)imgStar[index].getUserData();
		if(stageObj.getState()!=2) {
			stageObj.setState(2);
			soundManager.playEffect(R.raw.snd_s_04);
			CommonClass.debug("index : " + String.format("img_star%d.png", index));
			SpriteUtil.swapSprite(imgStar[index], strImgPath+String.format("img_star%d.png",index));
			SpriteUtil.swapSprite(imgMoonFace, String.format(strImgPath+"img_moonface%d.png",index));
			completeCount--;
			if(completeCount <= 0) {
				SpriteUtil.fadeOut(imgBack, 1f, null, "");
				SpriteUtil.moveToAndScaleAndRotate(imgLamp, CGPoint.ccp(370, 237), 1.7f, 1f, -30f, null, "");
				imgLamp.runAction(CCRepeatForever.action(CCAnimate.action(imgLamp.animationByName("lamb"))));
				CGPoint[] point = new CGPoint[4];
				point[0] = CGPoint.ccp(205, 416);
				point[1] = CGPoint.ccp(532, 275);
				point[2] = CGPoint.ccp(345, 87);
				point[3] = CGPoint.ccp(511, 120);
				soundManager.playEffect(R.raw.snd_s_05);
				soundManager.playEffect(R.raw.snd_s_06);
				GameScene.goTwinkle(layerGame, point, CGSize.make(0,0), successCount, 4, this, "checkComplete");
			}
			CommonClass.debug("note : " + stageObj.getTargetTag());
		}
	}

	public void hideStick(float time) {
		CCSprite stick = (CCSprite) getSpriteByGameLayer(TAG_STICK);
		completeCount--;
		SpriteUtil.FadeTo(stick, 0.3f, 0, this, "removeStick");
		unschedule("hideStick");
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// state 1: stage is being played
		if (state == STATE_PLAYING) {
			// The Android touch is converted to GL coordinates and then into layerGame space,
			// because the stars are children of the game layer and their bounding boxes use its
			// coordinates.
			CGPoint point = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()));
			point = layerGame.convertToNodeSpace(point);
			// Every star is tested, so a touch inside overlapping bounds lights each of them.
			for(int i = 0; i < imgStar.length; i++) {
				if(imgStar[i].getBoundingBox().contains(point.x, point.y))touchKey(i);
			}
			isMove = false;
			
			return super.ccTouchesBegan(event);
		}
		// Outside STATE_PLAYING the touch is not claimed.
		return false;
	}

	/**
	 * Each call lowers successCount by one; from the starting value of 4, the fourth call switches
	 * to STATE_END.
	 */
	public void checkComplete(Object obj) {
		CommonClass.debug("successCount : " + successCount);
		successCount--;
		if (successCount <= 0) {
			stateChange(STATE_END);
		}
	}

	public void makeParticle(String fileName, CGPoint point) {
		CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParticles);
		parti.setDuration(0.1f);
		parti.setSpeed(60f);
		parti.setAutoRemoveOnFinish(true);
		parti.setPosition(convertGameLayerPoint(point));
		addSpriteToGameLayer(parti, 100);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint point = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		if (isMove) {
			point = convertGameLayerPoint(point);
			selectSprite.setPosition(point);
		}
		return super.ccTouchesMoved(event);
	}

	/**
	 * Hides the finished sprite and decrements completeCount; at 0 it starts a twinkle over an
	 * 800x350 area from (30,30), with checkComplete as the callback.
	 */
	public void function_completed(Object obj) {
		CCSprite sprite = (CCSprite) obj;
		sprite.stopAllActions();
		sprite.setVisible(false);
		completeCount--;
		if (completeCount <= 0) {
			GameScene.goTwinkle(layerGame, 
					CGPoint.ccp(30,30), CGSize.make(800,350), successCount, 2, 
					this, "checkComplete");
		}
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		isMove = false;
		return super.ccTouchesEnded(event);
	}

	@Override
	public void startEndingAnimation() {
		endStage();
	}

	@Override
	public void startPlayingAnimation() {
	}
	
	/**
	 * Builds a scene around a new StarLayer with a null IStageControl; the activity callback is
	 * set afterwards.
	 */
	public static CCScene scene(StageInfo sInfo, OnActivityAction onAction) {
		CCScene s = CCScene.node();
		StarLayer layer = new StarLayer(sInfo,null);
		layer.setOnActivityAction(onAction);
		s.addChild(layer);
		return s;
	}

}
