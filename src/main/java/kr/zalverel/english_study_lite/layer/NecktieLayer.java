/*
 * Runs a two-item drag-and-drop stage. Touching a necktie whose StageObject state is 1 hides it
 * and spawns a copy that follows the finger. On release the copy either flies onto its figure or
 * slides back to its start. A landing chains callbacks by method name: fixedDragObject plays a
 * sound and pulses the copy, then functionEnd swaps the figure's body image, removes its animated
 * arm and the copy, and decrements completeCount. selectIndex carries the chosen figure through
 * these callbacks, and isClickable blocks new touches until the drag is resolved. Once both
 * figures are dressed, two pulses report to checkComplete, which switches to STATE_END after its
 * second call.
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
import kr.zalverel.english_study_lite.object.StageObject;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Stage where each necktie is dragged onto its figure. Index 0 is the daddy and index 1 the boy in
 * imgNecktie, stageObj, imgNecktieTarget and the position tables.
 */
public class NecktieLayer extends StageControlLayer {
	public static final float[] ANGLE = {-6.5f, 32.3f, 56.0f};
	/**
	 * Resting spots of the ties, also used as the return target on a missed drop; NECKTIE_END_POS
	 * holds the landing spot on each figure.
	 */
	public static final CGPoint[] NECKTIE_START_POS = {CGPoint.ccp(96f, 290f), CGPoint.ccp(164f, 405f)};
	public static final CGPoint[] NECKTIE_END_POS = {CGPoint.ccp(630f, 149f), CGPoint.ccp(371f, 138f)};
	public static final CGPoint[] groundPos = {CGPoint.ccp(361f, 272f), CGPoint.ccp(536f, 209f), CGPoint.ccp(652f, 268f)};
	public static final CGRect collisionLocation = CGRect.make(480f, 242f, 150f, 100f);
	
	public static final int TAG_BROKE1 = 1000;
	public static final int TAG_ICECREAM = 1000;
	public static final int ZORDER_TOY = 5;
	public static final int TAG_TOY = 2000;
	public static final int TAG_ARM = 2000;
	
	private CCSprite imgStick;
	private CCSprite[] imgNecktie = new CCSprite[2];
	private CCSprite[] imgNecktieTarget = new CCSprite[2];
	private StageObject[] stageObj = new StageObject[2];
	CCSprite selectSprite;
	private CCSprite imgDaddyArm;
	private CCSprite imgBoyArm;
	private boolean isMove;
	private int selectIndex;
	/**
	 * Image used both for the resting tie and for the copy that is dragged.
	 */
	final String[] itemOriginal = {"img_daddy_necktie3.png", "img_boy_necktie3.png"};
	/**
	 * Counted down by checkComplete; the stage ends when it reaches zero.
	 */
	private int successCount = 2;
	private int flowerCount = 3;
	/**
	 * Cleared when a drag starts and restored only by returnObject or functionEnd, so at most one
	 * dragged copy exists at a time.
	 */
	private boolean isClickable = true;
	
	public NecktieLayer(StageInfo stage, IStageControl ctrl) {
		super(stage, ctrl);
		
		init();
	}
	
	@Override
	protected void init() {
		super.init();
		
		imageLoad();
		// Set after super.init so this stage's value holds; each functionEnd decrements it, and at
		// zero the final pulses start.
		completeCount = 2;
	}
	
	private void imageLoad() {
		initView();
	}
	
	private void initView() {
		imgStick = SpriteUtil.sprite(strImgPath + "img_stick.png", 99, 399);
		
		imgDaddyArm = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "necktie.plist", "img_daddy_arm_%d.png", "daddy", 0.2f, 4, 0);
		imgBoyArm = SpriteUtil.getAnimationSpriteByIndex(strImgPath + "necktie.plist", "img_boy_arm_%d.png", "boy", 0.2f, 4, 0);
		
		imgDaddyArm.setPosition(633, 207);
		imgBoyArm.setPosition(297, 164);
		
		// functionEnd looks up TAG_ARM + selectIndex to remove the arm of the figure just dressed,
		// so these must stay TAG_ARM and TAG_ARM + 1 in daddy, boy order.
		imgDaddyArm.setTag(TAG_ARM);
		imgBoyArm.setTag(TAG_ARM + 1);
		
		imgDaddyArm.runAction(CCRepeatForever.action(CCAnimate.action(imgDaddyArm.animationByName("daddy"))));
		imgBoyArm.runAction(CCRepeatForever.action(CCAnimate.action(imgBoyArm.animationByName("boy"))));
		
