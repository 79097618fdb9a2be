/*
 * Runs a xylophone stage in which five of the eight key sprites are paired with five note sprites.
 * Tapping a paired key plays its sound, lifts its note and briefly shows a stick. initView fills
 * the inherited stage and jump lists, and their insertion order is the index that touchKey,
 * ccTouchesBegan and moveTrain rely on. Each stick fade counts completeCount down from 5, and at
 * zero moveTrain drives the train across, makes the notes jump and starts the twinkle. Its
 * checkComplete callback then counts successCount down to STATE_END.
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
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class XylophoneLayer extends StageControlLayer {
	private boolean isMove;
	private CCSprite imgTrain;
	CCSprite selectSprite;

	public static final int TAG_NOTE1 = 1000;
	public static final int TAG_KEY = 2000;
	public static final int TAG_STICK = 3000;

	private CCSprite[] imgKey = new CCSprite[8];

	private CCSprite[] imgNote = new CCSprite[5];

	private CCSprite imgRail;

	/**
	 * Counted down by checkComplete; starting at 4, the fourth call reaches 0 and switches to
	 * STATE_END. It is also passed to goTwinkle.
	 */
	private int successCount = 4;

	public XylophoneLayer(StageInfo stageInfo, IStageControl stageComplete) {
		super(stageInfo, stageComplete);
		init();
	}

	@Override
	protected void init() {
		super.init();
		imageLoad();
		// One count per paired key; hideStick takes one off for each of the five distinct key
		// taps.
		completeCount = 5;
	}

	private void imageLoad() {
		// 이미지 초기화 최초 한번만
		initView();
	}

	// 원형을 생성
	private void initView() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache
				.sharedSpriteFrameCache();
		// Both plists must be in the shared cache before the getSpriteFrame lookups below, which
		// fetch frames by name.
		frameCache.addSpriteFrames(strImgPath + "xilo_key.plist");
		frameCache.addSpriteFrames(strImgPath + "note.plist");
		// 가로 800 세로 480

		CGPoint[] keyPoint = {
				CGPoint.ccp(51, 158),
				CGPoint.ccp(146, 156),
				CGPoint.ccp(237, 154),
				CGPoint.ccp(332, 144),

				CGPoint.ccp(438, 144),
				CGPoint.ccp(548, 154),
				CGPoint.ccp(659, 153),

				CGPoint.ccp(758, 141), };
		// Only keys 0, 1, 4, 5 and 6 get a note; each note sits at its key's y plus a small
		// offset, e.g. note 0 at 158 + 24 = 182.
		CGPoint[] notePoint = {
				CGPoint.ccp(149, (keyPoint[0].y + 24)),
				CGPoint.ccp(243, (keyPoint[1].y + 0)),
				CGPoint.ccp(438, (keyPoint[4].y + 17)),
				CGPoint.ccp(543, (keyPoint[5].y + 11)),
				CGPoint.ccp(668, (keyPoint[6].y + 26)), };

		imgRail = SpriteUtil.sprite(strImgPath + "img_bg_rail.png", 401, 148);
		addSpriteToGameLayer(imgRail, 0);

		for (int i = 0; i < imgKey.length; i++) {
			imgKey[i] = SpriteUtil.sprite(frameCache
					.getSpriteFrame(String.format("img_key%d.png", i)),
					keyPoint[i].x, keyPoint[i].y, TAG_KEY + i);
			addSpriteToGameLayer(imgKey[i], 0);
		}

		for (int i = 0; i < imgNote.length; i++) {
			imgNote[i] = SpriteUtil
					.sprite(frameCache.getSpriteFrame(String.format(
							"img_note%d.png", i)), notePoint[i].x, notePoint[i].y,
							TAG_NOTE1 + i);
			addSpriteToGameLayer(imgNote[i], 0);
			SpriteUtil.scaleAndReverse(imgNote[i], 0.1f, 1f, 0.1f, 0f, -1,
					null, "");

		}

		// Pairs keys 1, 2, 4, 5 and 6 with notes 0 to 4 in that order, so pair n plays effectNo[n]
		// in touchKey; keys 0, 3 and 7 have no pair and ignore taps.
		addStageData(TAG_KEY + 1, TAG_NOTE1);
		addStageData(TAG_KEY + 2, TAG_NOTE1 + 1);
		addStageData(TAG_KEY + 4, TAG_NOTE1 + 2);
		addStageData(TAG_KEY + 5, TAG_NOTE1 + 3);
		addStageData(TAG_KEY + 6, TAG_NOTE1 + 4);

		// One jump entry per note, in note order, each aimed at x 850 at that note's own height;
		// moveTrain matches entry i to TAG_NOTE1 + i and delays[i].
		addJumpData(4, 2.8f, 90, CGPoint.ccp(850, imgNote[0].getPositionRef().y));
		addJumpData(4, 2.6f, 105,
				CGPoint.ccp(850, imgNote[1].getPositionRef().y));
		addJumpData(3, 1.6f, 60, CGPoint.ccp(850, imgNote[2].getPositionRef().y));
		addJumpData(2, 1.0f, 55, CGPoint.ccp(850, imgNote[3].getPositionRef().y));
		addJumpData(2, 0.9f, 90, CGPoint.ccp(850, imgNote[4].getPositionRef().y));

		// 기차의 생성
		imgTrain = SpriteUtil.getAnimationSpriteByIndex(strImgPath
				+ "train.plist", "img_train000%d.png", "train", 0.1f, 3, 1);
		// Starts off the left edge of the 800-wide screen; moveTrain later sends it to x 1240.
		imgTrain.setPosition(-408, 212);

		CCAnimation aniTrain = imgTrain.animationByName("train");
		imgTrain.runAction(CCRepeatForever.action(CCAnimate.action(aniTrain)));
		addSpriteToGameLayer(imgTrain, 2);

	}

	public void actionWinter(Object obj) {
		CCSprite winter = (CCSprite) obj;
	}

	public void function_addTreeSnow(Object obj) {
		CCSprite addTreeSnow = SpriteUtil.sprite(strImgPath
				+ "img_tree_snow.png", 125, 102, 0, 0);
		SpriteUtil.FadeTo(addTreeSnow, 1f, 255, this, "");
		addSpriteToGameLayer(addTreeSnow, 3);
	}

	public void removeSnow(Object obj) {
		CCNode removeNode = (CCNode) obj;
		removeNode.removeSelf();
	}

	/**
	 * index is the position in _arrStageObject and also picks the sound, so both lists must stay
	 * five long in the same order. State 2 marks the key as played, so a repeat tap does nothing
	 * and completeCount drops once per key.
	 */
	private void touchKey(int index) {
		StageObject stageobj = _arrStageObject.get(index);
		if (stageobj.getState() != 2) {
			int[] effectNo = { R.raw.snd_x_04, R.raw.snd_x_05, R.raw.snd_x_06,
					R.raw.snd_x_07, R.raw.snd_x_08 };
			soundManager.playEffect(effectNo[index]);
			stageobj.setState(2);
			CommonClass.debug("note : " + stageobj.getTargetTag());
			CCSprite note = (CCSprite) getSpriteByGameLayer(stageobj
					.getTargetTag());
			SpriteUtil.moveTo(note,
					CGPoint.ccpAdd(note.getPositionRef(), CGPoint.ccp(0, 30)),
					0.2f, null, "");
			CCSprite stick = SpriteUtil.sprite(strImgPath + "img_stick.png",
					note.getPositionRef().x, note.getPositionRef().y - 80,
					TAG_STICK);
			addSpriteToGameLayer(stick, 1);
			// hideStick unschedules itself, so it runs once, 0.5 seconds later, and fades the
			// sprite found by TAG_STICK.
			schedule("hideStick", 0.5f);
		}
	}

	/**
	 * Runs once completeCount reaches zero: it pulses all eight keys, moves the train to x 1240
	 * over 6 seconds, starts the twinkle with checkComplete as callback and makes each note jump.
	 */
	private void moveTrain() {

		for (int i = 0; i < imgKey.length; i++) {
			SpriteUtil.scaleAndReverseByTag(layerGame, TAG_KEY + i, 0.2f, 1f,
					0.07f, 0f, -1, null, "");
		}
		soundManager.playEffect(R.raw.snd_x_09);
		SpriteUtil.moveTo(
				imgTrain,
				CGPoint.ccp(1240, imgTrain.getPositionRef().y),
				6, null, "");
		GameScene.goTwinkle(layerGame, CGPoint.ccp(30, 30),
				CGSize.make(600, 200), successCount, 8, this, "checkComplete");

		// One delay per jump entry, so this must stay as long as the five entries added in
		// initView.
		float[] delays = { 0, 0.4f, 0.9f, 0.5f, 0.7f };
		for (int i = 0; i < _arrJumpObject.size(); i++) {
			CommonClass.debug("jump : " + _arrJumpObject.get(i));
			SpriteUtil.jumpToByTagAndObject(layerGame, TAG_NOTE1 + i,
					delays[i], _arrJumpObject.get(i), null, "");
		}
	}

	public void removeStick(Object obj) {
		CCNode removeStick = (CCNode) obj;
		removeStick.removeSelf();
		CommonClass.debug("completeCount : " + completeCount);
		// Checked after the fade, so the train starts only once the fifth stick has gone: 5 taps
		// take completeCount from 5 to 0 in hideStick, then this callback calls moveTrain.
		if (completeCount <= 0) {
			moveTrain();
		}
	}

	public void hideStick(float delta) {
		CCSprite removeStick = (CCSprite) getSpriteByGameLayer(TAG_STICK);
		completeCount--;
		SpriteUtil.FadeTo(removeStick, 0.3f, 0, this, "removeStick");
		unschedule("hideStick");
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Outside STATE_PLAYING taps are dropped without reaching the superclass.
		if (state != STATE_PLAYING) {
			return false;
		}
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		// Converts from view to GL coordinates, then into layerGame space, where the key bounding
		// boxes lie.
		CGPoint locationInNode = layerGame.convertToNodeSpace(location);
		CCSprite sprite;

		for (int i = 0; i < _arrStageObject.size(); i++) {
			sprite = (CCSprite) getSpriteByGameLayer(_arrStageObject.get(i)
					.getTag());
			if (sprite.getBoundingBox().contains(locationInNode.x,
					locationInNode.y)) {
				// Stops any action running on the key first; every stage object whose box holds
				// the point is handled, not just the first.
				sprite.stopAllActions();
				touchKey(i);
			}
		}
		isMove = false;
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
	 * The burst is taken from the inherited objMoveParticles and drawn at z 100, above the other
	 * game sprites.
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
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		// selectSprite moves only while isMove is true; ccTouchesBegan and ccTouchesEnded both
		// clear it.
		if (isMove) {

			CGPoint locationInNode = convertGameLayerPoint(location);
			selectSprite.setPosition(locationInNode);
		}
		return super.ccTouchesMoved(event);
	}

	/**
	 * Hides the given sprite and takes one off completeCount; at zero it starts an 800 by 350
	 * twinkle with checkComplete as callback.
	 */
	public void function_completed(Object obj) {
		CCSprite sprite = (CCSprite) obj;
		sprite.stopAllActions();
		sprite.setVisible(false);
		completeCount--;
		if (completeCount <= 0) {
			GameScene.goTwinkle(layerGame, CGPoint.ccp(30, 30),
					CGSize.make(800, 350), successCount, 2, this,
					"checkComplete");
		}

	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		isMove = false;

		return super.ccTouchesEnded(event);
	}

	@Override
	public void startPlayingAnimation() {

	}

	@Override
	public void startEndingAnimation() {
		endStage();
	}

	/*********************** Scene 관리부분 **********************************/
	public static CCScene scene(StageInfo stageInfo,
			OnActivityAction onActivityAction) {
		// Wraps a new layer, built with a null IStageControl, in a CCScene and hands it the
		// OnActivityAction.
		CCScene s = CCScene.node();
		XylophoneLayer layer = new XylophoneLayer(stageInfo, null);
		layer.setOnActivityAction(onActivityAction);
		s.addChild(layer);
		return s;
	}
}
