/*
 * Runs a piano stage in which five hidden key sprites are each paired, through stage data, with a
 * pulsing note sprite. Tapping a key's area while playing marks its pair as done, fades the key
 * in, stops its note's pulse and plays that key's sound. Each finished fade counts completeCount
 * down from 5. After the fifth, the boy animates, the piano swaps its image and pulses, the keys
 * are removed and every note jumps off to the right. The last note to land starts a twinkle effect
 * whose checkComplete callbacks count successCount down and end the stage.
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
import kr.zalverel.english_study_lite.object.StageObject;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PianoLayer extends StageControlLayer{
	/**
	 * Key i and note i are found in the game layer by TAG_KEY+i and TAG_NOTE1+i, for i from 0 to
	 * 4. That gives 2000 to 2004 and 1000 to 1004, ranges that never overlap.
	 */
	public static final int TAG_KEY = 2000;
	public static final int TAG_NOTE1 = 1000;
	public static final int TAG_STICK = 3000;
	private CCSprite imgPiano;
	private CCSprite imgBoy;
	private CCSprite[] imgKey = new CCSprite[5];
	private CCSprite[] imgNote = new CCSprite[5];
	/**
	 * One per note; function_moveNote decrements it as each note's jump ends.
	 */
	private int noteMoveCount = 5;
	private boolean isMove;
	/**
	 * Passed to goTwinkle and decremented by checkComplete; the stage ends when it reaches zero.
	 */
	private int successCount = 3;
	CCSprite selectSprite;
// -------------------------------------------------------------------------
	public PianoLayer(StageInfo info, StageControlLayer.IStageControl control) {
		super(info, control);
		init();
	}
// -------------------------------------------------------------------------
	protected void init() {
		super.init();
		imageLoad();
		// Set after super.init so this value stands: one count per key fade, consumed in
		// function_showPiano.
		completeCount = 5;
	}
// -------------------------------------------------------------------------
	private void imageLoad() {
		initView();
	}
//-------------------------------------------------------------------------
	private void initView() {
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		// The key and note frames below are looked up by name in this cache, so the plist must be
		// added first.
		cache.addSpriteFrames(strImgPath+"piano.plist");
		int i;
		// pointKey[i] and pointNote[i] place key i and note i, so each array needs an entry for
		// every index of imgKey and imgNote.
		CGPoint[] pointKey = {
			CGPoint.ccp(92, 276),
			CGPoint.ccp(221, 324),
			CGPoint.ccp(369, 239),
			CGPoint.ccp(535, 126),
			CGPoint.ccp(581, 165)
		};
		CGPoint[] pointNote = {
			CGPoint.ccp(101, 211),
			CGPoint.ccp(212, 283),
			CGPoint.ccp(356, 194),
			CGPoint.ccp(535, 83),
			CGPoint.ccp(584, 144)
		};
		
		// 피아노와 보이 그려주기
		imgPiano = SpriteUtil.sprite(strImgPath+"img_piano1.png",400, 208 );
    	imgBoy = SpriteUtil.sprite(strImgPath+"img_boy1.png",568, 314);
    	addSpriteToGameLayer(imgBoy,0);
    	addSpriteToGameLayer(imgPiano,0);
    	
    	// 키 정보 그려주기
    	for(i=0;i<imgKey.length;i++){
    		imgKey[i] = SpriteUtil.sprite(cache.getSpriteFrame((String.format("img_piano_key%d.png", i)))
    								,pointKey[i].x, pointKey[i].y,TAG_KEY+i);
    		addSpriteToGameLayer(imgKey[i],0);
    		// Keys start hidden, but the hit test in ccTouchesBegan uses bounding boxes, not
    		// visibility, so an unseen key can still be tapped.
    		imgKey[i].setVisible(false);
    	}
    	
    	// 음표 정보 그려주기
    	for(i=0;i<imgNote.length;i++){
    		imgNote[i] = SpriteUtil.sprite(cache.getSpriteFrame((String.format("img_note%d.png", i)))
    								,pointNote[i].x, pointNote[i].y,TAG_NOTE1+i);
    		addSpriteToGameLayer(imgNote[i],0);
    		// Starts the note's repeating pulse; touchKey ends it with stopAllActions.
    		SpriteUtil.scaleAndReverse(imgNote[i], 0.1f, 1.0f, 0.1f, 0, -1, null, "");
    	}
    	
    	// Entry i pairs key i with note i. touchKey uses the list index both for _arrStageObject
    	// and for sound_effect_array, so this order must stay 0 to 4.
    	addStageData(TAG_KEY, TAG_NOTE1);
    	addStageData(TAG_KEY + 1, TAG_NOTE1 + 1);
    	addStageData(TAG_KEY + 2, TAG_NOTE1 + 2);
    	addStageData(TAG_KEY + 3, TAG_NOTE1 + 3);
    	addStageData(TAG_KEY + 4, TAG_NOTE1 + 4);
    	
    	// 음표가 점프할 정보 입력
    	addJumpData(4, 2.8f, 90, CGPoint.ccp(850, imgNote[0].getPositionRef().y));
    	addJumpData(4, 2.6f, 105, CGPoint.ccp(850, imgNote[1].getPositionRef().y));
    	addJumpData(3, 1.6f, 60, CGPoint.ccp(850, imgNote[2].getPositionRef().y));
    	addJumpData(2, 1.0f, 55, CGPoint.ccp(850, imgNote[3].getPositionRef().y));
    	addJumpData(2, 0.9f, 90, CGPoint.ccp(850, imgNote[4].getPositionRef().y));
	}
