/*
 * Runs a winter stage on a tall game layer that starts shifted down by 330, so only the sky with
 * two clouds and an animated angel shows. Each tap on the angel while its BaseObject state is 1
 * spends one count, locks it with state 3 and pulses the first cloud. actionWinter, called when
 * the pulse ends, unlocks the angel; once the count is used up, it scrolls the layer back up, adds
 * the dog, snowman and tree, and schedules snowing every 0.3 s. The tree's move ends in
 * function_addTreeSnow, which fades in snow and starts twinkles whose checkComplete calls end the
 * stage when successCount reaches zero.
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

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class WinterLayer extends StageControlLayer {
	
	private CCSprite imgCloud1;
	private CCSprite imgCloud2;
	private CCSprite imgTree;
	private CCSprite imgAngel;
	private CCSprite imgSnowMan;
	private CCSprite imgDog;
	private boolean isMove;
	CCSprite selectSprite;
	/**
	 * Vertical offset: the layer is moved down by it and the sky sprites are raised by it, so they
	 * show while the layer is shifted.
	 */
	private float gap = 0;

	//구름 스프라이트 태그
	public static final int TAG_CLOUD1 = 1000;
	public static final int TAG_CLOUD2 = 1001;
	
	public static final CGPoint arrawPoint[] = {
		CGPoint.ccp(-50, 70),		
		CGPoint.ccp(0, -70),
		CGPoint.ccp(20, 50),
		CGPoint.ccp(30, 60),	
		CGPoint.ccp(0, 70),
	};
	
  	public static final CGPoint heartPoint[] = {
  		CGPoint.ccp(617, 101),
  		CGPoint.ccp(623, 392),
  		CGPoint.ccp(109, 216),
  		CGPoint.ccp(167, 366),
  		CGPoint.ccp(344, 62)
  	};
	private int successCount = 4;

	public WinterLayer(StageInfo stageInfo, IStageControl istageControl){
		super(stageInfo, istageControl);
		
		init();
	}
	@Override
	protected void init() {
		super.init();
		imageLoad();		
		completeCount = 5;
	}
	private void imageLoad(){

		initView(); //view init
	}
	
	private void initView(){
		
		gap = 330;
		// The layer is made 800 by 810 and pushed down by gap (330); actionWinter later moves it
		// up by the same 330 to bring the ground sprites into view.
		layerGame.changeWidthAndHeight(800, 810);
		layerGame.setScaleX(cocosCommon.getScaleX());
		layerGame.setScaleY(cocosCommon.getScaleY());
		layerGame.setPosition(layerGame.getPositionRef().x, -gap);
		//load plist 
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		//img_angel_%d.png
		cache.addSpriteFrames(strImgPath + "angel.plist");
		
		// Clouds and angel get + gap, while the tree, dog and snowman do not, so those sit below
		// the visible area until the scroll.
		imgCloud1 = SpriteUtil.sprite(strImgPath + "img_cloud0.png", 257, 145 + gap, TAG_CLOUD1);
		imgCloud2 = SpriteUtil.sprite(strImgPath + "img_cloud1.png", 698, 257 + gap, TAG_CLOUD2);
		imgTree = SpriteUtil.sprite(strImgPath + "img_tree.png", 66,118);
		
		imgAngel = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "angel.plist", "img_angel_%d.png", "angel", 0.1f, 4, 0);
		imgSnowMan = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "snowman.plist", "img_snowman_%d.png", "snowman", 0.1f, 4, 0);
		
		imgDog = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "snowman.plist", "img_dog_%d.png", "dog", 0.1f, 4, 0);
		
		
		imgAngel.setPosition(207, 286 + gap);
		imgDog.setPosition(422, 70);
		imgSnowMan.setPosition(724, 148);
		
		// Each animated sprite loops its named frame animation from the start, including the
		// ground sprites that are added to the layer later.
		CCAnimation animate = imgAngel.animationByName("angel");
		imgAngel.runAction(CCRepeatForever.action(CCAnimate.action(animate)));
		
		animate = imgDog.animationByName("dog");
		imgDog.runAction(CCRepeatForever.action(CCAnimate.action(animate)));
		
		animate = imgSnowMan.animationByName("snowman");
		imgSnowMan.runAction(CCRepeatForever.action(CCAnimate.action(animate)));
		
		
		// The angel's BaseObject carries the tap gate: its state (1 ready, 3 busy) and its count
		// of remaining taps, both used in ccTouchesBegan and actionWinter.
		imgAngel.setUserData(new BaseObject(0, 3));
		
		
		// Only the sky sprites are added now; dog, snowman and tree join the layer in
		// actionWinter.
		addSpriteToGameLayer(imgCloud1, 0);
		addSpriteToGameLayer(imgCloud2, 0);
		addSpriteToGameLayer(imgAngel, 1);
	}
	
	
	public void actionWinter(Object pSender){
		CCSprite imgSprite = (CCSprite)pSender;
		
		BaseObject obj = (BaseObject)imgAngel.getUserData();
		// Unlocks the angel after the cloud pulse, so one pulse must end before the next tap
		// counts.
		obj.setState(1);
		
		// The count was already decremented in ccTouchesBegan, so this branch runs after the last
		// allowed tap.
		if(obj.getCount() <= 0){
			
			//화면 스크롤링 사용하기
			CCMoveTo moveTo = CCMoveTo.action(2.0f, CGPoint.ccp(layerGame.getPositionRef().x , layerGame.getPositionRef().y + 330));
			layerGame.runAction(moveTo);
			addSpriteToGameLayer(imgDog, 1);
			addSpriteToGameLayer(imgSnowMan, 1);
			addSpriteToGameLayer(imgTree, 1);
			soundManager.playEffect(R.raw.snd_w_05);
			// The tree slides 50 right and calls function_addTreeSnow when done; the snowman
			// slides 50 left with no callback.
			SpriteUtil.moveTo(imgTree, CGPoint.ccp(imgTree.getPositionRef().x + 50, imgTree.getPositionRef().y), 
					3.0f, this, "function_addTreeSnow");
			SpriteUtil.moveTo(imgSnowMan, CGPoint.ccp(imgSnowMan.getPositionRef().x - 50, imgSnowMan.getPositionRef().y), 
					3.0f, this, "");
			
			// From here on, snowing runs every 0.3 s.
			schedule("snowing", 0.3f);
			soundManager.playEffect(R.raw.snd_w_06);
		}
		
	}
	public void function_addTreeSnow(Object pSender){
		// Snow cap drawn at z-order 3 over the tree and faded to full opacity (255) over 1 s.
		CCSprite imgSnow = SpriteUtil.sprite(strImgPath + "img_tree_snow.png", 125, 102, 0, 0);
		SpriteUtil.FadeTo(imgSnow, 1.0f, 255, this, "");
		addSpriteToGameLayer(imgSnow, 3);
		
		// Starts the closing twinkles; their checkComplete callbacks count successCount down to
		// STATE_END.
		GameScene.goTwinkle(layerGame, CGPoint.ccp(30, 30), CGSize.make(800, 350), 
				successCount, 2, this, "checkComplete");
	}
	public void snowing(float dt){
		//눈을 그리자
		boolean isSnow = MathUtil.arc4random() % 3 > 0;
		int snowCount = 1;
		if(isSnow){
			snowCount = MathUtil.arc4random() % 2 + 1;
			for(int i = 0 ; i < snowCount;i++){
				// Each flake starts at a randomly chosen cloud's height, offset left or right of
				// its centre by up to half the cloud's texture width; for a 200-wide cloud at x
				// 257, that spans roughly 157 to 357.
				CCSprite sprite = MathUtil.arc4random() % 2 == 0 ?  imgCloud1 : imgCloud2;
				float area = sprite.getTextureRect().size.width / 2;
				float x = MathUtil.arc4random() % area;
				x = (MathUtil.arc4random() % 2 == 0 ? 1 : -1) * x;
				x = sprite.getPositionRef().x + x;
				
				
				// Scale is 0.2, 0.4, 0.6, 0.8 or 1.0, and the fall time shrinks with it: 0.2 gives
				// 3.1 s and 1.0 gives 1.5 s, so larger flakes fall faster.
				float size = (MathUtil.arc4random() % 5 + 1) * 0.2f;
				float duration = 3.5f - 2 * size;
				CCSprite imgSnow = SpriteUtil.sprite(strImgPath + "img_snow.png", 
						x, 
						sprite.getPositionRef().y);
				imgSnow.setScale(size);
				
				addSpriteToGameLayer(imgSnow, 3);
				
				// Flakes fall to y = -50, below the layer bottom, and removeSnow then removes
				// them, so the repeated spawning does not pile up nodes.
				SpriteUtil.moveTo(imgSnow, CGPoint.ccp(x, -50), duration, this, "removeSnow");
			}
			
		}
	}
	public void removeSnow(Object pSender){
		CCNode node = (CCNode)pSender;
		// Detaches the finished flake from its parent.
		node.removeSelf();
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean bTouch = false;
		if(state == STATE_PLAYING){ //playing state일때만 동작하도록.... 
			CGPoint loc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			
			loc = layerGame.convertToNodeSpace(loc);
			// Only taps on the angel matter; the hit test uses game-layer coordinates, which
			// account for the current scroll offset.
			if(imgAngel.getBoundingBox().contains(loc.x, loc.y)){
				BaseObject obj = (BaseObject)imgAngel.getUserData();
				// Once the taps are used up, the touch is refused outright and
				// super.ccTouchesBegan is skipped.
				if(obj.getCount() <= 0) return false;
				CommonClass.debug("state : " + obj.getState());
				// A tap in state 1 spends one count and sets state 3, so further taps wait until
				// actionWinter runs after the cloud pulse.
				if(obj.getState() == 1){
					obj.setCount(obj.getCount() - 1);
					obj.setState(3);
					SpriteUtil.scaleAndReverse(imgCloud1, 0.2f, 1.0f, 0.1f, 0.0f, 1, this, "actionWinter");
					soundManager.playEffect(R.raw.snd_w_04);
				}
			}
			isMove = false;
			
			bTouch = super.ccTouchesBegan(event);
	    }
		return bTouch;
	}
	/**
	 * Counting successCount down from 4, the fourth call switches the stage to STATE_END.
	 */
	public void checkComplete(Object pSender){
		CommonClass.debug("successCount : " + successCount);
		successCount--;
		if(successCount <= 0){ 
			stateChange(STATE_END);
		}
	}
	/**
	 * Spawns a short, self-removing particle burst from objMoveParticles at the point in
	 * game-layer coordinates, at z-order 100.
	 */
	public void makeParticle(String strFileName, CGPoint point){
    	CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParticles);
		parti.setDuration(0.1f);				
		parti.setSpeed(60.0f);
		parti.setAutoRemoveOnFinish(true);
		
		parti.setPosition(convertGameLayerPoint(point));
		addSpriteToGameLayer(parti, 100);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint loc = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		// Moves selectSprite with the finger in game-layer coordinates while isMove is set.
		if(isMove){
			
			CGPoint point = convertGameLayerPoint(loc);
			selectSprite.setPosition(point.x, point.y);
			
		}
		return super.ccTouchesMoved(event);
	}
	/**
	 * Hides a finished sprite and decrements completeCount; at zero or below, twinkles over an 800
	 * by 350 area call checkComplete.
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
		
		// Any ended touch clears the drag flag.
		isMove = false;
		
		return super.ccTouchesEnded(event);
	}
	@Override
	public void startPlayingAnimation() {
		
	}
	@Override
	public void startEndingAnimation() {
		// The ending goes straight to endStage().
		endStage();
	}
	
	public static CCScene scene(StageInfo stageInfo, OnActivityAction activityAction){
		CCScene scene = CCScene.node();
		// The layer is built without an IStageControl; the activity callback is attached before
		// the layer joins a new scene.
		WinterLayer layer= new WinterLayer(stageInfo, null);
		layer.setOnActivityAction(activityAction);
		scene.addChild(layer);
		return scene;
	}
}