		addSpriteToGameLayer(imgStick, 0);
		addSpriteToGameLayer(imgDaddyArm, 0);
		addSpriteToGameLayer(imgBoyArm, 0);
		
		final String[] itemNames = new String[] {"img_daddy_necktie_%d.png", "img_boy_necktie_%d.png"};
		final String[] itemTargets = new String[] {"img_daddy_body1.png", "img_boy_body1.png"};
		final CGPoint[] points = new CGPoint[] {CGPoint.ccp(597, 250), CGPoint.ccp(342, 194)};
		
		for(int i = 0; i < imgNecktie.length; i++) {
			imgNecktie[i] = SpriteUtil.sprite(strImgPath + itemOriginal[i], NECKTIE_START_POS[i].x, NECKTIE_START_POS[i].y);
			imgNecktie[i].addAnimation(SpriteUtil.getAnimationByIndex(strImgPath + "necktie.plist", itemNames[i], "necktie", 0.1f, 4, 0));
			
			imgNecktie[i].setTag(TAG_TOY + i);
			// State 1 marks a tie as still draggable. ccTouchesEnded sets it to 2 on a hit, so a
			// placed tie can't be picked again. setIndex(i) maps the object back to the parallel
			// arrays.
			stageObj[i] = new StageObject(TAG_TOY, i+1);
			stageObj[i].setState(1);
			stageObj[i].setIndex(i);
			
			imgNecktie[i].setUserData(stageObj[i]);
			imgNecktie[i].runAction(CCRepeatForever.action(CCAnimate.action(imgNecktie[i].animationByName("necktie"), true)));
			addSpriteToGameLayer(imgNecktie[i], 2);
			
			imgNecktieTarget[i] = SpriteUtil.sprite(strImgPath + itemTargets[i], points[i].x, points[i].y);
			addSpriteToGameLayer(imgNecktieTarget[i], 2);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(state != STATE_PLAYING) {
			return false;
		}

		// Screen coordinates are flipped into GL space before any hit test.
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
		if(!isClickable) return false;

		// Converted into layerGame's node space so the point matches the sprites' bounding boxes.
		CGPoint position = layerGame.convertToNodeSpace(location);
		
		isMove = false;
		for(int i = 0; i < imgNecktie.length; i++) {
			CCSprite select = imgNecktie[i];
			
			if(select.getBoundingBox().contains(position.x, position.y)) {
				BaseObject baseObj = stageObj[i];
				if(baseObj.getState() == 1) {
					isMove = true;
					isClickable = false;
					
					selectIndex = i;
					// The resting tie is hidden while a copy is created at its exact position and
					// then moved to the finger over 0.05 s.
					imgNecktie[i].setVisible(false);
					
					selectSprite = SpriteUtil.sprite(strImgPath + itemOriginal[i], select.getPositionRef().x, select.getPositionRef().y);
					addSpriteToGameLayer(selectSprite, 2);
					
					SpriteUtil.moveTo(selectSprite, position, 0.05f, null, "");
					break;
				}
			}
		}
		
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * Each pulse or twinkle given this name calls it once; starting from 2, the second call ends
	 * the stage.
	 */
	public void checkComplete(Object sender) 
	{
		CommonClass.debug("successCount : " + successCount);
		successCount--;
		
		if(successCount <= 0) {
			stateChange(STATE_END);
		}
	}
	
	public void makeParticle(String plist, CGPoint position) {
		// Spawns a short particle burst at the given point converted to game-layer coordinates; it
		// removes itself once finished.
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
		
		// Only follows the finger while a drag that began in ccTouchesBegan is active.
		if(isMove) {
			CGPoint position = convertGameLayerPoint(location);
			selectSprite.setPosition(position);
		}
		
		return super.ccTouchesMoved(event);
	}

	/**
	 * Stops the sender's actions and counts down from 3; at zero it starts a twinkle that reports
	 * to checkComplete.
	 */
	public void function_completed(Object sender) {
		CCSprite target = (CCSprite)sender;
		target.stopAllActions();
	
		flowerCount--;
		
		if(flowerCount <= 0) {
			
			GameScene.goTwinkle(layerGame, CGPoint.ccp(0, 0), CGSize.make(350f, 350f), successCount, 2, this, "checkComplete");
		}
	}
	
	/**
	 * Relies on selectIndex still naming the figure that was just dressed. This holds because
	 * isClickable stays false until the end of this method.
	 */
	public void functionEnd(Object sender) {
		CommonClass.debug("face index");
		completeCount--;

		final String[] targetName = {"img_daddy2.png", "img_boy2.png"};
		
		SpriteUtil.swapSprite(imgNecktieTarget[selectIndex], strImgPath + targetName[selectIndex]);
		
		CCSprite obj = (CCSprite)getSpriteByGameLayer(TAG_ARM + selectIndex);
		obj.removeSelf();
		
		selectSprite.removeSelf();
		
		isClickable = true;
		
		if(completeCount <= 0) {
			final CGPoint[] point = {CGPoint.ccp(690, 199), CGPoint.ccp(580, 174), CGPoint.ccp(684, 28)};
			
			// successCount starts at 2 and each of these two pulses is given checkComplete, so
			// both must report back before stateChange(STATE_END).
			SpriteUtil.scaleAndReverse(imgNecktieTarget[0], 0.4f, 1.0f, 0.1f, 0.1f, 3, this, "checkComplete");
			SpriteUtil.scaleAndReverse(imgNecktieTarget[1], 0.4f, 1.0f, 0.1f, 0.1f, 3, this, "checkComplete");
			
			// Twinkles at the three points with an empty callback name, so the two pulses above
			// are the only checkComplete calls made here.
			GameScene.goTwinkle(layerGame, point, CGSize.make(0, 0), successCount, 2, this, "");
		}
	}
	
	/**
	 * Stops the spin left by moveToAndScaleAndRotate and resets the rotation. It plays a sound per
	 * figure, index 0 being the daddy. It then pulses the copy to 1.1 twice before functionEnd
	 * runs.
	 */
	public void fixedDragObject(Object sender) {
		CCSprite select = (CCSprite)sender;
		select.stopAllActions();
		select.setRotation(0f);
		
		CommonClass.debug("asdkfjalksjfklads");
		if(selectIndex == 0) {
			soundManager.playEffect(R.raw.snd_n_09);
		} else {
			soundManager.playEffect(R.raw.snd_n_08);
		}
		
		SpriteUtil.scaleAndReverse(select, 0.2f, 1.1f, 2, this, "functionEnd");
	}
	
	/**
	 * Miss path: it discards the dragged copy, shows the resting tie again and reopens touches.
	 */
	public void returnObject(Object sender) {		
		CCSprite select = (CCSprite)sender;
		select.removeSelf();
		
		imgNecktie[selectIndex].setVisible(true);
		
		isClickable = true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		if(isMove) {
			if(selectSprite != null) {
				CCSprite select = selectSprite;
				StageObject obj = stageObj[selectIndex];
				
				int index = obj.getIndex();
				
				// Any overlap with the figure's body counts as a hit. The state is set to 2 before
				// the animation, so the tie can't be grabbed again mid-flight.
				if(CGRect.intersects(select.getBoundingBox(), imgNecktieTarget[index].getBoundingBox())) {
					obj.setState(2);
					
					select.setRotation(0f);
					// Flies the copy to its landing spot over 0.3 s while shrinking it to 0.4 and
					// spinning it 720 degrees, then calls fixedDragObject.
					SpriteUtil.moveToAndScaleAndRotate(select, NECKTIE_END_POS[index], 0.3f, 0.4f, 720f, this , "fixedDragObject");
					soundManager.playEffect(R.raw.snd_n_05);
				} else {//제자리
					// Slides the copy back at full scale without spinning; returnObject cleans it
					// up.
					SpriteUtil.moveToAndScaleAndRotate(select, NECKTIE_START_POS[obj.getIndex()], 0.2f, 1.0f, 0f, this, "returnObject");
					soundManager.playEffect(R.raw.snd_n_06);
				}
			}
		}
		
		// Cleared on every release so a later touch-move can't drag a stale sprite.
		isMove = false;
		
		return super.ccTouchesEnded(event);
	}

	@Override
	public void startPlayingAnimation() {
	}

	@Override
	public void startEndingAnimation() {
		// The end state leads straight to endStage with no closing animation.
		endStage();
	}

	/**
	 * Builds a scene holding a new layer with a null control and attaches the activity callback.
	 */
	public static CCScene scene(StageInfo stage, OnActivityAction act) {
		CCScene scene = CCScene.node();
		NecktieLayer stageLayer = new NecktieLayer(stage, null);
		stageLayer.setOnActivityAction(act);
		scene.addChild(stageLayer);
		return scene;
	}
}
