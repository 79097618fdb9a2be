/*
 * Runs a stage with two eggs that rock in opposite directions; tapping an egg starts its breaking
 * sequence. Each egg sprite carries an EggObject whose index chooses which chick, feathers and
 * shell halves appear. When its break finishes, the egg sprite is removed and a chick grows in.
 * The feathers shrink from double size and the shell halves fly off. Each chick's appear callback
 * lowers successCount, so after both chicks the stage changes to STATE_END.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;
import kr.zalverel.english_study_lite.StageInfo;
import kr.zalverel.english_study_lite.object.EggObject;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;

public class EggLayer extends StageControlLayer {
	/**
	 * Chicks still to appear; one per egg, so two appear callbacks end the stage.
	 */
	private int successCount = 2;
	public final static int TAG_FORM1 = 1000;

	public final static int TAG_BROKE1 = 1000;

	CCSprite imgEgg2;
	CCSprite imgEgg2Crack1;
	CCSprite imgEgg2Crack2;
	CCSprite imgEgg1;
	CCSprite imgEgg1Crack1;
	CCSprite imgEgg1Crack2;


	public EggLayer(StageInfo stageInfo, IStageControl iStageControl) {
		super(stageInfo, iStageControl);
		init();
	}


	protected void init() {
		super.init();
		imageLoad();
	}

	private void imageLoad() {
		initView();
	}

	/**
	 * 각각 모듈 객체 초기화
	 */

	private void initView() {
		imgEgg1 = SpriteUtil.sprite(strImgPath + "img_egg2.png", 270, 288);
		imgEgg2 = SpriteUtil.sprite(strImgPath + "img_egg1.png", 449, 302);
		// The index stored here is read back in function_eggBroke to choose that egg's chick,
		// feathers and shell art.
		imgEgg1.setUserData(new EggObject(imgEgg1, 1));
		imgEgg2.setUserData(new EggObject(imgEgg2, 2));

		// Crack sprites are created as children of their egg with tags 1000 and 1001, so they move
		// and rock with the egg.
		imgEgg1Crack1 = SpriteUtil.addSpriteToNode(imgEgg1, strImgPath + "img_egg2_crack1.png", 235, 283, 1000, false);
		imgEgg1Crack2 = SpriteUtil.addSpriteToNode(imgEgg1, strImgPath + "img_egg2_crack2.png", 307, 342, 1001, false);
		imgEgg2Crack1 = SpriteUtil.addSpriteToNode(imgEgg2, strImgPath + "img_egg1_crack1.png", 407, 321, 1000, false);
		imgEgg2Crack2 = SpriteUtil.addSpriteToNode(imgEgg2, strImgPath + "img_egg1_crack2.png", 504, 266, 1001, false);

		addSpriteToGameLayer(imgEgg1, 2);
		addSpriteToGameLayer(imgEgg2, 2);
		imgEgg1.addChild(imgEgg1Crack1);
		imgEgg1.addChild(imgEgg1Crack2);

	}

	/**
	 * Runs when a chick's appear animation ends; the second call brings successCount to 0.
	 */
	public void function_appearChick(Object obj) {
		successCount--;
		checkComplete();
	}

	public void function_eggBroke(Object obj) {

		// Relies on the EggObject passing back the egg sprite, whose user data still holds its
		// EggObject.
		CCSprite sprite = (CCSprite)obj;
		EggObject object = (EggObject)sprite.getUserData();
		sprite.removeSelf();


		SoundManager.getInstance().playEffect(R.raw.snd_e_06);

		// Index 1 uses the left-hand art and positions, and any other index uses the right-hand
		// set.
		if (object.getIndex() == 1) {
			CCSprite imgChick1 = SpriteUtil.sprite(strImgPath + "img_chick1.png", 226, 290);
			CCSprite imgFeather1 = SpriteUtil.sprite(strImgPath + "img_feather1.png", 83, 368);
			CCSprite imgFeather2 = SpriteUtil.sprite(strImgPath + "img_feather2.png", 99, 183);
			// Feathers start at double size and shrink to scale 1 over 1 s in place, so they look
			// as if they burst out of the egg.
			imgFeather1.setScale(2f);
			imgFeather2.setScale(2f);
			CCSprite eggHalf1 = SpriteUtil.sprite(strImgPath + "img_egg2_broken1.png", 240, 318);
			CCSprite eggHalf2 = SpriteUtil.sprite(strImgPath + "img_egg2_broken2.png", 286, 277);
			addSpriteToGameLayer(imgChick1, 1);

			imgChick1.setScale(0.5f);
			SpriteUtil.appear(imgChick1, 2.0f, 1.0f, 3, this, "function_appearChick");
			// The shell halves fly off-screen in opposite directions over 0.7 s.
			SpriteUtil.moveTo(eggHalf1, CGPoint.ccp(18, 576), 0.7f, this, "");
			SpriteUtil.moveTo(eggHalf2, CGPoint.ccp(672, -109), 0.7f, this, "");
			SpriteUtil.moveToAndScaleAndRotate(imgFeather1, imgFeather1.getPosition(), 1f, 1f, 0f, this, "");
			SpriteUtil.moveToAndScaleAndRotate(imgFeather2, imgFeather2.getPosition(), 1f, 1f, 0f, this, "");

			addSpriteToGameLayer(imgFeather1, 0);
			addSpriteToGameLayer(imgFeather2, 0);
			addSpriteToGameLayer(eggHalf1, 1);
			addSpriteToGameLayer(eggHalf2, 1);
		}
		else {
			CCSprite imgChick2 = SpriteUtil.sprite(strImgPath + "img_chick2.png", 476, 316);
			addSpriteToGameLayer(imgChick2, 0);
			CCSprite imgFeather1 = SpriteUtil.sprite(strImgPath + "img_feather3.png", 642, 444);
			CCSprite imgFeather2 = SpriteUtil.sprite(strImgPath + "img_feather4.png", 396, 86);
			imgFeather1.setScale(2f);
			imgFeather2.setScale(2f);
			CCSprite eggHalf1 = SpriteUtil.sprite(strImgPath + "img_egg1_broken1.png", 454, 337);
			CCSprite eggHalf2 = SpriteUtil.sprite(strImgPath + "img_egg1_broken2.png", 431, 253);

			imgChick2.setScale(0.5f);
			SpriteUtil.appear(imgChick2, 2.0f, 1.0f, 3, this, "function_appearChick");
			SpriteUtil.moveTo(eggHalf1, CGPoint.ccp(910, 945), 0.7f, this, "");
			SpriteUtil.moveTo(eggHalf2, CGPoint.ccp(94, -84), 0.7f, this, "");
			SpriteUtil.moveToAndScaleAndRotate(imgFeather1, imgFeather1.getPosition(), 1f, 1f, 0f, this, "");
			SpriteUtil.moveToAndScaleAndRotate(imgFeather2, imgFeather2.getPosition(), 1f, 1f, 0f, this, "");
			addSpriteToGameLayer(imgFeather1, 0);
			addSpriteToGameLayer(imgFeather2, 0);
			addSpriteToGameLayer(eggHalf1, 1);
			addSpriteToGameLayer(eggHalf2, 1);
		}
	}


	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		if (state != STATE_PLAYING)
			return false;

		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));

		// No taps are taken once both chicks have appeared.
		if (successCount > 0) {

			// Converts to game-layer space so the point matches the eggs' bounding boxes.
			touchPoint = layerGame.convertToNodeSpace(touchPoint);
			// The second egg is tested first, so a tap where the two eggs overlap breaks the
			// second egg.
			if (imgEgg2.getBoundingBox().contains(touchPoint.x, touchPoint.y))
				((EggObject)imgEgg2.getUserData()).eggBroke(this, "function_eggBroke");
			else if (imgEgg1.getBoundingBox().contains(touchPoint.x, touchPoint.y))
				((EggObject)imgEgg1.getUserData()).eggBroke(this, "function_eggBroke");

		}

		return super.ccTouchesBegan(event);
	}

	public void airPlaneOut(CCNode node) {
		CommonClass.debug("move end end");
		node.removeFromParentAndCleanup(true);
		checkComplete();
	}


	private void checkComplete() {
		CommonClass.debug("successCount : " + successCount);
		if (successCount <= 0)
			stateChange(STATE_END);
	}


	public void makeParticle(String fileName, CGPoint position) {
		CCParticleTest parti = CCParticleTest.particleWithPlist(objMoveParticles);
		parti.setDuration(0.1f);
		parti.setSpeed(60);
		parti.setAutoRemoveOnFinish(true);
		parti.setPosition(convertGameLayerPoint(position));
		addSpriteToGameLayer(parti, 100);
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
	public void startEndingAnimation() {
		endStage();
	}

	/**
	 * The eggs rock in opposite directions (10 and -10) with no end.
	 */
	@Override
	public void startPlayingAnimation() {
		SpriteUtil.rotateLoop(imgEgg1, 0.5f, 10f, -1, this, "");
		SpriteUtil.rotateLoop(imgEgg2, 0.5f, -10f, -1, this, "");
	}

 	/**
 	 * Builds a scene holding a new layer with no IStageControl and attaches the activity callback.
 	 */
 	public static CCScene scene(StageInfo stageInfo, OnActivityAction onActivityAction) {
		CCScene s = CCScene.node();
		EggLayer layer = new EggLayer(stageInfo, null);
		layer.setOnActivityAction(onActivityAction);
		s.addChild(layer);
		return s;
	}

}
