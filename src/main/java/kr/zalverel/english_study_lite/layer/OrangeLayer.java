/*
 * Runs a five-item drag stage in which the oranges themselves are dragged, with no copies.
 * Releasing an orange whose box lies wholly inside the basket flies it to its own end slot and
 * calls function_completed; any other release slides it back. Each landed orange is pushed behind
 * the basket front, pulsed, and counted down in flowerCount. After the fifth, the head becomes the
 * girl image, the oranges, basket and arm are removed, and a twinkle reports to checkComplete
 * three times before STATE_END.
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

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Stage where five oranges are dragged from the tree into the basket. Each orange's BaseObject
 * index picks its slot in ORANGE_START_POS and ORANGE_END_POS.
 */
public class OrangeLayer extends StageControlLayer {
	public static final float[] ANGLE = {-6.5f, 32.3f, 56.0f};
	public static final CGPoint[] ORANGE_START_POS = {CGPoint.ccp(117f, 441f), CGPoint.ccp(250f, 354f), CGPoint.ccp(448f, 405f), CGPoint.ccp(583, 444f), CGPoint.ccp(369f, 435f)};
	public static final CGPoint[] ORANGE_END_POS = {CGPoint.ccp(642f, 102f), CGPoint.ccp(627f, 75f), CGPoint.ccp(706f, 143f), CGPoint.ccp(595f, 92f), CGPoint.ccp(663f, 163f)};
	public static final CGPoint[] groundPos = {CGPoint.ccp(361f, 272f), CGPoint.ccp(536f, 209f), CGPoint.ccp(652f, 268f)};

	public static final int TAG_BROKE1 = 1000;
	public static final int TAG_ICECREAM = 1000;
	public static final int TAG_FLOWER_GROUND = 2000;
	
	CCSprite[] imgOranges = new CCSprite[5];
	CCSprite selectSprite;
	CCSprite imgArm;
	CCSprite imgBox2;
	CCSprite imgGirl;
	CCSprite imgBack;
	CCSprite imgBox1;
	CCSprite imgTree;
	CCSprite imgEffect;
	private boolean isMove;
	final int[] orangeOther = new int[] {2, 0, 3, 1, 4};
	private int successCount = 3;
	/**
	 * Equals the number of oranges; function_completed finishes the stage when it reaches zero.
	 */
	private int flowerCount = 5;
	final int[] endPosition = new int[] {0, 1, 2, 3, 4};
	
	
	public OrangeLayer(StageInfo stage, IStageControl ctrl) {
		super(stage, ctrl);
		
		init();
	}
	
	@Override
	protected void init() {
		super.init();
		
		imageLoad();
	}
	
	private void imageLoad() {
		initView();
	}
	
	private void initView() {
		imgBox1 = SpriteUtil.sprite(strImgPath + "img_basket1.png", 688, 82);
		imgBox2 = SpriteUtil.sprite(strImgPath + "img_basket3.png", 660, 101);
		imgBack = SpriteUtil.sprite(strImgPath + "img_bg2.png", 315, 55);
		imgGirl = SpriteUtil.sprite(strImgPath + "img_head.png", 602, 182);
		imgTree = SpriteUtil.sprite(strImgPath + "img_bg1.png", 326, 320);
		imgEffect = SpriteUtil.sprite(strImgPath + "img_ef1.png", 556, 28);
		imgArm = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "orange.plist", "img_arm_%d.png", "orange", 0.1f, 4, 0);
		
		imgArm.setPosition(521, 123);
		
		imgArm.runAction(CCRepeatForever.action(CCAnimate.action(imgArm.animationByName("orange"))));
		
		for(int i = 0; i < imgOranges.length; i++) {
			imgOranges[i] = SpriteUtil.sprite(strImgPath + String.format("img_orange%d.png", i), ORANGE_START_POS[i].x, ORANGE_START_POS[i].y);
			// The index i picks the orange's slot in both position tables. ccTouchesBegan only
			// grabs oranges in state 1, and a landing sets state 2.
			imgOranges[i].setUserData(new BaseObject(i));
			// Z order 11 keeps the oranges above the basket (7) while they are dragged.
			addSpriteToGameLayer(imgOranges[i], 11);
		}
		addSpriteToGameLayer(imgTree, 0);
		addSpriteToGameLayer(imgEffect, 0);
		addSpriteToGameLayer(imgBox1, 7);
		addSpriteToGameLayer(imgBack, 0);
		addSpriteToGameLayer(imgGirl, 0);
		addSpriteToGameLayer(imgArm, 0);
		addSpriteToGameLayer(imgBox2, 0);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		if(state != STATE_PLAYING) return false;
		
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint position = layerGame.convertToNodeSpace(location);

