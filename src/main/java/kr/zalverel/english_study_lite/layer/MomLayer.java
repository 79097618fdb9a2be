/*
 * Runs a stage in which the player drags a water drop across eight bubble sprites covering the
 * mother. Each pass over a bubble fades it by DECREASE_OPACITY, and a bubble whose fade ends at
 * zero or below is removed. When formsCount reaches zero the body, head and arm sprites are
 * replaced by a smiling image and twinkle effects run at three points. Each twinkle calls
 * checkComplete, and the third moves the stage to STATE_END. Touches begin a drag only in
 * STATE_PLAYING; ccTouchesMoved moves the drop and tests the bubbles, and ccTouchesEnded releases
 * it.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;
import kr.zalverel.english_study_lite.StageInfo;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * 샤워기 물방울로 엄마의 거품을 씻어내는 스테이지
 */
public class MomLayer extends StageControlLayer{
	public static final float DECREASE_OPACITY = 30;
	public static final int TAG_FORM1 = 1000;
	
	CCSprite[] imgForm = new CCSprite[8];
	CCSprite imgBack, imgBody, imgHead, imgWaerani,imgTowel, imgWater, imgMomArm, imgMom;
	
	/**
	 * Counts down the twinkle callbacks; while it is above zero, dragging is allowed.
	 */
	private int successCount = 3;
	private int formsCount = imgForm.length;
	private boolean isMove;
	/**
	 * Limits the bubble sound to once per second while bubbles are being rubbed.
	 */
	private boolean isSoundPlay = true;
	public MomLayer(StageInfo stageInfo, IStageControl stageControl) {
		super(stageInfo, stageControl);
		init();
	}
	protected void init(){
		super.init();
		imageLoad(); 
	}
	private void imageLoad(){
		initView();
	}



	private void initView(){
		imgBody = SpriteUtil.sprite(strImgPath+"img_body.png", 534, 47);
		imgHead = SpriteUtil.sprite(strImgPath+"img_head.png", 436, 230);
		imgMomArm = SpriteUtil.getAnimationSpriteByIndex(strImgPath+"momarm.plist", "img_momarm_%d.png", "arm", 0.2f, 6, 0);
		imgMomArm.setPosition(491, 128);
		imgBack = SpriteUtil.sprite(strImgPath+"img_shower.png", 150, 260);
		imgTowel = SpriteUtil.sprite(strImgPath+"img_towel.png", 748, 100);
		imgWater = SpriteUtil.sprite(strImgPath+"img_waterdrop.png", 689, 391);
		imgWaerani = SpriteUtil.getAnimationSpriteByIndex(strImgPath+"momwaerani.plist", "img_waerani_%d.png", "waerani", 0.2f, 2, 0);
		imgWaerani.setPosition(270, 378);
		CGPoint formsPoint[] = new CGPoint[]{
				CGPoint.ccp(399, 402),
				CGPoint.ccp(361, 353),
				CGPoint.ccp(455, 340),
				CGPoint.ccp(527, 308),
				CGPoint.ccp(346, 261),
				CGPoint.ccp(322, 166),
				CGPoint.ccp(465, 226),
				CGPoint.ccp(553, 261),
		};
		
		for(int i=0;i<imgForm.length;i++){
			// Tags run from TAG_FORM1 to TAG_FORM1+7, the keys ccTouchesMoved uses to look up each
			// bubble; bubbles use z-order 2, above the z-order 0 scenery.
			imgForm[i] = SpriteUtil.sprite(strImgPath+String.format("img_bubble%d.png", i),formsPoint[i].x,formsPoint[i].y,TAG_FORM1+i);
			addSpriteToGameLayer(imgForm[i], 2);
		}
		
		addSpriteToGameLayer(imgBack, 0);
		addSpriteToGameLayer(imgTowel, 0);
		addSpriteToGameLayer(imgHead, 0);
		addSpriteToGameLayer(imgMomArm, 0);
		addSpriteToGameLayer(imgBody, 0);
		addSpriteToGameLayer(imgWater, 0);
		addSpriteToGameLayer(imgWaerani, 0);
		
		imgMomArm.runAction(CCRepeatForever.action(CCAnimate.action(imgMomArm.animationByName("arm"))));
		imgWaerani.runAction(CCRepeatForever.action(CCAnimate.action(imgWaerani.animationByName("waerani"))));
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(state != STATE_PLAYING) return false;
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
		// A drag starts only when the touch hits the drop, which then jumps under the finger in
		// 0.07s.
		if(spriteManager.isCollisionScaled(imgWater, point) && imgWater.getParent() != null){
			CGPoint nodePoint = layerGame.convertToNodeSpace(point);
			imgWater.runAction(CCMoveTo.action(0.07f, nodePoint));
			isMove = true;
		}
		CommonClass.debug("point : "+point.toString());
 		return super.ccTouchesBegan(event);
	}
	private void smileMom(){
		imgMomArm.removeSelf();
		imgBody.removeSelf();
		imgHead.removeSelf();

		imgMom = SpriteUtil.sprite(strImgPath+"img_mom2.png", 461, 227);
		addSpriteToGameLayer(imgMom, 2);

		CGPoint point[] = new CGPoint[]{
				CGPoint.ccp(422,390),
				CGPoint.ccp(308,214),
				CGPoint.ccp(578,272),
		};
		SoundManager.getInstance().playEffect(R.raw.snd_m_07);
		
		// Passes successCount (3) along with the three points; checkComplete is the callback.
		GameScene.goTwinkle(layerGame, point, CGSize.make(0,0), successCount,2,this,"checkComplete");
	}
	public void checkComplete(Object obj){
        CommonClass.debug("successCount : "+successCount);

		successCount--;
		
		if(successCount <= 0){
			stateChange(STATE_END);
		}
		
	}
	
