/*
 * Runs a stage in which each tap on the mother kangaroo makes her play her wait animation and jump
 * 121 units left. One second later a baby appears, flips upright, grows to full size and lands in
 * the next slot of babyLandingPosition. The kangaroo's StageObject state works as a lock: touch
 * sets it to 3, and function_completed clears it only while babies remain, so taps are ignored
 * while a baby is in flight. completeCount counts the babies still to land. When it reaches zero a
 * twinkle effect runs, and checkComplete counts successCount down until the stage switches to
 * STATE_END.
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

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class KangarooLayer extends StageControlLayer {
	/**
	 * Babies are tagged TAG_BABY plus their slot index 0 to 3, which is how ccTouchesBegan finds
	 * them again in the game layer.
	 */
	public static final int TAG_BABY = 1000;
	public static final int TAG_KEY = 2000; 
	public static final int TAG_STICK = 3000;
	private CCSprite imgBack,imgStar, imgKangaroo;
	private CCSprite[] imgBaby = new CCSprite[4];
	private int touchStep = 0;
	
	private boolean isMove;	
	/**
	 * Counted down by checkComplete; the stage ends once it reaches zero.
	 */
	private int successCount = 4;
	CCSprite selectSprite;
	/**
	 * Landing spots in game-layer coordinates, filled in order from index 0 as completeCount falls
	 * from 4 to 1.
	 */
	public static final CGPoint[] babyLandingPosition  = {CGPoint.ccp(699,141),CGPoint.ccp(577,181),CGPoint.ccp(469,141),CGPoint.ccp(352,181)};
	
	public KangarooLayer(StageInfo stage,
			StageControlLayer.IStageControl listener) {
		super(stage, listener);
		init();		
	}
	@Override
	protected void init() {
		super.init();
		imageLoad();
		// Must stay 4, the length of babyLandingPosition, because addKangarooBaby indexes that
		// array with 4 minus completeCount.
		completeCount  = 4;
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
		imgBack =  SpriteUtil.sprite(strImgPath + "img_bg.png",403,108);
		imgStar =  SpriteUtil.sprite(strImgPath + "img_bg2.png",395,343);
		imgKangaroo = SpriteUtil.getAnimationSpriteByIndex( strImgPath + "kangaroo_wait2.plist", "img_kangaroo_mom_%02d.png", "kangaroo", 0.1f, 7, 0);
		imgKangaroo.setPosition(664,239);
		imgKangaroo.setUserData(new StageObject());
		
		addSpriteToGameLayer(imgStar, 0);
		addSpriteToGameLayer(imgBack, 0);
		addSpriteToGameLayer(imgKangaroo, 1);
	}
	public void addKangarooBaby(float dt){
		// Unscheduling at once makes the one-second schedule set in touch fire only once per tap.
		unschedule("addKangarooBaby");
		// Alternates the baby artwork by parity: completeCount 4 and 2 use baby1, 3 and 1 use
		// baby2.
		CCSprite kangarooBaby = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "kangaroo_baby.plist", 
				(completeCount % 2 == 0 ? "img_kangaroo_baby1_%d.png":"img_kangaroo_baby2_%d.png") , "baby", 0.1f, 5, 0);
		// The baby starts 50 units left of its slot, half size and upside down; the spawn below
		// jumps it to the slot while rotating it 180 degrees back upright and scaling it to 1, all
		// in 0.3 seconds. For the first baby, completeCount 4 gives slot 0, a start at (649,141)
		// and a landing at (699,141).
		kangarooBaby.setPosition(babyLandingPosition[4-completeCount].x -50, babyLandingPosition[4-completeCount].y);
		
		kangarooBaby.setScale(0.5f);
		kangarooBaby.setRotation(-180);
		kangarooBaby.setTag(TAG_BABY + 4-completeCount);
		CCJumpTo jumpTo = CCJumpTo.action(0.3f,  babyLandingPosition[4-completeCount], 100, 1);
		CCRotateBy rotateBy = CCRotateBy.action(0.3f, 180);
		CCScaleTo scaleTo = CCScaleTo.action(0.3f, 1);
		
		soundManager.playEffect(R.raw.snd_k_05);
		kangarooBaby.runAction(CCSequence.actions(CCSpawn.actions(jumpTo,rotateBy,scaleTo), CCCallFuncN.action(this, "function_completed")));
		addSpriteToGameLayer(kangarooBaby, 1);
		
	}
	private void touch(){
		StageObject obj = (StageObject)imgKangaroo.getUserData();
		// State 3 means a jump is already under way, so further taps are dropped until
		// function_completed resets the state.
		if(obj.getState() == 3) return;
		obj.setState(3);

		CCAnimation kangarooAni = imgKangaroo.animationByName("kangaroo");
		CCAnimation aniJump = SpriteUtil.getAnimationByIndex(strImgPath + "kangaroo_jump2.plist", "img_kangaroo_mom_%02d.png", "jump", 0.1f, 5,7);
		// Each jump moves 121 units left from the current spot, so four taps take the kangaroo
		// from x 664 through 543 and 422 to 301.
		CCJumpTo jumpTo =  CCJumpTo.action(0.5f,  CGPoint.ccp(imgKangaroo.getPositionRef().x - 121, imgKangaroo.getPositionRef().y), 50, 1);
		
		imgKangaroo.runAction(CCSequence.actions( CCAnimate.action( kangarooAni, false),
				CCSpawn.actions(jumpTo,CCAnimate.action( aniJump, false))));
		schedule("addKangarooBaby", 1.0f);
		soundManager.playEffect(R.raw.snd_k_04);
		
	}
	/**
	 * Applies the same 121-unit left shift as the jump in touch, but instantly.
	 */
	public void function_kangarooMove(Object sender){
		imgKangaroo.setPosition(imgKangaroo.getPositionRef().x - 121, imgKangaroo.getPositionRef().y);
		
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches outside STATE_PLAYING are refused by returning false.
		if(state == STATE_PLAYING){
			CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			// Touch coordinates are screen-based, so they are flipped to GL space and then made
			// relative to layerGame, where all the sprites live.
			p = layerGame.convertToNodeSpace(p);
			if(imgKangaroo.getBoundingBox().contains(p.x, p.y)){
				touch();
			}else{
				for(int i = 0; i <4; i++){
					CCSprite babySprite = (CCSprite)getSpriteByGameLayer(TAG_BABY + i);
					// Slots with no landed baby yet return null and are skipped.
					if(babySprite!=null)
					if(babySprite.getBoundingBox().contains(p.x, p.y) ){
						babySprite.runAction( CCAnimate.action( babySprite.animationByName("baby"), false));
					}
				}
			}
			return super.ccTouchesBegan(event);
		}else return false;
		
	}
	public void checkComplete(final Object obj){
		CommonClass.debug("successCount : " + successCount);
		// Each call lowers successCount by one; at zero or below the stage moves to STATE_END.
		successCount --;
		if(successCount <= 0){
			stateChange(STATE_END);
		}
	}	
	public void makeParticle(String particle,CGPoint position){
		// Builds a 0.1-second burst from objMoveParticles at the given point mapped into the game
		// layer, removed automatically when done and drawn at z-order 100, above the sprites.
		CCParticleTest particleTest = CCParticleTest.particleWithPlist(objMoveParticles);
				
		particleTest.setDuration(0.1f);
		particleTest.setSpeed(60);
			particleTest.setAutoRemoveOnFinish(true);
			particleTest.setPosition(convertGameLayerPoint(position));
			addSpriteToGameLayer(particleTest, 100);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}
	public void function_completed(Object sender){
		completeCount --;
		isMove =false;
		// After the fourth landing the kangaroo state stays at 3, so no further tap can start a
		// fifth baby and index past babyLandingPosition.
		if(completeCount <=0){
			CGPoint point[] = {CGPoint.ccp(256,59),CGPoint.ccp(360, 227),CGPoint.ccp(535, 263),CGPoint.ccp(625, 133)};
			// Passes successCount and names checkComplete as the callback that counts it down.
			GameScene.goTwinkle(layerGame, point,CGSize.make(0,0) ,successCount,4, this, "checkComplete");
		}else{
			StageObject obj = (StageObject) imgKangaroo.getUserData();
			obj.setState(0);
		}
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		return super.ccTouchesEnded(event);
	}
	public static CCScene scene(StageInfo stage,OnActivityAction callback) {
		CCScene s = CCScene.node();
		// The scene is built with no stage listener; the activity callback is attached instead.
		KangarooLayer layer = new KangarooLayer(stage, null);
		layer.setOnActivityAction(callback);
		s.addChild(layer);
		return s;
	}
}
