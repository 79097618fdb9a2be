/*
 * Runs a stage where the child taps a gift box three times to open it. Each tap on the box or its
 * cover bounces both parts and blocks further taps through objState. The cover's bounce ends in
 * function_clickBox, which unblocks taps and, on the third bounce, calls openGift. openGift throws
 * the cover off with a trailing star particle and swaps the box for the present animation; two
 * seconds after that animation plays, function_end moves the stage to STATE_END. Every tap that
 * passes the guard also shows a star particle at the touch point.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import java.util.HashMap;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.StageInfo;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.PlistParser;

public class GiftLayer extends StageControlLayer {

	CCSprite imgBack, imgBox, imgBoxCap;
	CCSprite imgBalloonLeft, imgBalloonRight;
	CCSprite imgPresent;
	
	public static final int TAG_FACE=1000;
	public static final int TAG_FACE_BLOW=1001;
	/**
	 * Star particle definition parsed in initView; makeParticle reads it, so it must not run
	 * before initView.
	 */
	HashMap<String, Object> objMoveParicles;
	
	
	private int successCount=3;
	/**
	 * 0 lets taps through, 1 blocks them while the box bounces, and 2 marks the gift as opened.
	 */
	private int objState=0;
	private int clickCount=0;
	
	
	public GiftLayer(StageInfo stage, IStageControl onStageControl) {
		super(stage, onStageControl);
		init();
	}
	 
	protected void init(){
		super.init();
		imageLoad();		
	}

	private void imageLoad(){
		initView();
	}
	
	/**
	 * Builds a star particle at pos that removes itself when finished; the caller must add it to a
	 * parent. fileName is not read.
	 */
	public CCParticleTest makeParticle(String fileName, CGPoint pos){
		CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParicles);
		
		parti.setAutoRemoveOnFinish(true);
		
		parti.setPosition(pos.x, pos.y);
		
		return parti;
	}
	
	private void initView(){
		objMoveParicles = PlistParser.parse("common/particles/star.plist");
		
		imgBack = SpriteUtil.sprite(strImgPath+"img_back_star.png", 352f, 241f);			
		
		imgBox = SpriteUtil.sprite(strImgPath+"img_box.png", 146f, 107f);		
		imgBoxCap = SpriteUtil.sprite(strImgPath+"img_box_cover.png", 152f, 131f);
		
		
		
		imgBalloonLeft = SpriteUtil.sprite(strImgPath+"img_ballon_left.png", 137f, 312f);
		imgBalloonRight = SpriteUtil.sprite(strImgPath+"img_ballon_right.png", 280f, 221f);		
		
		layerGame.addChild(imgBack, 0); 
		layerGame.addChild(imgBalloonLeft, 1);
		layerGame.addChild(imgBalloonRight, 1);
		layerGame.addChild(imgBox, 1);
		layerGame.addChild(imgBoxCap, 1);
		
		// The balloons rock in opposite directions without end until openGift stops them.
		SpriteUtil.rotateLoop(imgBalloonLeft, 0.3f, 3, -1, this, "");	
		SpriteUtil.rotateLoop(imgBalloonRight, 0.3f, -3, -1, this, "");	
		
		// The present starts hidden, anchored at its bottom-left corner; openGift reveals it after
		// removing the box.
		imgPresent = SpriteUtil.getAnimationSprite(strImgPath+"gift.plist", "img_present%d.png", "GIFT_ANI", 0.1f, 6);
		imgPresent.setVisible(false);
		imgPresent.setAnchorPoint(0f, 0f);
		addSpriteToGameLayer(imgPresent, 2);
		
		
	}
	
	
	public void function_clickBox(Object sender){
		// Resetting objState here ends the block that ccTouchesBegan set for the bounce.
		objState = 0;
		
		clickCount++;		
		soundManager.playEffect(R.raw.snd_g_05);
		// Because the test is exact equality, openGift runs only on the third finished bounce.
		if(clickCount==3){
			objState=2;
			openGift();
		}		
	}
	
	private void openGift(){
		imgBalloonLeft.stopAllActions();
		imgBalloonRight.stopAllActions();
		
		SpriteUtil.rotateBy(imgBalloonLeft, 0.4f, -18, null, "");
		SpriteUtil.rotateBy(imgBalloonRight, 0.4f, 30, null, "");
						
		SpriteUtil.moveToAndScaleAndRotate(imgBoxCap, CGPoint.ccp(900, 320f), 
				0.4f, 1.0f, 60f, null, "");
		
		
		// The particle starts at the cover and moves along the cover's path over 1s, so it trails
		// the flying cover.
		CCParticleTest particle = makeParticle(null, imgBoxCap.getPosition());
		
		addSpriteToGameLayer(particle, 2);
		
		SpriteUtil.moveToAndScaleAndRotate(particle, CGPoint.ccp(900, 320f), 
				1f, 1.0f, 60f, null, "");
			
		CCAnimation ani = imgPresent.animationByName("GIFT_ANI");
		
		imgBox.removeSelf();
		imgPresent.setVisible(true);
		// The present animation plays once, then a 2s pause follows, then function_end ends the
		// stage.
		imgPresent.runAction(CCSequence.actions(CCRepeat.action(CCAnimate.action(ani), 1),
				CCDelayTime.action(2f),
				CCCallFuncN.action(this, "function_end")));
		
		soundManager.playEffect(R.raw.snd_g_06);
	}
	
	public void function_end(Object sender){
		
		stateChange(STATE_END);	
		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(state!=STATE_PLAYING || objState==1){
			return false;
		}
		
		CGPoint loc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));	
		
		boolean isShowParicles=true;
		
		CGPoint nodeLoc = layerGame.convertToNodeSpace(loc);			
		
		// A tap on either box part bounces both, but only the cover's bounce carries the callback,
		// so function_clickBox runs once per tap.
		if(imgBox.getBoundingBox().contains(nodeLoc.x, nodeLoc.y) || imgBoxCap.getBoundingBox().contains(nodeLoc.x, nodeLoc.y)){				
			objState=1;
			SpriteUtil.scaleAndReverse(imgBox, 0.22f, 1.15f, 1, this, "");
			SpriteUtil.scaleAndReverse(imgBoxCap, 0.22f, 1.15f, 1, this, "function_clickBox");	
		}
		
		if(isShowParicles){
			// The particle goes to this layer at the GL point rather than into layerGame, and
			// appears for every tap that passes the guard.
			addChild(makeParticle(null, loc), 100);
		}

		
		CommonClass.debug("point : "+loc.toString());
		
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * Advances stageInfo to the next stage and reports it to the activity callback.
	 */
	private void checkComplete(){
		stageInfo.nextStage();
		CommonClass.debug("stage : "+stageInfo.getStage());
		getOnActivityAction().onStageChange(stageInfo);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		
		return super.ccTouchesMoved(event);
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
}
