/*
 * Runs a tap stage in which a unicorn must be touched three times before it takes off. Each tap on
 * the still unicorn starts a chain of one-shot scheduled steps, actionUnicorn1 through
 * actionUnicorn5, that cross-fades it with a hidden overlay sprite. The overlay's StageObject
 * holds the tap count and a state: 1 means tappable, 3 means animating and 2 means finished. After
 * the third tap, actionUnicorn5 swaps in a looping flight animation, slides the scenery away and
 * moves the moon, whose arrival calls actionUnicorn6 to end the stage. Throughout, a cloud scrolls
 * across the screen every frame.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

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
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class UnicornLayer extends StageControlLayer {

	public static final int TAG_KEY = 2000;
	public static final int TAG_NOTE1 = 1000;
	public static final int TAG_STICK = 3000;

	private CCSprite imgCloud;
	private CCSprite imgLand;
	private CCSprite imgLand2;
	private CCSprite imgMoon;
	private CCSprite imgStar;
	private CCSprite imgTree;
	private CCSprite imgUnicorn;
	private CCSprite imgUnicornUp;
	private boolean isMove;
	/**
	 * Passed to goTwinkle and counted down by checkComplete; the stage ends when it reaches 0.
	 */
	private int successCount = 4;
	private int touchStep = 0;

	CCSprite selectSprite;

	public UnicornLayer(StageInfo pInfo, IStageControl pListener) {
		super(pInfo, pListener);
		init();
	}

	public static CCScene scene(StageInfo pInfo, OnActivityAction pListener) {
		CCScene scene = CCScene.node();
		UnicornLayer layer = new UnicornLayer(pInfo, null);
		layer.setOnActivityAction(pListener);
		scene.addChild(layer);
		return scene;
	}

	@Override
	protected void init() {
		super.init();
		imageLoad();
		// function_completed counts this down and twinkles four points on the last call.
		completeCount = 3;
	}

	private void imageLoad() {
		initView();
	}

	/**
	 * Runs every frame and moves the cloud 1.2 units left. Once its center is half a width past
	 * the left edge, it reappears half a width past x = 800; for a 200-wide cloud, an x below -100
	 * jumps to 900.
	 */
	public void moveCloud(float dt) {
		imgCloud.setPosition(imgCloud.getPositionRef().x - 1.2f,
				imgCloud.getPositionRef().y);
		if (imgCloud.getPositionRef().x < -(imgCloud.getBoundingBox().size.width / 2)) {
			imgCloud.setPosition(800 + imgCloud.getBoundingBox().size.width / 2,
					imgCloud.getPositionRef().y);
		}
	}

	private void initView() {

		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		cache.addSpriteFrames(strImgPath + "unicorn.plist");

		imgMoon = SpriteUtil
				.sprite(strImgPath + "img_moon.png", 140, 495);
		imgTree = SpriteUtil.sprite(strImgPath + "img_bg1.png", 110, 94);
		imgLand = SpriteUtil.sprite(strImgPath + "img_bg2.png", 516, 73);
		imgLand2 = SpriteUtil.sprite(strImgPath + "img_bg3.png", 640, 100);
		imgCloud = SpriteUtil
				.sprite(strImgPath + "img_cloud.png", 705, 240);
		imgStar = SpriteUtil.sprite(strImgPath + "img_bg0.png", 406, 374);
		imgUnicorn = SpriteUtil.sprite(strImgPath
				+ "img_unicorn0.png", 378, 230);

		// Overlay for the raised pose, built from the cached frame and kept at opacity 0 until a
		// tap; its StageObject starts with count 3 and state 1.
		imgUnicornUp = SpriteUtil.sprite(cache
				.getSpriteFrame("img_unicorn2_0.png"), 417, 264, 0);
		imgUnicornUp.setOpacity(0);

		StageObject obj = new StageObject(0, 0, 3);
		obj.setState(1);
		imgUnicornUp.setUserData(obj);

		// All sprites share z 0, so this add order is the draw order: the stars are at the back
		// and the overlay sits on top of the still unicorn.
		addSpriteToGameLayer(imgStar, 0);
		addSpriteToGameLayer(imgMoon, 0);
		addSpriteToGameLayer(imgTree, 0);
		addSpriteToGameLayer(imgLand, 0);
		addSpriteToGameLayer(imgLand2, 0);
		addSpriteToGameLayer(imgCloud, 0);
		addSpriteToGameLayer(imgUnicorn, 0);
		addSpriteToGameLayer(imgUnicornUp, 0);
		schedule("moveCloud");

	}

	/**
	 * Callback of the moon's 5.3 s move, so the stage ends when that move finishes.
	 */
	public void actionUnicorn6(Object sender) {
		stateChange(STATE_END);
	}

	/**
	 * Last step of a tap: restores the still pose and uses up one tap. On the third tap it removes
	 * the still unicorn, loops the six-frame flight animation, and drops the land and tree to y
	 * -70 over 2.3 s. It also moves the moon and stars over 5.3 s and twinkles four points with no
	 * callback; on earlier taps the state goes back to 1 so the next tap is accepted.
	 */
	public void actionUnicorn5(float dt) {
		imgUnicorn.setOpacity(255);
		imgUnicornUp.setOpacity(0);

		StageObject obj = (StageObject) imgUnicornUp.getUserData();
		obj.setCount(obj.getCount() - 1);
		if (obj.getCount() <= 0) {
			imgUnicorn.removeSelf();
			obj.setState(2);

			CCAnimation ani = SpriteUtil.getAnimationByIndex(strImgPath
					+ "unicorn.plist", "img_unicorn2_%d.png", "unicorn", 0.1f,
					6, 0);
			imgUnicornUp.runAction(CCRepeatForever.action(CCAnimate.action(ani)));
			imgUnicornUp.setOpacity(255);
			SpriteUtil.moveTo(imgMoon, CGPoint.ccp(670, 18), 5.3f,
					this, "actionUnicorn6");
			SpriteUtil.moveTo(imgLand, CGPoint.ccp(
					imgLand.getPositionRef().x + 50, -70), 2.3f, this, "");
			SpriteUtil.moveTo(imgLand2, CGPoint.ccp(imgLand2
					.getPositionRef().x + 50, -70), 2.3f, this, "");
			SpriteUtil.moveTo(imgStar, CGPoint.ccp(406, 104),
					5.3f, this, "");
			SpriteUtil.moveTo(imgTree, CGPoint.ccp(imgTree
					.getPositionRef().x - 50, -70), 2.3f, this, "");

			CGPoint[] point = new CGPoint[] { CGPoint.ccp(245, 325),
					CGPoint.ccp(438, 264), CGPoint.ccp(323, 139),
					CGPoint.ccp(645, 154) };
			GameScene.goTwinkle(layerGame, point, CGSize.make(0,
					0), successCount, 999, this, "");

		} else {
			obj.setState(1);
		}
		// Each step unschedules itself so it runs only once per tap.
		unschedule("actionUnicorn5");
	}

	/**
	 * Fourth step: the still pose is fully shown with the overlay at half opacity, then
	 * actionUnicorn5 runs after 0.1 s.
	 */
	public void actionUnicorn4(float dt) {
		imgUnicorn.setOpacity(255);
		imgUnicornUp.setOpacity(127);
		unschedule("actionUnicorn4");
		schedule("actionUnicorn5", 0.1f);
	}

	/**
	 * Third step: cross-fades back with the overlay opaque, then actionUnicorn4 runs after 0.1 s.
	 */
	public void actionUnicorn3(float dt) {
		imgUnicorn.setOpacity(127);
		imgUnicornUp.setOpacity(255);
		unschedule("actionUnicorn3");
		schedule("actionUnicorn4", 0.1f);
	}

	/**
	 * Second step: only the raised pose shows, and it is held for 0.5 s before actionUnicorn3.
	 * This is the longest pause, and the whole chain lasts about 0.9 s.
	 */
	public void actionUnicorn2(float dt) {
		imgUnicorn.setOpacity(0);
		imgUnicornUp.setOpacity(255);
		unschedule("actionUnicorn2");
		schedule("actionUnicorn3", 0.5f);
	}

	/**
	 * First step: after the 0.1 s delay set by touch, both poses show, then actionUnicorn2 runs
	 * after 0.1 s.
	 */
	public void actionUnicorn1(float dt) {
		imgUnicorn.setOpacity(127);
		imgUnicornUp.setOpacity(255);
		unschedule("actionUnicorn1");
		schedule("actionUnicorn2", 0.1f);
	}

	/**
	 * Starts the flicker chain only from state 1; setting state 3 makes taps during the chain do
	 * nothing.
	 */
	private void touch() {

		StageObject obj = (StageObject) imgUnicornUp.getUserData();

		if (obj.getState() == 1) {
			soundManager.playEffect(R.raw.snd_u_04);
			obj.setState(3);
			imgUnicorn.setOpacity(127);
			schedule("actionUnicorn1", 0.1f);
		}

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (state != STATE_PLAYING) {
			return false;
		}

		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local = layerGame.convertToNodeSpace(location);

		// The hit test uses the still unicorn's box in layerGame space; after takeoff the state is
		// 2, so touch ignores any hit.
		if (imgUnicorn.getBoundingBox().contains(local.x, local.y)) {
			touch();
		}

		return super.ccTouchesBegan(event);
	}

	/**
	 * Starting from successCount 4, the fourth call brings it to 0 and ends the stage.
	 */
	public void checkComplete(Object sender) {
		CommonClass.debug("successCount : " + successCount);
		successCount--;
		if (successCount <= 0) {
			stateChange(STATE_END);
		}
	}

	public void makeParticle(String file, CGPoint location) {
		CCParticleTest particle = CCParticleTest
				.particleWithPlist(objMoveParticles);
		particle.setDuration(0.1f);
		particle.setSpeed(60f);
		particle.setAutoRemoveOnFinish(true);
		particle.setPosition(convertGameLayerPoint(location));
		addSpriteToGameLayer(particle, 100);

	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}

	/**
	 * Each call counts completeCount down from 3; the third call plays the completion sound and
	 * twinkles four points that report to checkComplete.
	 */
	public void function_completed(Object sender) {

		completeCount--;
		isMove = false;

		if (completeCount <= 0) {
			CGPoint points[] = new CGPoint[] { CGPoint.ccp(256, 59),
					CGPoint.ccp(360, 227), CGPoint.ccp(535, 263),
					CGPoint.ccp(625, 133) };
			soundManager.playEffect(R.raw.snd_u_05);
			GameScene.goTwinkle(layerGame, points, CGSize.make(0, 0),
					successCount, 4, this, "checkComplete");
		}

	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		return super.ccTouchesEnded(event);
	}

	@Override
	public void startPlayingAnimation() {
	}

	@Override
	public void startEndingAnimation() {
		// The stage ends at once, with no ending animation.
		endStage();
	}

}
