/*
 * Runs a shaving stage in which the player drags a razor across five foam sprites until every one
 * fades away. A drag starts only when the touch lands on the razor, and each move then fades any
 * foam under the finger by a fixed opacity step. When the last foam is removed, smileDaddy swaps
 * in the cleared face and arms and starts a twinkle effect. Each twinkle callback lowers
 * successCount, and when it reaches zero the stage changes to STATE_END. The sound gate and the
 * foam and twinkle counters are shared between the touch handlers and these callbacks.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;
import kr.zalverel.english_study_lite.StageInfo;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DaddyLayer extends StageControlLayer {
	/**
	 * Twinkles still to finish: goTwinkle receives it as its count, function_twinkle lowers it by
	 * one each time, and at 0 the stage ends and dragging stops.
	 */
	private int successCount = 3;
	/**
	 * Foam sprites still on screen; it only falls when a fade leaves a sprite at opacity 0 or
	 * below, and reaching 0 calls smileDaddy.
	 */
	private int formsCount = 5;
	/**
	 * Lets the foam sound play at most once per second, because removeForms clears it and
	 * readySound sets it again a second later.
	 */
	private boolean isSoundPlay = true;
	/**
	 * True only while a drag that began on the razor is in progress; it is cleared on touch end or
	 * once successCount reaches 0.
	 */
	private boolean isMove;
	/**
	 * Opacity removed by each fade step, so a foam sprite at 255 falls to 15 after nine steps and
	 * the tenth step asks for -15.
	 */
	public final static float DECREASE_OPACITY = 30f;

	/**
	 * The five foam sprites use tags TAG_FORM1 to TAG_FORM1 + 4, and ccTouchesMoved finds them
	 * again by these tags.
	 */
	public final static int TAG_FORM1 = 1000;

	CCSprite imgMirror;
	CCSprite imgSink;
	CCSprite imgDaddy_body;
	CCSprite imgDaddyFace;
	CCSprite imgArms;
	CCSprite imgRazor;
	CCSprite imgForm1;
	CCSprite imgForm2;
	CCSprite imgForm3;
	CCSprite imgForm4;
	CCSprite imgForm5;


	public DaddyLayer(StageInfo stageInfo, IStageControl iStageControl) {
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
		imgMirror = SpriteUtil.sprite(strImgPath + "img_mirror.png", 49, 257);
		imgSink = SpriteUtil.sprite(strImgPath + "img_sink.png", 100, 70);
		imgDaddyFace = SpriteUtil.sprite(strImgPath + "img_daddy_face_form.png", 375, 305);
		imgDaddy_body = SpriteUtil.sprite(strImgPath + "img_daddy_body.png", 379, 98);
		imgArms = SpriteUtil.sprite(strImgPath + "img_daddy_arms.png", 378, 157);
		imgRazor = SpriteUtil.sprite(strImgPath + "img_razor.png", 648, 285);
		imgForm1 = SpriteUtil.sprite(strImgPath + "img_form1.png", 266, 239, TAG_FORM1);
		imgForm2 = SpriteUtil.sprite(strImgPath + "img_form2.png", 274, 195, TAG_FORM1 + 1);
		imgForm3 = SpriteUtil.sprite(strImgPath + "img_form4.png", 342, 201, TAG_FORM1 + 2);
		imgForm4 = SpriteUtil.sprite(strImgPath + "img_form3.png", 453, 192, TAG_FORM1 + 3);
		imgForm5 = SpriteUtil.sprite(strImgPath + "img_form5.png", 514, 220, TAG_FORM1 + 4);

		// The razor is at z 3, above the foam at z 2, so the razor is drawn over the foam it is
		// shaving.
		addSpriteToGameLayer(imgMirror, 0);
		addSpriteToGameLayer(imgSink, 0);
		addSpriteToGameLayer(imgDaddy_body, 1);
		addSpriteToGameLayer(imgDaddyFace, 1);
		addSpriteToGameLayer(imgArms, 0);
		addSpriteToGameLayer(imgRazor, 3);
		addSpriteToGameLayer(imgForm1, 2);
		addSpriteToGameLayer(imgForm2, 2);
		addSpriteToGameLayer(imgForm3, 2);
		addSpriteToGameLayer(imgForm4, 2);
		addSpriteToGameLayer(imgForm5, 2);

		// Each foam sprite rocks back and forth with no end (count -1) and no completion callback.
		SpriteUtil.rotateLoop(imgForm1, 0.5f, 10f, -1, this, "");
		SpriteUtil.rotateLoop(imgForm2, 0.5f, 10f, -1, this, "");
		SpriteUtil.rotateLoop(imgForm3, 0.5f, 10f, -1, this, "");
		SpriteUtil.rotateLoop(imgForm4, 0.5f, 10f, -1, this, "");
		SpriteUtil.rotateLoop(imgForm5, 0.5f, 10f, -1, this, "");

	}


	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		// Touches are ignored outside the playing state, so the razor cannot be grabbed before the
		// stage starts or after it ends.
		if (state != STATE_PLAYING)
			return false;

		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));

		// A drag starts only if the touch hits the razor and the razor is still attached to a
		// parent. The razor then slides to the finger in 0.07 s.
		if (spriteManager.isCollisionScaled(imgRazor, touchPoint) && imgRazor.getParent() != null) {
			CGPoint nodePoint = layerGame.convertToNodeSpace(touchPoint);
			imgRazor.runAction(CCMoveTo.action(0.07f, nodePoint));
			isMove = true;
		}

		CommonClass.debug("point : " + touchPoint.toString());

		return super.ccTouchesBegan(event);
	}

	public void airPlaneOut(CCNode node) {
		CommonClass.debug("move end end");
		node.removeFromParentAndCleanup(true);
		checkComplete();
	}


	/**
	 * 면도를 끝내서 아빠가 활짝 웃음
	 */
	private void smileDaddy() {
		SpriteUtil.fadeOut(imgRazor, 0.8f, this, "");
		SpriteUtil.swapSprite(imgDaddyFace, strImgPath + "img_daddy_face_clear.png");

		imgArms.removeSelf();
		CCSprite imgHandUp = SpriteUtil.sprite(strImgPath + "img_daddy_arms_clear.png", 380, 178);
		layerGame.addChild(imgHandUp, 2);
		// Starts successCount twinkles, 3 at first, and each one reports back through
		// function_twinkle.
		GameScene.goTwinkle(layerGame, CGPoint.ccp(180, 30), CGSize.make(200, 200), successCount, 3, this, "function_twinkle");
		SoundManager.getInstance().playEffect(R.raw.snd_d_05);
	}

	public void function_twinkle(Object obj) {
		CCNode node = (CCNode)obj;
		node.removeSelf();
		// Three twinkles bring this count from 3 down to 0, and checkComplete then ends the stage.
		successCount--;
		checkComplete();
	}


	private void checkComplete() {
		CommonClass.debug("successCount : " + successCount);
		if (successCount <= 0)
			stateChange(STATE_END);
	}


	private void removeForms(CCSprite sprite) {
		if (isSoundPlay)
			SoundManager.getInstance().playEffect(R.raw.snd_d_04);

		// The sound is muted right away, and the one-shot readySound timer turns it back on, so a
		// quick drag plays only one sound.
		isSoundPlay = false;
		schedule("readySound", 1.0f);

		// Fades from the current opacity, not from a fixed value. Repeated passes therefore keep
		// lowering it, and function_removeCroubs checks the result.
		SpriteUtil.FadeTo(sprite, 0.35f, sprite.getOpacity() - (int) DECREASE_OPACITY, this, "function_removeCroubs");
	}

	public void readySound(float time) {
		isSoundPlay = true;
		// Unscheduling makes this run once for each removeForms call.
		unschedule("readySound");
	}


	public void function_removeCroubs(Object obj) {
		CCSprite sprite = (CCSprite)obj;
		// A sprite is removed only when its fade has brought it to 0 or below; until then it stays
		// and can be faded again.
		if (sprite.getOpacity() <= 0) {
			sprite.removeSelf();
			formsCount--;
			if (formsCount <= 0) {
				smileDaddy();
			}
		}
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
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));


		// Dragging works only while twinkles remain. After the last twinkle finishes, isMove is
		// cleared and the razor stops following the finger.
		if (successCount > 0) {
			if (isMove) {
				CGPoint nodePoint = layerGame.convertToNodeSpace(touchPoint);
				imgRazor.setPosition(nodePoint);
				// Checks all five foam tags; null or detached sprites are skipped, because removed
				// foam must not be faded again.
				for (int i=0; i<5; i++) {
					CCSprite sprite = (CCSprite)getSpriteByGameLayer(TAG_FORM1 + i);
					if (sprite != null) {
						if (sprite.getParent() == null)
							continue;

						// The bounding box and nodePoint are both in game-layer space. The
						// particle receives the raw GL point because makeParticle converts it
						// itself.
						if (sprite.getBoundingBox().contains(nodePoint.x, nodePoint.y)) {
							removeForms(sprite);
							makeParticle(null, touchPoint);
						}
					}
				}
			}
		}
		else
			isMove = false;
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Ending the touch ends the drag, so the next drag has to start on the razor again.
		isMove = false;
		return super.ccTouchesEnded(event);
	}

	@Override
	public void startEndingAnimation() {
		endStage();
	}

	@Override
	public void startPlayingAnimation() {
		// The razor starts rocking only when play begins.
		SpriteUtil.rotateLoop(imgRazor, 0.5f, 10f, -1, this, "");
	}

 	/**
 	 * Builds a scene holding a new layer with no IStageControl and attaches the activity callback.
 	 */
 	public static CCScene scene(StageInfo stageInfo, OnActivityAction onActivityAction) {
		CCScene s = CCScene.node();
		DaddyLayer layer = new DaddyLayer(stageInfo, null);
		layer.setOnActivityAction(onActivityAction);
		s.addChild(layer);
		return s;
	}

}
