/*
 * Runs a stage where tapping a rocking window face grows hearts, and the fourth heart to finish
 * growing opens the window. initView builds the sprites and starts the rocking. ccTouchesBegan
 * spawns a heart for each tap inside the face, and each heart calls function_end once it reaches
 * full size. The fourth such call stops the rocking and runs openWindow, which swaps in a smiling
 * face and plays the two shutter animations. The end of the right shutter's animation chains to
 * function_opend, whose twinkles count successCount down to STATE_END through function_nextStage.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import java.util.HashMap;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.StageInfo;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.javolution.MathLib;

public class FamilyLayer extends StageControlLayer {

	CCSprite imgWindow;
	
	public static final int TAG_FACE=1000;
	public static final int TAG_FACE_BLOW=1001;
	HashMap<String, Object> objMoveParicles;	
	CCSprite imgFlower1, imgFlower2, imgLeftWindow, imgRightWindow;
	
	
	private int successCount=4;
	private int objState=0;
	private int clickCount=0;
	
	
	public FamilyLayer(StageInfo stage, IStageControl onStageControl) {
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
	
	private void initView(){
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames(strImgPath + "family.plist");
		
		imgWindow = SpriteUtil.sprite(strImgPath+"img_family_close.png", 254f, 280f);		
		imgFlower1 = SpriteUtil.sprite(strImgPath+"img_flower1.png", 436f, 55f);
		imgFlower2 = SpriteUtil.sprite(strImgPath+"img_flower2.png", 753f, 211f);
		
		// The shutter sprites are built here but only added to the layer, above the face at z 3,
		// when openWindow runs.
		imgLeftWindow = SpriteUtil.getAnimationSprite(strImgPath+"family.plist", "img_window_left%d.png", "LEFT_ANI", 0.22f, 4);
		imgRightWindow = SpriteUtil.getAnimationSprite(strImgPath+"family.plist", "img_window_right%d.png", "RIGHT_ANI", 0.25f, 4);
		
		addSpriteToGameLayer(imgWindow, 2);		
		addSpriteToGameLayer(imgFlower1, 2);
		addSpriteToGameLayer(imgFlower2, 2);
		
		// Repeats without end (count -1) until function_end stops all actions on the window.
		SpriteUtil.rotateLoop(imgWindow, 0.8f, 7, -1, this, "");
	}
		
	/**
	 * Removes the sender from its parent and counts one off the same successCount that
	 * function_nextStage uses. It then advances the stage through checkComplete on every call,
	 * whatever the count.
	 */
	public void function_removeCandle(Object sender){
		CCNode sprite = (CCNode)sender;
		sprite.removeFromParentAndCleanup(true);
		successCount--;
		
		checkComplete();
	}

	
	/**
	 * Resets objState and counts a click; from the third call on, objState becomes 2. This
	 * clickCount is the same counter that function_end tests for 4.
	 */
	public void function_clickBox(Object sender){
		objState = 0;
		
		clickCount++;
		
		if(clickCount>=3){
			objState=2;
		}	
	}
	
	private void openWindow(){
		
		soundManager.playEffect(R.raw.snd_h_06);
		SpriteUtil.swapSprite(imgWindow, strImgPath+"img_family_smile.png");
		// Clears the tilt left by the rocking loop, which function_end has already stopped, so the
		// smiling face sits upright.
		imgWindow.setRotation(0);
		
		imgLeftWindow.setPosition(146f, 217f);
		imgRightWindow.setPosition(471f, 338f);
		
		addSpriteToGameLayer(imgLeftWindow, 3);
		addSpriteToGameLayer(imgRightWindow, 3);
		
		CCAnimation leftAni = imgLeftWindow.animationByName("LEFT_ANI");
		CCAnimation rightAni = imgRightWindow.animationByName("RIGHT_ANI");
		
		imgLeftWindow.runAction(CCAnimate.action(leftAni, false));
		// Only the right shutter's animation carries the callback, so function_opend fires once,
		// after that animation ends.
		imgRightWindow.runAction(CCSequence.actions(CCAnimate.action(rightAni, false), 
				CCCallFuncN.action(this, "function_opend")));
		
		
	}
	
	
	public void function_opend(Object sender){
		soundManager.playEffect(R.raw.snd_h_07);
		// Twinkles 4 times with function_nextStage as the callback. successCount starts at 4, so
		// the fourth call reaches stateChange(STATE_END).
		GameScene.goTwinkle(layerGame, CGPoint.ccp(5, 60), CGSize.make(400, 300), 4, 2, this, "function_nextStage");		
	}
	
	public void function_nextStage(Object sender){
		successCount--;
		
		if(successCount<=0){
			stateChange(STATE_END);
		}		
	}
	
	
	/**
	 * Each heart calls this when its grow-in finishes. Because the test is exact equality, the
	 * window opens only on the fourth finished heart; later hearts push clickCount past 4 and
	 * change nothing else.
	 */
	public void function_end(Object sender){
		clickCount++;
		
		if(clickCount==4){
			imgWindow.stopAllActions();
			openWindow();
		}		
	}
	
	/**
	 * A heart starts at scale 0 with a random tilt of 0 to 90 degrees and grows over 0.5s to a
	 * random size between 0.7 and 1.5. It then pulses between size+0.1 and size-0.1 up to 1000
	 * times, so a size of 1.0 swings between 1.1 and 0.9.
	 */
	private void makeHeart(CGPoint pos){
		String fileName = strImgPath+"img_heart.png";
		CCSprite heart = SpriteUtil.sprite(fileName, pos.x, pos.y);
		
		int angle = (int)MathLib.random(0, 90);
		
		heart.setScale(0f);
		heart.setRotation(angle);
		
		
		float scale = MathLib.random(0.7f, 1.5f);
		CCScaleTo scaleNormal = CCScaleTo.action(0.5f, scale);
		CCScaleTo scaleUp = CCScaleTo.action(0.3f, scale+0.1f);
		CCScaleTo scaleDown = CCScaleTo.action(0.5f, scale-0.1f);
		
		CCRepeat repeat = CCRepeat.action(CCSequence.actions(scaleUp, scaleDown), 1000);		
		
		heart.runAction(CCSequence.actions(scaleNormal,
				CCCallFuncN.action(this, "function_end"),
				repeat));
		
		
		addSpriteToGameLayer(heart, 2);		
		
		soundManager.playEffect(R.raw.snd_h_05);
	}
	

	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Taps are ignored outside STATE_PLAYING; this class only ever sets objState to 0 or 2.
		if(state!=STATE_PLAYING || objState==1){
			return false;
		}
		
		CGPoint loc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));	
		// Converts the screen point to GL coordinates and then into layerGame space, the space the
		// window's bounding box is tested in.
		CGPoint nodeLoc = layerGame.convertToNodeSpace(loc);
		
		
		// Taps outside the face pass to the superclass without making a heart.
		if(imgWindow.getBoundingBox().contains(nodeLoc.x, nodeLoc.y)){				
			makeHeart(nodeLoc);
		}
		
		
		
		CommonClass.debug("point : "+loc.toString());
		
		
		
		return super.ccTouchesBegan(event);
	}
	
	private void checkComplete(){
		stageInfo.nextStage();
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