//-------------------------------------------------------------------------
	public void actionWinter(Object sender) {
		CCSprite spr = (CCSprite)sender;
	}

	public void function_addTreeSnow(Object sender){
		CCSprite spr = SpriteUtil.sprite(strImgPath + "img_tree_snow.png", 
				125, 102, 0, 0);
		SpriteUtil.FadeTo(spr, 1.0f, 255, this, "");
		addSpriteToGameLayer(spr, 3);
	}
	public void removeSnow(Object sender){
		CCNode node = (CCNode)sender;
		node.removeSelf();
	}
	public void function_showPiano(Object sender){
		// Called once per key fade started in touchKey. The state guard there lets each key fade
		// only once, so five distinct taps take it from 5 to 0.
		completeCount--;
		if(completeCount<=0){
			soundManager.playEffect(R.raw.snd_p_09);
			soundManager.playEffect(R.raw.snd_p_10);
			imgBoy.runAction(CCRepeatForever.action(CCAnimate.action(SpriteUtil.getAnimationByIndex(strImgPath + "piano_boy.plist", "img_boy2_%d.png", "boy", 0.1f, 4, 0))));
	    	SpriteUtil.swapSprite(imgPiano, strImgPath+"img_piano2.png");
	    	CCScaleBy scaleBy = CCScaleBy.action(0.2f, 1f, 1.1f); 
	    	imgPiano.runAction(CCRepeatForever.action(CCSequence.actions(scaleBy, scaleBy.reverse())));
	    	
	    	// imgNote.length bounds both arrays; both hold five sprites.
	    	for(int i=0;i<imgNote.length;i++){
				imgKey[i].removeSelf();
				moveNote(imgNote[i]);
			}
		}
	}
//-------------------------------------------------------------------------
	public void function_moveNote(Object sender){
		// Each note's jump ends with one call here, so the fifth arrival starts the twinkle.
		noteMoveCount--;
		if(noteMoveCount<=0){
			CGPoint[] points_array = {
					CGPoint.ccp(420,206),
					CGPoint.ccp(640,250),
					CGPoint.ccp(660,80)
				};
			GameScene.goTwinkle(this.layerGame, points_array, CGSize.make(0, 0), successCount, 2, this, "checkComplete");
		}
	}
	private void moveNote(CCSprite spr){
		// With non-negative random values, r%3 adds 0, 0.1 or 0.2 and r%2 adds 0 or 1, giving 2.0
		// to 3.2 seconds; for example, 2 and 1 give 3.2.
		float time = 2.0f + MathUtil.arc4random()%3*0.1f + MathUtil.arc4random()%2;
		// From 3 to 7 jumps, each between 10 and 159 units high, under the same non-negative
		// assumption.
		int jumpCount = MathUtil.arc4random()%5+3;
		float h =  MathUtil.arc4random()%150+10;
		// The target keeps the note's y, so it travels straight across to x 820.
		CCJumpTo jump = CCJumpTo.action(time, CGPoint.ccp(820, spr.getPositionRef().y), h, jumpCount);
		spr.runAction(CCSequence.actions(jump, CCCallFuncN.action(this, "function_moveNote")));
	}
	private void touchKey(int position){
		CCSprite noteSprite;
		StageObject obj = _arrStageObject.get(position);
		// State 2 marks a key already played. Repeat taps do nothing, so one key can never take
		// completeCount down twice.
		if(obj.getState()!=2){
			obj.setState(2);
			noteSprite = (CCSprite) getSpriteByGameLayer(obj.getTargetTag());
			CCSprite keySprite = (CCSprite)getSpriteByGameLayer(obj.getTag());
			keySprite.setVisible(true);
			// Fades the key to full opacity over half a second, then calls function_showPiano.
			SpriteUtil.FadeTo(keySprite, 0.5f, 255, this, "function_showPiano");
			noteSprite.stopAllActions();
			int[] sound_effect_array = {
					R.raw.snd_p_04,
					R.raw.snd_p_05,
					R.raw.snd_p_06,
					R.raw.snd_p_07,
					R.raw.snd_p_08
				};
			// position indexes both the stage list and this array; the five sounds match the five
			// entries.
			soundManager.playEffect(sound_effect_array[position]);
		}
	}
