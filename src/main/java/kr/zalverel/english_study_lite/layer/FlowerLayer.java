/*
 * Runs a drag-and-drop stage where each of three flowers must be planted in its own pulsing ground
 * patch. Flowers, patches and positions are matched by index: flower i has tag TAG_FLOWER+i, a
 * BaseObject holding i, start point FLOWER_START_POS[i], tilt ANGLE[i], patch tag
 * TAG_FLOWER_GROUND+i and end point FLOWER_END_POS[i]. A touch picks up a movable flower, and a
 * move drags it. Release either plants it (state 2, a slide to its end point, then
 * function_completed) or sends it back. After the third planting, a full-screen twinkle calls
 * checkComplete, which moves the stage to STATE_END.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.StageInfo;
import kr.zalverel.english_study_lite.object.BaseObject;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class FlowerLayer extends StageControlLayer {

	
	public static final int TAG_BROKE1=1000;
	public static final int TAG_FLOWER=1000;
	/**
	 * Resting tilt of each flower by index; it is zeroed while dragging and restored when a drop
	 * misses.
	 */
	public static final float[] ANGLE = {-6.5f, 32.3f, 56f};

	CCSprite imgGound1;
	CCSprite imgWatering1, imgWatering2;
	CCSprite imgFlowerBaby1, imgFlowerBaby2, imgFlowerBaby3;
	CCSprite imgFlower1, imgFlower2, imgFlower3;
	
	public static final int TAG_FLOWER_GROUND=2000;
	
	public static final CGPoint[] FLOWER_START_POS={
		CGPoint.ccp(100, 230),
		CGPoint.ccp(176, 152),
		CGPoint.ccp(279, 153)		
	};
	
	public static final CGPoint[] FLOWER_END_POS={
		CGPoint.ccp(347, 369),
		CGPoint.ccp(524, 300),
		CGPoint.ccp(637, 372)	
	};
	
	public static final CGPoint[] groundPos={
		CGPoint.ccp(361, 272),
		CGPoint.ccp(536, 209),
		CGPoint.ccp(652, 268)	
	};
	
	/**
	 * True only between a touch that picked up a flower and the next touch end; the move and end
	 * handlers act on selectSprite only while it is set.
	 */
	private boolean isMove;
	
	/**
	 * Passed to goTwinkle as the count and decremented in checkComplete, so stateChange(STATE_END) comes
	 * on the fourth call.
	 */
	private int successCount=4;
	/**
	 * Flowers not yet planted; function_completed starts the twinkles when this reaches 0.
	 */
	private int flowerCount=3;
	
	CCSprite selectSprite;
	 
	public FlowerLayer(StageInfo stage, IStageControl onStageControl) {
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
		imgGound1 = SpriteUtil.sprite(strImgPath+"img_ground1.png", 507f, 312f);
		imgWatering1 = SpriteUtil.sprite(strImgPath+"img_watering.png", 186f, 96f);
		imgWatering2 = SpriteUtil.sprite(strImgPath+"img_watering2.png", 186f, 96f);
		
		imgFlowerBaby1 = SpriteUtil.sprite(strImgPath+"img_whiteflower_baby.png", 432f, 346f);
		imgFlowerBaby2 = SpriteUtil.sprite(strImgPath+"img_yellowflower_baby.png", 610f, 277f);
		imgFlowerBaby3 = SpriteUtil.sprite(strImgPath+"img_redflower_baby.png", 723f, 346f);
		
		// The tags let the touch handler find each flower as TAG_FLOWER+i rather than through its
		// field.
		imgFlower1 = SpriteUtil.sprite(strImgPath+"img_whiteflower2.png", 100f, 230f, TAG_FLOWER);
		imgFlower2 = SpriteUtil.sprite(strImgPath+"img_yellowflower2.png", 176f, 152f, TAG_FLOWER+1);
		imgFlower3 = SpriteUtil.sprite(strImgPath+"img_redflower2.png", 279f, 153f, TAG_FLOWER+2);
		
		// The BaseObject index ties each flower to its patch and positions, and its state decides
		// whether the flower can be picked up.
		imgFlower1.setUserData(new BaseObject(0));
		imgFlower2.setUserData(new BaseObject(1));
		imgFlower3.setUserData(new BaseObject(2));
		
		imgFlower1.setRotation(ANGLE[0]);
		imgFlower2.setRotation(ANGLE[1]);
		imgFlower3.setRotation(ANGLE[2]);
		
		addSpriteToGameLayer(imgGound1, 0);
		addSpriteToGameLayer(imgWatering1, 0);
		addSpriteToGameLayer(imgWatering2, 7);
		
		
		// Each patch pulses to 1.2 scale and back without end (-1) until function_completed stops
		// it when its flower is planted.
		for(int i=0; i<3; i++){
			CCSprite ground = SpriteUtil.sprite(strImgPath+"img_ground2.png",
					groundPos[i].x, groundPos[i].y, TAG_FLOWER_GROUND+i);
			SpriteUtil.scaleAndReverse(ground, 0.3f, 1.2f, -1, this, "");
			addSpriteToGameLayer(ground, 1);
		}
		
		addSpriteToGameLayer(imgFlowerBaby1, 2);
		addSpriteToGameLayer(imgFlowerBaby2, 3);
		addSpriteToGameLayer(imgFlowerBaby3, 4);
		
		addSpriteToGameLayer(imgFlower1, 1);  
		addSpriteToGameLayer(imgFlower3, 1);
		addSpriteToGameLayer(imgFlower2, 2);
		

		
	}
	

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {		
		if(state!=STATE_PLAYING){
			return false;
		}
		
		CGPoint loc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));	
		loc = layerGame.convertToNodeSpace(loc);
		
		isMove=false;
		
		// Takes the first flower under the touch whose state is 1; a planted flower has state 2
		// and so stays put.
		for(int i=0; i< 3; i++){
			CCSprite sprite = (CCSprite)getSpriteByGameLayer(TAG_FLOWER+i);
			
			if(sprite.getBoundingBox().contains(loc.x, loc.y)){				
				BaseObject obj = (BaseObject)sprite.getUserData();	
				
				if(obj.getState()==1){
					isMove=true;
					// Drops the resting tilt while dragging; the release handler restores
					// ANGLE[index] if the flower goes back.
					sprite.setRotation(0);
					selectSprite = sprite;	
					
					break;
				}
			}
		}
		
		return super.ccTouchesBegan(event);
	}
	
	
	public void checkComplete(Object sender){
		CommonClass.debug("successCount : "+successCount);
		
		successCount--;
		if(successCount<=0){
			stateChange(STATE_END);	
		}
	}

	/**
	 * Plays a short 0.1s burst at pos, converted into game-layer space, that removes itself when
	 * done; fileName is not read.
	 */
	public void makeParticle(String fileName, CGPoint pos){
		CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParticles);
		parti.setDuration(0.1f);
		parti.setSpeed(60f);
		parti.setAutoRemoveOnFinish(true);
		
		parti.setPosition(convertGameLayerPoint(pos));
		
		addSpriteToGameLayer(parti, 100);
		
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// The point is converted only while a flower is held; unlike the begin handler, this one
		// makes no state check.
		CGPoint loc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));	
		
		if(isMove){
			loc = convertGameLayerPoint(loc);
			selectSprite.setPosition(loc);
		}
		
		return super.ccTouchesMoved(event);
	}
	
	/**
	 * Runs when the planting slide ends, with the flower sprite as sender. It stops the pulsing of
	 * the matching patch and plays appear2 on the flower. On the third planting (flowerCount going
	 * from 3 to 0), it starts the full-screen twinkles with successCount as their count.
	 */
	public void function_completed(Object sender){
		CCSprite flower = (CCSprite)sender;
		BaseObject obj = (BaseObject)flower.getUserData();
		
		CCNode ground = getSpriteByGameLayer(TAG_FLOWER_GROUND+obj.getIndex());
		ground.stopAllActions();
		
		SpriteUtil.appear2(flower, 0.28f, 1.1f, 1, this, "");
		
		flowerCount--;
		
		if(flowerCount<=0){
			GameScene.goTwinkle(layerGame, CGPoint.ccp(0f, 0f), CGSize.make(800f, 480f), successCount, 2, this, "checkComplete");
		}		
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		
		if(isMove){
			if(selectSprite!=null){
				BaseObject obj = (BaseObject)selectSprite.getUserData();
				int index = obj.getIndex();
				
				// The patch is looked up by the flower's own index, so dropping a flower on a
				// different patch counts as a miss.
				CCSprite ground = (CCSprite)layerGame.getChildByTag(TAG_FLOWER_GROUND+index);
								
				// Planting needs containsRect to hold between the flower's bounds and its patch's
				// bounds; a mere overlap is not enough.
				if(CGRect.containsRect(selectSprite.getBoundingBox(), ground.getBoundingBox())){
					// State 2 is set at once, so the flower can't be picked up again during the
					// 0.1s slide.
					obj.setState(2);
					SpriteUtil.moveToAndScaleAndRotate(selectSprite, FLOWER_END_POS[index], 0.1f,	
							1.0f, 0.0f,
							this, "function_completed");
					
					soundManager.playEffect(R.raw.snd_f_05);
				}
				else{
					selectSprite.setRotation(ANGLE[index]);
					// A missed drop slides back over 0.5s; the flower's state is left unchanged,
					// so it can be dragged again.
					selectSprite.runAction(CCMoveTo.action(0.5f, FLOWER_START_POS[index]));	
					
					soundManager.playEffect(R.raw.snd_f_04);
				}
			}	
		}
		
		// Cleared on every touch end, even with no selection, so a later move can't drag the old
		// selectSprite.
		isMove=false;		
		
		return super.ccTouchesEnded(event);
	}
	
	@Override
	public void startPlayingAnimation() {

	}

	@Override
	public void startEndingAnimation() {
		endStage();
	}


	/**
	 * Builds a scene holding only this layer; the IStageControl given to the constructor is null,
	 * and the activity callback is set after construction.
	 */
	public static CCScene scene(StageInfo stageInfo, OnActivityAction activityAction) {
		CCScene s = CCScene.node();
		FlowerLayer layer = new FlowerLayer(stageInfo, null);
		layer.setOnActivityAction(activityAction);
		s.addChild(layer);
		
		
		return s;
	}
}