	/**
	 * Clears isSoundPlay and schedules readySound one second later, so repeated hits in that
	 * second stay silent.
	 */
	private void removeForms(CCSprite sprite){
		if(isSoundPlay)SoundManager.getInstance().playEffect(R.raw.snd_d_04);
		isSoundPlay = false;
		this.schedule("readySound", 1.0f);
		// From 255 the fade targets run 225, 195 … 15; the ninth fade goes below zero, and only
		// then does function_removeCroubs remove the bubble.
		SpriteUtil.FadeTo(sprite, 0.35f,sprite.getOpacity()-(int)DECREASE_OPACITY, this, "function_removeCroubs");
	}
	public void readySound(float time){
		isSoundPlay = true;
		// Unschedules itself so the reset happens once per removeForms call rather than every
		// second.
		unschedule("readySound");
	}
	public void function_removeCroubs(Object sender){
		CCSprite sprite = (CCSprite) sender;
		// Removal and the formsCount decrement happen only after a fade that ends at zero or
		// below, so earlier fades leave the bubble in place.
		if(sprite.getOpacity() <= 0){
			sprite.removeSelf();
			formsCount--;
			if(formsCount <= 0){
				SpriteUtil.fadeOut(imgWater,1.0f, this, "");
				smileMom();
			}
		}
	}
	
	public void makeParticle(String fileName, CGPoint point){
		// Makes a short-lived, self-removing burst at the touch point, converted into game-layer
		// space.
		CCParticleTest particle = CCParticleTest.particleWithPlist(objMoveParticles);
		particle.setDuration(0.1f);
		particle.setSpeed(60f);
		particle.setAutoRemoveOnFinish(true);
		particle.setPosition(convertGameLayerPoint(point));
		addSpriteToGameLayer(particle, 100);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
		if(successCount > 0){
			if(isMove){
				CGPoint nodePoint = layerGame.convertToNodeSpace(point);
				imgWater.setPosition(nodePoint);
				
				// Every move event tests all bubbles still attached, so one drag can fade several
				// bubbles and fade the same bubble again while the finger stays on it.
				for(int i=0;i<imgForm.length;i++){
					CCSprite sprite = (CCSprite) getSpriteByGameLayer(TAG_FORM1+i);
					if(sprite == null ) continue;
					
					if(sprite.getParent() != null){
						if(sprite.getBoundingBox().contains(nodePoint.x, nodePoint.y)){
							removeForms(sprite);
							makeParticle(null,point);
						}
					}
				}
			}
		}else{
			// Once the completion count has run out, further moves end any drag in progress.
			isMove = false;	
		}
		
		return super.ccTouchesMoved(event);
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
		SpriteUtil.rotateLoop(imgWater, 0.5f, 10, -1, this, "");
	}
	
	public static CCScene scene(StageInfo stageInfo, OnActivityAction action){
		CCScene s = CCScene.node();
		// No stage control is passed here; only the activity callback is set.
		MomLayer layer = new MomLayer(stageInfo,null);
		layer.setOnActivityAction(action);
		s.addChild(layer);
		return s;
	}
}