//-------------------------------------------------------------------------
	private void moveTrain(){
		int i;
		for(i=0;i<imgKey.length;i++){
			// Pulses every key by tag, then starts a twinkle across a 600 by 200 area.
			SpriteUtil.scaleAndReverseByTag(this.layerGame, TAG_KEY+i, 0.2f, 1.0f, 0.07f, 0, -1, null, "");
		}
		soundManager.playEffect(R.raw.snd_p_10);
		GameScene.goTwinkle(this.layerGame, CGPoint.ccp(30,30), CGSize.make(600, 200), successCount, 8, this, "checkComplete");
		float[] delays = {
				0,
				0.4f,
				0.9f,
				0.5f,
				0.7f
		};
		// delays holds five values, so more than five jump entries would overrun it.
		for(i=0;i<_arrJumpObject.size();i++){
			CommonClass.debug("jump : "+_arrJumpObject.get(i));
			// Note i waits delays[i] seconds, then runs jump entry i.
			SpriteUtil.jumpToByTagAndObject(this.layerGame, TAG_NOTE1+i, delays[i], _arrJumpObject.get(i), null, "");
		}
	}
//-------------------------------------------------------------------------
	public void removeStick(Object sender){
		CCNode node = (CCNode)sender;
		node.removeSelf();
		CommonClass.debug("completeCount : "+completeCount);
		// hideStick lowers completeCount before its fade, so the callback sees the already
		// decremented value.
		if(completeCount<=0){
			moveTrain();
		}
	}

	public void hideStick(float dt){
		CCSprite stick = (CCSprite)this.getSpriteByGameLayer(TAG_STICK);
		completeCount--;
		SpriteUtil.FadeTo(stick, 0.3f, 0, this, "removeStick");
		// Unschedules itself, so each scheduling runs this once.
		unschedule("hideStick");
	}
//-------------------------------------------------------------------------
	public boolean ccTouchesBegan(MotionEvent event) {
		if(state==STATE_PLAYING){
			// Touch coordinates are flipped into GL space, then mapped into layerGame's space,
			// where the sprite bounding boxes live.
			CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			CGPoint point2 = this.layerGame.convertToNodeSpace(point);
			for(int i=0;i<_arrStageObject.size();i++){
				CommonClass.debug("tag : "+_arrStageObject.get(i).getTag());
				CCSprite spr = (CCSprite)this.getSpriteByGameLayer(_arrStageObject.get(i).getTag());
				// Only the first object whose box contains the touch is handled, so overlapping
				// keys resolve in list order. The keys are gone once the tune is complete.
				if(spr != null && spr.getBoundingBox().contains(point2.x, point2.y)){
					touchKey(i);
					break;
				}
			}
			isMove = false;
			// After the hit test, the event still goes to the base class.
			return super.ccTouchesBegan(event);
		}
		// Touches outside the playing state are not claimed.
		return false;
	}
//-------------------------------------------------------------------------
	public void checkComplete(Object sender){
		CommonClass.debug("successCount : "+successCount);
		// Each twinkle callback lowers the count, and STATE_END is requested once it is zero or
		// below.
		successCount--;
		if(successCount<=0){
			stateChange(STATE_END);
		}
	}
//-------------------------------------------------------------------------
	public void makeParticle(String name, CGPoint point){
		CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParticles);
		// A short emission with auto-remove, so the particle system removes itself when done.
		parti.setDuration(0.1f);
		parti.setSpeed(60);
		parti.setAutoRemoveOnFinish(true);		
		// The point is mapped into game layer space before placing the particles.
		parti.setPosition(this.convertGameLayerPoint(point));
		
		addSpriteToGameLayer(parti,100);
	}
//-------------------------------------------------------------------------
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		if(isMove){
			CGPoint point2 = convertGameLayerPoint(point);
			selectSprite.setPosition(point2);
		}
		return super.ccTouchesMoved(event);
	}
//-------------------------------------------------------------------------
	public void function_completed(Object sender){
		CCSprite spr = (CCSprite)sender;
		// Stops and hides the sender, then counts down completeCount; at zero it starts a twinkle
		// over an 800 by 350 area.
		spr.stopAllActions();
		spr.setVisible(false);
		completeCount--;
		if(completeCount<=0){
			GameScene.goTwinkle(this.layerGame, CGPoint.ccp(30,30), CGSize.make(800, 350), successCount, 2, this, "checkComplete");
		}
	}
//-------------------------------------------------------------------------
	public boolean ccTouchesEnded(MotionEvent event) {
		// Every touch end clears the drag flag.
		isMove = false;
		return super.ccTouchesEnded(event);
	}
//-------------------------------------------------------------------------
	@Override
	public void startEndingAnimation() {
		// The ending animation simply ends the stage.
		endStage();
	}
	@Override
	public void startPlayingAnimation() {
		
	}
//-------------------------------------------------------------------------
	public static CCScene scene(StageInfo info, OnActivityAction action){
		CCScene s = CCScene.node();
		// The layer is built with a null control, and the activity action is attached after
		// construction.
		PianoLayer layer = new PianoLayer(info, null);
		layer.setOnActivityAction(action);
		s.addChild(layer);
		return s;
	}
}
