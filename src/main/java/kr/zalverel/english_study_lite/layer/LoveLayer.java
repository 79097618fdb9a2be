/*
 * Runs a drag-and-drop stage with five pulsing small hearts, each next to its own arrow sprite,
 * and one big heart in the centre. ccTouchesBegan picks the first heart under the finger whose
 * BaseObject state is 1, ccTouchesMoved drags it, and ccTouchesEnded either drops it into the big
 * heart or sends it back to its start point. A dropped heart spins into the centre and its arrow
 * is removed; function_completed then hides it and counts completeCount down from 5. When all five
 * are in, a twinkle effect runs, and its callback checkComplete counts successCount down until the
 * stage switches to STATE_END.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;
import com.peldavio.library.system.Common;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.StageInfo;
import kr.zalverel.english_study_lite.object.BaseObject;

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

public class LoveLayer extends StageControlLayer{
	public static final int TAG_ICECREAM = 1000; 
	/**
	 * Offsets from each heart's position to the spot where its arrow sprite is placed, matched to
	 * heartPoint by index.
	 */
	public static final CGPoint arrawPoint[] ={CGPoint.ccp(-50, 70),CGPoint.ccp(0, -70),CGPoint.ccp(20, 50),CGPoint.ccp(30, 60),CGPoint.ccp(0, 70)};	
	/**
	 * Start positions of the five small hearts; a heart dropped outside the big heart snaps back
	 * here.
	 */
	public static final CGPoint heartPoint[] ={CGPoint.ccp(617,101),CGPoint.ccp(623,392),CGPoint.ccp(109,216),CGPoint.ccp(167,366),CGPoint.ccp(344,62)};
	private CCSprite imgSmallHeart[],imgLine[] ;	
	private CCSprite imgBigHeart;
	private boolean isMove;	
	private int successCount = 4;
	CCSprite selectSprite;


	public LoveLayer(StageInfo stageInfo,StageControlLayer.IStageControl listener) {
		super(stageInfo, listener);
		init();		
	}
	@Override
	protected void init() {
		super.init();
		imageLoad();		
		// Set after the view is built; it equals the five hearts the player must deliver.
		completeCount  = 5;
	}

	private void imageLoad() {
		initView();		
	}
	@Override
	public void startPlayingAnimation() {
	}
	
	@Override
	public void startEndingAnimation() {	
		endStage();
	}
	 
	private void initView() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		// The arrow frames must be in the shared cache before getSpriteFrame looks them up in the
		// loop below.
		frameCache.addSpriteFrames(strImgPath+"imgLoveHeartA.plist");
		frameCache.addSpriteFrames(strImgPath+"imgLoveArrow.plist");

		imgSmallHeart = new CCSprite[5];
		imgLine = new CCSprite[imgSmallHeart.length];
		
		imgBigHeart = SpriteUtil.sprite(strImgPath + "imgLoveHeart.png", 400, 240);
		imgBigHeart.setScale(0.4f );
		addSpriteToGameLayer(imgBigHeart, 0);
		for(int i =0; i < imgSmallHeart.length; i++){
			// Each heart randomly uses the A or B artwork, and both register under the animation
			// name heart_ani.
			if(Common.rand(2) == 0){
				imgSmallHeart[i] = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "imgLoveHeartA.plist", "imgLoveHeartA%02d.png", "heart_ani", 0.1f, 4, 0);
			}else{
				imgSmallHeart[i] = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "imgLoveHeartB.plist", "imgLoveHeartB%02d.png", "heart_ani", 0.1f, 4, 0);
			}
			imgSmallHeart[i].setPosition(heartPoint[i].x,heartPoint[i].y);
			BaseObject stageObject = new BaseObject(i);
			// State 1 marks a heart as draggable; it becomes 2 once the heart is dropped on the
			// big heart.
			stageObject.setState(1);
			imgSmallHeart[i].setUserData(stageObject);
			CCAnimation heartAni = imgSmallHeart[i].animationByName("heart_ani");
			
			 imgSmallHeart[i] .runAction(CCRepeatForever.action(CCAnimate.action(heartAni)));
			
			
			// Arrow i uses frame imgLoveArrow0i and sits at heartPoint[i] plus arrawPoint[i], for
			// example (567,171) for the first heart.
			imgLine[i] = SpriteUtil.sprite( frameCache.getSpriteFrame(String.format("imgLoveArrow%02d.png",i)),heartPoint[i].x + arrawPoint[i].x,heartPoint[i].y+arrawPoint[i].y,0);
			
			SpriteUtil.scaleAndReverse(imgSmallHeart[i], 0.2f, 1, 0.1f, 0, -1, null, null);
			addSpriteToGameLayer(imgSmallHeart[i], 0);
			addSpriteToGameLayer(imgLine[i], 0);
		}
		
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(state == STATE_PLAYING){
			CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			p = layerGame.convertToNodeSpace(p);
			// Cleared first so that a touch that misses every draggable heart leaves nothing to
			// drag.
			isMove = false;
			for(int i = 0; i < 5; i++){
				if(imgSmallHeart[i].getBoundingBox().contains(p.x, p.y) ){
					BaseObject stageObject = (BaseObject) imgSmallHeart[i].getUserData();
					if(stageObject.getState() == 1){
						isMove = true;
						selectSprite =imgSmallHeart[i];
						break;
					}
				} 
			}
			return super.ccTouchesBegan(event);
		}else return false;
		
	}
	public void checkComplete(final Object obj){
		CommonClass.debug("successCount : " + successCount);
		successCount --;
		if(successCount <= 0){
			stateChange(STATE_END);
		}
	}	
	public void makeParticle(String particle,CGPoint position){
		CCParticleTest particleTest = CCParticleTest.particleWithPlist(objMoveParticles);
				
		particleTest.setDuration(0.1f);
		particleTest.setSpeed(60);
			particleTest.setAutoRemoveOnFinish(true);
			particleTest.setPosition(convertGameLayerPoint(position));
			
			addSpriteToGameLayer(particleTest, 100);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		// Only a heart picked in ccTouchesBegan follows the finger.
		if(isMove) {
			
			CGPoint p2 = convertGameLayerPoint(p);
			
			selectSprite.setPosition(p2);
		}
		return super.ccTouchesMoved(event);
	}
	public void function_completed(Object sender){
		CCSprite object = (CCSprite) sender;
		// This also stops the heart's looping animation; the heart is then hidden rather than
		// removed.
		object.stopAllActions();
		object.setVisible(false);
		completeCount --;
		if(completeCount <=0){
			// Covers an 800 by 350 area from (30,30) and passes checkComplete as the callback that
			// lowers successCount.
			GameScene.goTwinkle(layerGame, CGPoint.ccp(30,30),CGSize.make(800, 350) ,successCount,2, this, "checkComplete");
			SpriteUtil.scaleAndReverse(imgBigHeart, 0.3f, 1, 0.05f, 0.05f, 4, null, "");
		}
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
		if(isMove && selectSprite != null){
			CGPoint p2 = convertGameLayerPoint(p);
			BaseObject baseObject = (BaseObject) selectSprite.getUserData();
			// The drop is tested against the big heart's bounding box in game-layer coordinates.
			if(imgBigHeart.getBoundingBox().contains(p2.x, p2.y) ){
				baseObject.setState(2);
				SpriteUtil.moveToAndScaleAndRotate(selectSprite, CGPoint.ccp(400,240), 0.3f, 0.4f, 720, this, "function_completed");
				// The big heart pulses to 1 minus 0.1 times the remaining count, which is only
				// lowered later in function_completed. When no earlier heart is still in flight,
				// the first drop gives 0.5 and the fifth gives 0.9.
				SpriteUtil.scaleAndReverse(imgBigHeart, 0.3f, 1- 0.1f*completeCount, 0.05f, 0.05f, 1, this, "");
				// getIndex returns the heart's slot, so the matching arrow disappears with it.
				imgLine[baseObject.getIndex()].removeSelf();
				soundManager.playEffect(R.raw.snd_l_04);
			}else{
				SpriteUtil.moveTo(selectSprite, heartPoint[baseObject.getIndex()], 0.13f, this, "");
				soundManager.playEffect(R.raw.snd_l_05);
			}
		}
		// Reset on every lift, so a later move without a new pick drags nothing.
		isMove =false;
		return super.ccTouchesEnded(event);
	}
	public static CCScene scene(StageInfo stage,OnActivityAction callback) {
		CCScene s = CCScene.node();
		// Built with a null stage listener; the activity callback is set instead.
		LoveLayer layer = new LoveLayer(stage, null);
		layer.setOnActivityAction(callback);
		s.addChild(layer);
		return s;
	}
}
