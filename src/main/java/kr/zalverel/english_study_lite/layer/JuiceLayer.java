/*
 * A tap stage in which the player repeatedly taps a cup to drink the juice. A tap on the cup marks
 * it busy (state 3) and bounces the face; when the animation ends, turnOff either shows the next
 * juice level and unlocks the cup, or, on the fifth tap, switches the character to the finished
 * pose and starts a twinkle. The twinkle calls back checkComplete(Object), which counts down
 * completeCount and moves the stage to STATE_END. startEndingAnimation then advances stageInfo and
 * notifies the activity through the no-argument checkComplete.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import java.util.HashMap;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.StageInfo;
import kr.zalverel.english_study_lite.object.StageObject;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class JuiceLayer extends StageControlLayer {

	public static final int TAG_FACE = 1000;
	public static final int TAG_FACE_BLOW = 1001;
	
	private int successCount = 3;
	private int objState = 0;
	private int clickCount = 0;
	HashMap<String, Object> objMoveParicles; 
	
	CCSprite imgReaf;
	CCSprite imgOrange;
	CCSprite imgFace;
	CCSprite imgBody;
	CCSprite imgLeftHand, imgRightHand;
	CCSprite imgCup, imgJuice;

	int _juiceIndex = 1;
	
	public JuiceLayer(StageInfo stageInfo, IStageControl action) {
		super(stageInfo, action);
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
	
	//particle make
	public CCParticleTest makeParticle(String file, CGPoint pos) {
		CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParicles);
		parti.setAutoRemoveOnFinish(true);
		parti.setPosition(pos.x, pos.y);
		return parti;
	}

	private void initView() {
		
		// Sets the inherited completion counter to 3; checkComplete(Object) reaches STATE_END on
		// its third call.
		completeCount = 3;
		imgReaf = SpriteUtil.sprite(strImgPath + "img_reaf.png", 81, 410);
		imgOrange = SpriteUtil.sprite(strImgPath + "img_orange.png", 159, 180);
		imgFace = SpriteUtil.sprite(strImgPath + "img_face0.png", 520, 346);
		imgBody = SpriteUtil.sprite(strImgPath + "img_body0.png", 559, 157);
		imgLeftHand = SpriteUtil.sprite(strImgPath + "img_handleft0.png", 499, 153);
		imgRightHand = SpriteUtil.sprite(strImgPath + "img_handright.png", 676, 218);
		imgCup = SpriteUtil.sprite(strImgPath + "img_cup.png", 575, 194);
		imgJuice = SpriteUtil.sprite(strImgPath + "img_juice0.png", 597, 118);
		// The cup's StageObject state is the tap lock: 3 while the face animation runs, reset to 0
		// by turnOff.
		imgCup.setUserData(new StageObject(0, 0, 5));
		
		layerGame.addChild(imgReaf, 0);
		layerGame.addChild(imgOrange, 1);
		layerGame.addChild(imgBody, 1);
		layerGame.addChild(imgFace, 1);
		addSpriteToGameLayer(imgCup, 2);
		addSpriteToGameLayer(imgJuice, 2);
		addSpriteToGameLayer(imgLeftHand, 2);
		addSpriteToGameLayer(imgRightHand, 2);
	}

	private void openGift() {
	}

	/**
	 * Callback passed by name to goTwinkle; it takes the sender like the other animation
	 * callbacks, which sets it apart from the private no-argument overload.
	 */
	public void checkComplete(Object sender) {
		CommonClass.debug("successCount : " + successCount);
		completeCount--;
		if(completeCount <= 0) {
			stateChange(STATE_END);
		}
		
	}
		
	/**
	 * Trace: _juiceIndex starts at 1, so taps one to four show img_juice1 to img_juice4 and leave
	 * the index at 5. The fifth tap takes the first branch and finishes the stage.
	 */
	public void turnOff(Object sender) {
		if (_juiceIndex > 4) {
			SpriteUtil.swapSprite(imgFace, strImgPath + "img_face1.png", CGPoint.ccp(478, 340));
			SpriteUtil.swapSprite(imgBody, strImgPath + "img_body1.png", CGPoint.ccp(499, 163));
			imgCup.setPosition(647, 257);
			SpriteUtil.swapSprite(imgLeftHand, strImgPath + "img_handleft1.png", CGPoint.ccp(305, 235));
			imgRightHand.setPosition(744, 292);
			// The juice sprite is removed from the layer here, so this branch must run only once;
			// no later code may touch imgJuice.
			imgJuice.removeSelf();
			GameScene.goTwinkle(layerGame, CGPoint.ccp(300, 190), CGSize.make(300, 260), completeCount, 2, this, "checkComplete");
			soundManager.playEffect(R.raw.snd_j_05);
		} else {
			SpriteUtil.swapSprite(imgJuice, strImgPath + String.format("img_juice%d.png", _juiceIndex));
			_juiceIndex++;
			StageObject obj = (StageObject) imgCup.getUserData();
			// Unlocks the cup so that ccTouchesBegan accepts the next tap.
			obj.setState(0);
			soundManager.playEffect(R.raw.snd_j_04);
		}
	}
	
	public void function_end(Object sender) {
		stateChange(STATE_END);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent me) {
		boolean res = false;
		if (state == STATE_PLAYING && objState != 1) {
			CGPoint point = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(me.getX(), me.getY()));	
			CGPoint convPoint = layerGame.convertToNodeSpace(point);
			StageObject obj = (StageObject) imgCup.getUserData();
			// While the cup is locked in state 3, taps are ignored, so the face animation cannot
			// restart before turnOff has run.
			if (obj.getState() != 3)
			if (imgCup.getBoundingBox().contains(convPoint.x, convPoint.y)) {
				obj.setState(3);
				SpriteUtil.scaleAndReverse(imgFace, 0.2f, 1.0f, 0.1f, 0.0f, 1, this, "turnOff");
			}
			CommonClass.debug("point : " + point.toString());
			res = super.ccTouchesBegan(me);
		}
		return res;
	}
	
	/**
	 * Advances to the next stage and passes the updated stage info to the activity.
	 */
	private void checkComplete() {
		stageInfo.nextStage();
		CommonClass.debug("stage : " + stageInfo.getStage());
		getOnActivityAction().onStageChange(stageInfo);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent me) {
		return super.ccTouchesMoved(me);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent me) {
		return super.ccTouchesEnded(me);
	}

	@Override
	public void startEndingAnimation() {
		checkComplete();
	}
	
	@Override
	public void startPlayingAnimation() {

	}
}
