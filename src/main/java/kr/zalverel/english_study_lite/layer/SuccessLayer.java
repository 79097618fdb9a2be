/*
 * Shows the stage-clear screen: a spinning background, a falling star that loops, the title, and
 * one of five character images picked at random, and plays the clear sound when it is created. The
 * character starts at scale 0 and is found again by tag 111 so it can pop in once the entering
 * transition finishes. A touch sends the player to stage select or to the next stage, depending on
 * the stage number in StageInfo.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.CocosCommon;
import com.peldavio.cocos.util.MathUtil;
import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;
import kr.zalverel.english_study_lite.StageConstants;
import kr.zalverel.english_study_lite.StageInfo;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class SuccessLayer extends CCLayer {
	private CocosCommon _cocosCommon;
	private StageInfo _sInfo;
	private OnActivityAction onAction;

	public OnActivityAction getOnAction() {
		return onAction;
	}

	public void setOnAction(OnActivityAction onAction) {
		this.onAction = onAction;
	}

	public static CCScene scene(StageInfo sInfo, OnActivityAction onAction) {
		CCScene s = CCScene.node();
		SuccessLayer layer = new SuccessLayer(sInfo, onAction);
		s.addChild(layer);
		return s;
	}

	public SuccessLayer(StageInfo sInfo, OnActivityAction onAction) {
		_sInfo = sInfo;
		this.onAction = onAction;
		init();
	}

	private void init() {
		this.setIsTouchEnabled(true);
		_cocosCommon = CocosCommon.getInstance();
		this.setAnchorPoint(0, 0);
		// The layer scale comes from CocosCommon, with anchor (0,0), so the fixed positions below
		// scale out from the bottom-left corner.
		setScaleX(_cocosCommon.getScaleX());
		setScaleY(_cocosCommon.getScaleY());

		String[] strCharacter = new String[] {
				"common/success/img_success_nado.png",
				"common/success/img_success_moya.png",
				"common/success/img_success_joa.png",
				"common/success/img_success_ara.png",
				"common/success/img_success_siro.png" };

		CCSprite imgBack = SpriteUtil.sprite(
				"common/success/imgSuccessBackground.png", 400, 240);
		CCSprite imgCharacter = SpriteUtil.sprite(
				strCharacter[MathUtil.arc4random() % 5], 400, 240);
		CCSprite imgStar = SpriteUtil.sprite(
				"common/success/imgSuccessStar.png", 400, 619);
		CCSprite imgTitle = SpriteUtil.sprite(
				"common/success/imgSuccessTitle.png", 700, 70);

		imgBack.setScale(0.9f);
		imgStar.setScale(0.8f);

		CCMoveTo moveTo = CCMoveTo.action(2.0f, CGPoint.ccp(400, -159));
		imgBack.runAction(CCRepeatForever.action(CCRotateTo.action(4.0f, 720)));
		// The star moves from y 619 down to -159 over 2 seconds, then jumps back in 0.01 seconds,
		// and repeats forever.
		imgStar.runAction(CCRepeatForever.action(CCSequence.actions(moveTo,
				CCMoveTo.action(0.01f, CGPoint.ccp(400, 619)))));

		// Scale 0 hides the character until onEnterTransitionDidFinish animates it; tag 111 is how
		// that method finds the sprite.
		imgCharacter.setScale(0);
		imgCharacter.setTag(111);

		this.addChild(imgBack);
		this.addChild(imgStar);
		this.addChild(imgCharacter);
		this.addChild(imgTitle);

		SoundManager.getInstance().playSound(R.raw.snd_common_clear, false);
	}

	@Override
	public void onEnter() {
		super.onEnter();
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	@Override
	public void onEnterTransitionDidFinish() {

		super.onEnterTransitionDidFinish();
		CCNode node = getChildByTag(111);
		SpriteUtil.scaleAndReverse(node, 0.3f, 1.0f, 0.1f, 0.05f,
				2, this, "");
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Stages above 7, and stages at or past IS_ALPHABET_AN.length, go to stage select; any
		// other stage goes to onStageChange and restarts the looping common music. Only stages up
		// to 7 return the superclass result, while stages above 7 return false.
		if (_sInfo.getStage() > 7) {
			onAction.onStageSelect();
		} else {
			if (_sInfo.getStage() >= StageConstants.IS_ALPHABET_AN.length) {
				onAction.onStageSelect();
			} else {
				onAction.onStageChange(_sInfo);
				SoundManager.getInstance().playSound(R.raw.bgm_common, true);
			}
			return super.ccTouchesBegan(event);
		}
		return false;
	}

}
