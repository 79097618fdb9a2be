/*
 * Runs a violin stage. The player drags the bow sprite onto the violin, and each overlap with a
 * fixed collision square plays the next of five violin sounds, rocks the violin and launches four
 * jumping notes. The bow's StageObject state gates each stroke: 1 allows one, violinAction sets 3,
 * and violinEnd, called when the violin's rotation finishes, sets it back to 1 until completeCount
 * reaches zero. After the fifth stroke the bow stays locked and both sprites pulse. Star twinkles
 * then name checkComplete as their callback, and successCount reaching zero switches the stage to
 * STATE_END.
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
import kr.zalverel.english_study_lite.object.BaseObject;
import kr.zalverel.english_study_lite.object.StageObject;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ViolinLayer extends StageControlLayer {

	public static final int TAG_PADDLE = 1000; 
	private CCSprite imgViolin;
	private CCSprite imgBg;
	private CCSprite imgPaddle;
	private boolean isMove;
	CCSprite selectSprite;
  	
  	/**
  	 * Area the bow must overlap to trigger a stroke: a 100 by 100 rectangle whose origin is at the
  	 * violin's position (341, 227).
  	 */
  	private CGRect collision = CGRect.make(CGPoint.ccp( 341, 227) , CGSize.make(100, 100));
  	
	/**
	 * Twinkle callbacks still needed before the stage ends; counting down from 4, the fourth
	 * checkComplete call finishes it.
	 */
	private int successCount = 4;

	public ViolinLayer(StageInfo stageInfo, IStageControl istageControl){
		super(stageInfo, istageControl);
		
		init();
	}
	@Override
	protected void init() {
		super.init();
		imageLoad();		
		// Strokes left to play; set after super.init(), and violinAction turns it into the sound
		// index as 5 - completeCount.
		completeCount = 5;	
	}
	
	private void imageLoad(){

		initView(); //view init
	}
	
	private void initView(){
		
		//load plist 
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		cache.addSpriteFrames(strImgPath + "violin.plist");
		imgBg = SpriteUtil.sprite(strImgPath + "img_bg0.png",  400, 240);
		imgPaddle = SpriteUtil.sprite(strImgPath + "img_piddle_bow.png" , 654 , 182);
		imgViolin = SpriteUtil.spriteFromFrame("img_violin0.png" , 341, 227, 0);
		imgPaddle.setRotation(-15.0f);

		StageObject object = new StageObject(TAG_PADDLE, 1000);
		// State 1 marks the bow as ready; ccTouchesMoved only triggers a stroke in that state.
		object.setState(1);
		imgPaddle.setUserData(object);
		
		// Rocks the bow with no callback; violinEnd stops these actions after the last stroke.
		SpriteUtil.rotateLoop(imgPaddle, 0.3f, -8.0f, -1, this, "");
		
		
		addSpriteToGameLayer(imgBg, 0);
		addSpriteToGameLayer(imgViolin, 0);
		addSpriteToGameLayer(imgPaddle, 0);
			
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean bTouch = false;
		if(state == STATE_PLAYING){ //playing state일때만 동작하도록....
			// Touch coordinates are flipped to GL space and then mapped into layerGame's node
			// space, so they can be compared with the bow's bounding box inside that layer.
			CGPoint loc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));			
			loc = layerGame.convertToNodeSpace(loc);
			
			// Dragging starts only when the touch lands on the bow; any other touch clears the
			// drag flag.
			isMove = false;
			if(imgPaddle.getBoundingBox().contains(loc.x, loc.y)){
				StageObject obj = (StageObject)imgPaddle.getUserData();
				CommonClass.debug("object : " + obj.getState());
				isMove = true;
				selectSprite = imgPaddle;
			}
			
			bTouch = super.ccTouchesBegan(event);
	    } 
		return bTouch;
	}
	public void checkComplete(Object pSender){
		CommonClass.debug("successCount : " + successCount);
		successCount--;
		if(successCount <= 0){
			stateChange(STATE_END);
		}
	}
	/**
	 * Spawns a short particle burst from objMoveParticles at the point converted to game-layer
	 * coordinates, at z-order 100 and removed automatically when finished.
	 */
	public void makeParticle(String strFileName, CGPoint point){
    	CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParticles);
		parti.setDuration(0.1f);				
		parti.setSpeed(60.0f);
		parti.setAutoRemoveOnFinish(true);
		
		parti.setPosition(convertGameLayerPoint(point));
		addSpriteToGameLayer(parti, 100);
	}

	public void violinEnd(Object pSender){
		CommonClass.debug("count1 : " + completeCount);
		// Restores the resting violin image after each stroke, before deciding whether the piece
		// is over.
		SpriteUtil.swapSprite(imgViolin, strImgPath + "img_violin0.png");
		
		CommonClass.debug("count : " + completeCount);
		//바이올린 끄트나리는 애니메이션임
		if(completeCount <= 0){ // finish sound
			
			
			// completeCount reaches zero only after violinAction has run five times.
			SpriteUtil.swapSprite(imgViolin, strImgPath + "img_violin2.png");
			// The bow's looping rotation is stopped and levelled, so the final pulse starts from a
			// neutral pose.
			imgPaddle.stopAllActions();
			imgPaddle.setRotation(0);
			SpriteUtil.scaleAndReverse(imgViolin, 0.2f, 1.0f, 0.1f, 0.0f, 5, this, "");
			SpriteUtil.scaleAndReverse(imgPaddle, 0.2f, 1.0f, 0.1f, 0.0f, 5, this, "");
			
			//점수를 줄때 위치
			CGPoint[] yellowStarPoint = {
				CGPoint.ccp(136, 157),
				CGPoint.ccp(211, 400),
				CGPoint.ccp(425, 130),
				CGPoint.ccp(397, 329)
			};
			
			// Finishing sound, then four star twinkles at the fixed points above, with
			// checkComplete named as their callback.
			soundManager.playEffect(R.raw.snd_v_10);
			
			//점수 주는것
			GameScene.goTwinkle(layerGame, yellowStarPoint, CGSize.make(0, 0), 
					successCount, 4, this, "checkComplete");   
		}else{
			
			// Re-arms the bow so the next overlap can play the following sound; without this reset
			// no further stroke would fire.
			StageObject stageObj = (StageObject)imgPaddle.getUserData();
			stageObj.setState(1);
		}
	}
	
	private void goNote(){
		// Picks one of img_note0 to img_note4; the values below also come from arc4random with
		// modulo ranges.
		int noteIndex = MathUtil.arc4random() % 5;
		
		CommonClass.debug("index : " + strImgPath + String.format("img_note%d.png", noteIndex));
		CCSprite imgNote = SpriteUtil.sprite(strImgPath + String.format("img_note%d.png", noteIndex), 172, 172, 0);
		addSpriteToGameLayer(imgNote, 2);
		
		// For a non-negative random value this gives 4 to 7 jumps, a height of 50 to 99 and a
		// duration of 1.8 to 2.7 s; for example, a draw of 3 gives 2.1 s.
		int jumpCount = MathUtil.arc4random() % 4 + 4;
		float jumpHeight = MathUtil.arc4random() % 50 + 50;
		
		float duration = (1.8f + (MathUtil.arc4random() % 10) * 0.1f);
		int random = MathUtil.arc4random() % 50;
		// The end y is 172 plus or minus up to 49, so notes fan out around their start height as
		// they travel to x = 850.
		float y = MathUtil.arc4random() % 2 != 0 ? -1 * random : random;
		y = 172 + y;
		SpriteUtil.jumpTo(imgNote, 0, CGPoint.ccp(850, y), jumpHeight, duration, jumpCount, this, "");
	
		
	}
	private void violinAction(){
		StageObject obj = (StageObject)selectSprite.getUserData();
		// State 3 locks the bow, so further moves inside the collision square do nothing until
		// violinEnd resets it.
		obj.setState(3);
		
		SpriteUtil.swapSprite(imgViolin, strImgPath + "img_violin1.png");
		// Two rotation swings, after which violinEnd is called by name.
		SpriteUtil.rotateLoop(imgViolin, 0.325f, -5.0f, 2, this, "violinEnd");
		int[] sounds = {
				R.raw.snd_v_04,
				R.raw.snd_v_05,
				R.raw.snd_v_06,
				R.raw.snd_v_07,
				R.raw.snd_v_08
		};
		// With completeCount counting down from 5, the index runs from 0 to 4: the first stroke
		// plays snd_v_04 and the fifth plays snd_v_08. The bow is not re-armed after the fifth
		// stroke, so the index never reaches 5.
		soundManager.playEffect(sounds[5 - completeCount]);
		completeCount--;
		
		for(int i=0;i<4;i++){
			goNote();
		}
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint loc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
		if(isMove){
			
			CGPoint point = convertGameLayerPoint(loc);
			// While dragging, the bow follows the finger in game-layer coordinates.
			selectSprite.setPosition(point.x, point.y);
			
			// Overlap triggers only in state 1, so holding the bow over the violin gives one
			// stroke rather than one per move event.
			if(CGRect.intersects(collision, selectSprite.getBoundingBox())){
				BaseObject obj = (BaseObject)selectSprite.getUserData();
				if(obj.getState() == 1){
					violinAction();
				}
			}
			
		}
		return super.ccTouchesMoved(event);
	}
	/**
	 * Hides a finished sprite and counts it against completeCount; at zero or below, twinkles over
	 * an 800 by 350 area call checkComplete.
	 */
	public void function_completed(Object pSender){		
		CCSprite node = (CCSprite)pSender;
		node.stopAllActions();
		node.setVisible(false);
		completeCount--;
		
		
		if(completeCount <= 0){ // finish sound
			GameScene.goTwinkle(layerGame, CGPoint.ccp(30, 30), CGSize.make(800, 350), 
					successCount, 2, this, "checkComplete");
		} 
	}	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint loc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
		if(isMove && selectSprite != null){
			
			convertGameLayerPoint(loc);
			BaseObject obj = (BaseObject)selectSprite.getUserData();
			obj.getState();
		}
		
		// Any ended touch drops the drag, so the next drag must start on the bow again.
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
	
	public static CCScene scene(StageInfo stageInfo, OnActivityAction activityAction){
		CCScene scene = CCScene.node();
		// The layer is built without an IStageControl; the activity callback is attached before
		// the layer joins a new scene.
		ViolinLayer layer = new ViolinLayer(stageInfo, null);
		layer.setOnActivityAction(activityAction);
		scene.addChild(layer);
		return scene;
	}
}
