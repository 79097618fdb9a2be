/*
 * Runs a yacht stage in which each tap on the sun blows wind at the yacht and pushes it forward. A
 * tap starts a chain of action callbacks: touch, moveShip, moveShip2, then function_completed.
 * isMove blocks new taps until that chain ends. completeCount starts at 5 and drops once per
 * finished push; at zero a twinkle starts whose checkComplete callbacks count successCount down to
 * end the stage. A scheduled moveCloud scrolls a cloud independently.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.StageInfo;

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

public class YachtLayer extends StageControlLayer {
	private boolean isMove;
	CCSprite selectSprite;

	public static final int TAG_NOTE1 = 1000;
	public static final int TAG_KEY = 2000;
	public static final int TAG_STICK = 3000;
	private CCSprite imgYacht;
	private CCSprite imgBack;
	private CCSprite imgCloud;
	private CCSprite imgWind;
	private CCSprite imgSunBlow;
	private CCSprite imgSun;

	private int successCount = 4;

	public YachtLayer(StageInfo stageInfo, IStageControl stageComplete) {
		super(stageInfo, stageComplete);
		init();
	}

	@Override
	protected void init() {
		super.init();
		imageLoad();
		// Five pushes of 50 right and +0.05 scale take the yacht from x 163, scale 0.65 to x 413,
		// scale 0.9.
		completeCount = 5;
	}

	private void imageLoad() {
		// 이미지 초기화 최초 한번만
		initView();
	}

	/**
	 * Called every frame. It moves the cloud 0.8 left, and once its centre is half its width past
	 * the left edge it wraps to the same distance past the right edge at 800. For a 200-wide
	 * cloud, that happens when x < -100, and the cloud reappears at x 900.
	 */
	public void moveCloud(float delta) {
		imgCloud.setPosition(imgCloud.getPositionRef().x - 0.8f,
				imgCloud.getPositionRef().y);
		if (imgCloud.getPositionRef().x < -(imgCloud.getBoundingBox().size.width / 2))
			imgCloud.setPosition(
					800 + (imgCloud.getBoundingBox().size.width / 2),
					imgCloud.getPositionRef().y);
	}

	private void initView() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();
		frameCache.addSpriteFrames(strImgPath + "yacht.plist");
		// 가로 800 세로 480

		imgCloud = SpriteUtil.sprite(strImgPath + "img_cloud.png", 188, 102);
		imgBack = SpriteUtil.sprite(strImgPath + "img_bg.png", 338, 68);
		imgWind = SpriteUtil.sprite(strImgPath + "img_wind.png", 0, 0, 0, 0);
		imgSunBlow = SpriteUtil.sprite(strImgPath + "img_sun1.png", 131, 433, 0,
				0);

		addSpriteToGameLayer(imgBack, 0);
		addSpriteToGameLayer(imgCloud, 1);

		imgYacht = SpriteUtil.getAnimationSpriteByIndex(strImgPath
				+ "yacht.plist", "img_yacht_%d.png", "yacht", 0.1f, 4, 0);

		imgSun = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "sun.plist",
				"img_sun0_%d.png", "sun", 0.1f, 3, 0);
		// imgSun is the tap target in ccTouchesBegan; imgSunBlow is placed at the same point.
		imgSun.setPosition(131, 433);
		imgYacht.setPosition(163, 166);

		imgYacht.setScale(0.65f);
		CCAnimation aniYacht = imgYacht.animationByName("yacht");
		imgYacht.runAction(CCRepeatForever.action(CCAnimate.action(aniYacht)));

		CCAnimation aniSun = imgSun.animationByName("sun");
		imgSun.runAction(CCRepeatForever.action(CCAnimate.action(aniSun)));

		addSpriteToGameLayer(imgYacht, 0);
		addSpriteToGameLayer(imgSun, 0);

		addSpriteToGameLayer(imgWind, 0);
		addSpriteToGameLayer(imgSunBlow, 0);

		// Scheduled without an interval, so moveCloud runs every frame.
		schedule("moveCloud");
	}

	/**
	 * Final step of a push; both effects fade to 0, but only the wind fade calls
	 * function_completed, so it runs once per push.
	 */
	public void moveShip2(Object obg) {
		SpriteUtil.FadeTo(imgSunBlow, 0.2f, 0, this, "");
		SpriteUtil.FadeTo(imgWind, 0.2f, 0, this, "function_completed");
	}

	/**
	 * Callback after the wind slide; moves and scales relative to the yacht's current values, so
	 * each push adds to the last, then chains to moveShip2.
	 */
	public void moveShip(Object obg) {
		SpriteUtil
				.moveToAndScaleAndRotate(
						imgYacht,
						CGPoint.ccpAdd((imgYacht.getPositionRef()),
								CGPoint.ccp(50, 0)),
						0.5f,
						imgYacht.getScale() + 0.05f,
						0.0f, this, "moveShip2");
	}

	private void touch() {
		// isMove is set here and cleared only in function_completed, so taps during a push are
		// ignored; the completeCount check stops pushes after the fifth.
		if (completeCount > 0 && !isMove) {
			isMove = true;
			soundManager.playEffect(R.raw.snd_y_05);
			soundManager.playEffect(R.raw.snd_y_06);
			SpriteUtil.FadeTo(imgSunBlow, 0.2f, 255, this, "");

			// Puts the wind 90 left of and 40 above the yacht before it fades in and slides 50
			// right toward it.
			imgWind.setPosition(imgYacht.getPositionRef().x - 90,
					imgYacht.getPositionRef().y + 40);

			SpriteUtil.FadeTo(imgWind, 0.2f, 255, this, "");

			SpriteUtil.moveTo(
					imgWind,
					CGPoint.ccpAdd((imgWind.getPositionRef()),
							CGPoint.ccp(50, 0)), 0.2f, this, "moveShip");
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (state != STATE_PLAYING) {
			return false;
		}

		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint locationInNode = layerGame.convertToNodeSpace(location);
		// Only the sun's box in game layer space counts as a tap.
		if (imgSun.getBoundingBox().contains(locationInNode.x, locationInNode.y)) {
			touch();
		}
		return super.ccTouchesBegan(event);
	}

	public void checkComplete(Object obj) {
		CommonClass.debug("successCount : " + successCount);
		successCount--;
		if (successCount <= 0) {
			stateChange(STATE_END);
		}
	}

	/**
	 * The burst is taken from the inherited objMoveParticles and drawn at z 100.
	 */
	public void makeParticle(String path, CGPoint point) {
		CCParticleTest parti = CCParticleTest.particleWithPlist(// 이펙트를 준비해 준다.
				objMoveParticles);
		parti.setDuration(0.1f);// 시간
		parti.setSpeed(60.0f);// 스피드 기준
		parti.setAutoRemoveOnFinish(true);// 다끝나면 자동 삭제
		parti.setPosition(convertGameLayerPoint(point));// 위치지정
		addSpriteToGameLayer(parti, 100);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}

	/**
	 * Reached once per push; counts it and reopens taps.
	 */
	public void function_completed(Object obj) {
		completeCount--;
		isMove = false;
		if (completeCount <= 0) {
			// Fixed twinkle spots. checkComplete needs four calls (successCount 4) before
			// stateChange(STATE_END).
			CGPoint[] point = { CGPoint.ccp(256, 59), CGPoint.ccp(360, 227),
					CGPoint.ccp(535, 263), CGPoint.ccp(625, 133) };
			GameScene.goTwinkle(layerGame, point,
					CGSize.make(0, 0), successCount, 4, this,
					"checkComplete");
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
		endStage();
	}

	public static CCScene scene(StageInfo stageInfo,
			OnActivityAction onActivityAction) {
		CCScene s = CCScene.node();
		// Built with a null IStageControl and given the OnActivityAction before being added to the
		// scene.
		YachtLayer layer = new YachtLayer(stageInfo, null);
		layer.setOnActivityAction(onActivityAction);
		s.addChild(layer);
		return s;
	}
}