		isMove = false;
		// When oranges overlap, the first match in array order is grabbed.
		for(int i = 0; i < imgOranges.length; i++) {
			CCSprite select = imgOranges[i];
			
			if(select.getBoundingBox().contains(position.x, position.y)) {
				BaseObject baseObj = (BaseObject)select.getUserData();
				if(baseObj.getState() == 1) {
					isMove = true;
					selectSprite = select;

					soundManager.playEffect(R.raw.snd_o_04);
					break;
				}
			}
		}
		
		return super.ccTouchesBegan(event);
	}
	
	public void checkComplete(Object sender) 
	{
		CommonClass.debug("successCount : " + successCount);
		successCount--;
		
		if(successCount <= 0) {
			stateChange(STATE_END);
		}
	}
	
	public void makeParticle(String plist, CGPoint position) {
		CCParticleTest objEffect = CCParticleTest.particleWithPlist(objMoveParticles);
		objEffect.setDuration(0.1f);
		objEffect.setSpeed(60.0f);
		objEffect.setAutoRemoveOnFinish(true);
		objEffect.setPosition(convertGameLayerPoint(position));
		addSpriteToGameLayer(objEffect, 100);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
		if(isMove) {
			CGPoint position = convertGameLayerPoint(location);
			selectSprite.setPosition(position);
		}
		
		return super.ccTouchesMoved(event);
	}

	public void function_completed(Object sender) {
		CCSprite target = (CCSprite)sender;
		target.stopAllActions();

		// Moves the orange to z 7 - 3 = 4, behind the basket front, so it looks as if it sits
		// inside.
		target.getParent().reorderChild(target, imgBox1.getZOrder() - 3);
		
		SpriteUtil.scaleAndReverse(target, 0.3f, 1.0f, 0.1f, 0.1f, 1, this, "");
		
		flowerCount--;
		soundManager.playEffect(R.raw.snd_o_05);
		
		if(flowerCount <= 0) {
			// Swaps the head sprite for the girl image at a new position once all five oranges are
			// in.
			SpriteUtil.swapSprite(imgGirl, strImgPath + "img_girl.png", CGPoint.ccp(663, 154));
			
			for(int i = 0; i < imgOranges.length; i++) {
				imgOranges[i].removeSelf();
				imgBox1.removeSelf();
				imgBox2.removeSelf();
				imgArm.removeSelf();
			}
			final CGPoint[] point = {CGPoint.ccp(604, 258), CGPoint.ccp(578, 96), CGPoint.ccp(729, 75)};
			soundManager.playEffect(R.raw.snd_o_07);

			// successCount starts at 3, so stateChange(STATE_END) waits for the third checkComplete call.
			// Three points are passed here.
			GameScene.goTwinkle(layerGame, point, CGSize.make(0f, 0f), successCount, 2, this, "checkComplete");
		}
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		if(isMove) {
			if(selectSprite != null) {
				CCSprite select = selectSprite;
				BaseObject baseObject = (BaseObject)select.getUserData();
				int index = baseObject.getIndex();
				
				// Requires the orange's whole box to lie inside the basket's box, not just to
				// touch it.
				if(CGRect.containsRect(imgBox1.getBoundingBox(), select.getBoundingBox())) {
					baseObject.setState(2);
					
					SpriteUtil.moveToAndScaleAndRotate(select, ORANGE_END_POS[index], 0.3f, 0.4f, 720f, this , "function_completed");
				} else {//제자리
					// A miss moves the orange back with no callback, and its state stays 1, so it
					// can be dragged again.
					select.runAction(CCMoveTo.action(0.2f, ORANGE_START_POS[index]));
					soundManager.playEffect(R.raw.snd_o_06);
				}
			}
		}
		
		// Reset on every release so later moves don't drag the previous orange.
		isMove = false;
		
		return super.ccTouchesEnded(event);
	}

	@Override
	public void startPlayingAnimation() {
	}

	@Override
	public void startEndingAnimation() {
		// The end state leads directly to endStage.
		endStage();
	}

	/**
	 * Builds a scene holding a new layer with a null control and attaches the activity callback.
	 */
	public static CCScene scene(StageInfo stage, OnActivityAction act) {
		CCScene scene = CCScene.node();
		OrangeLayer stageLayer = new OrangeLayer(stage, null);
		stageLayer.setOnActivityAction(act);
		scene.addChild(stageLayer);
		return scene;
	}
}
