/*
 * Builds the baby scene, starts the looping hand animation and lets the hankie be dragged over the
 * crumbs. ccTouchesBegan arms the drag through isMove only when the touch lands on the hankie.
 * ccTouchesMoved then moves the hankie and fades any crumb under it, and ccTouchesEnded disarms
 * the drag. Fade callbacks count croumbsCount down, and the twinkle callbacks started by smileBaby
 * count successCount down. isSoundPlay and the readySound schedule let the crumb sound play at
 * most once per second.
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

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Stage where the hankie is dragged over two crumbs, and each pass fades a crumb. Once both crumbs
 * are gone the baby smiles, and the twinkles run before stateChange(STATE_END).
 */
public class BabyLayer extends StageControlLayer {
  CCSprite imgHankie, imgCroumbs1, imgCroumbs2, imgCroumbs3, imgCookie, imgBabyBody, imgCryFace,
          imgBabyHand;
  /**
   * Opacity taken off per crumb hit. Each hit fades toward the current opacity minus 30, so from
   * 255 it heads to 225, and a hit that arrives mid-fade starts from wherever that fade has
   * reached.
   */
  public static final float DECREASE_OPACITY = 30F;
  public static final int TAG_AIRPLNE = 1000;
  public static final int TAG_AIRPLNE1 = 1001;
  public static final int TAG_AIRPLNE2 = 1002;
  /**
   * Counts the twinkle callbacks still due, and it also gates dragging in ccTouchesMoved.
   */
  private int successCount = 3;
  /**
   * Crumbs still on screen, and reaching 0 triggers smileBaby.
   */
  private int croumbsCount = 2;
  /**
   * True while the crumb sound may play. It is cleared when the sound plays and restored by
   * readySound a second later.
   */
  private boolean isSoundPlay = true;
  /**
   * True while the current touch is dragging the hankie.
   */
  private boolean isMove;

  /**
   * Builds the scene with a null stage handler, and the activity callback is set after the
   * constructor has already run init.
   */
  public static CCScene scene(StageInfo stageInfo, OnActivityAction onActivityAction) {
    CCScene scene = CCScene.node();
    BabyLayer layer = new BabyLayer(stageInfo, null);
    layer.setOnActivityAction(onActivityAction);
    scene.addChild(layer);
    return scene;
  }

  public BabyLayer(StageInfo stageInfo, IStageControl stageActionHandler) {
    super(stageInfo, stageActionHandler);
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
    imgCookie = CCSprite.sprite("common/b/img_cookie.png");
    imgBabyBody = CCSprite.sprite("common/b/img_baby_body.png");
    imgCryFace = CCSprite.sprite("common/b/img_baby_face_cry.png");
    // A two-frame animation named HAND at 0.5 s per frame, which loops from the end of initView.
    imgBabyHand =
            SpriteUtil.getAnimationSprite("common/b/baby_hand.plist", "img_arms%d.png", "HAND",
                    0.5f, 2);

    imgHankie = SpriteUtil.sprite("common/b/img_hankie.png", 100, 300);
    imgCroumbs2 = SpriteUtil.sprite("common/b/img_croumbs1.png", 436, 196);
    imgCroumbs3 = SpriteUtil.sprite("common/b/img_croumbs2.png", 406, 80);

    imgCookie.setPosition(110, 198);
    imgBabyBody.setPosition(386, 240);
    imgCryFace.setPosition(424, 263);
    imgBabyHand.setPosition(415, 162);

    // The z order puts the hand behind the body and the face above it, and the hankie sits above
    // everything so it covers the crumbs.
    layerGame.addChild(imgCookie, 0);
    layerGame.addChild(imgBabyBody, 1);
    layerGame.addChild(imgCryFace, 2);
    layerGame.addChild(imgBabyHand, 0);
    layerGame.addChild(imgHankie, 3);
    layerGame.addChild(imgCroumbs2, 1);
    layerGame.addChild(imgCroumbs3, 1);
    CCAnimate aniHand = CCAnimate.action(imgBabyHand.animationByName("HAND"));
    imgBabyHand.runAction(CCRepeatForever.action(aniHand));
  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event) {
    if (state != STATE_PLAYING) {
      return false;
    }
    CGPoint point =
            CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    // The parent check skips the hankie once it is detached. A hit snaps the hankie's centre to
    // the touch over 0.07 s, using the point converted into layerGame space so that it lines up
    // with the hankie's parent.
    if ((spriteManager.isCollisionScaled(imgHankie, point) && imgHankie.getParent() != null)) {
      CGPoint loc = layerGame.convertToNodeSpace(point);
      imgHankie.runAction(CCMoveTo.action(0.07f, loc));
      isMove = true;
    }

    CommonClass.debug("point : " + point.toString());
    return super.ccTouchesBegan(event);
  }

  /**
   * Detaches the sender and checks completion without lowering successCount, so it only ends the
   * stage once the twinkles have brought the count to 0.
   */
  public void airPlaneOut(CCNode sender) {
    CommonClass.debug("move end end");
    sender.removeFromParentAndCleanup(true);
    checkComplete();
  }

  /**
   * The hankie fades over 0.8 s, the crying face swaps to the smile image, and the looping hand is
   * replaced by a static arms sprite at z 2.
   */
  private void smileBaby() {
    SpriteUtil.fadeOut(imgHankie, 0.8f, this, "");
    SpriteUtil.swapSprite(imgCryFace, "common/b/img_baby_face_smile.png");
    imgBabyHand.removeSelf();

    CCSprite imgHandUp = SpriteUtil.sprite("common/b/img_arms_face.png", 420, 176);
    layerGame.addChild(imgHandUp, 2);

    GameScene.goTwinkle(layerGame, CGPoint.ccp(180, 30), CGSize.make(200, 200), successCount, 3,
            this, "function_twinkle");

    SoundManager.getInstance().playEffect(R.raw.snd_b_06);

  }

  /**
   * Callback named in smileBaby. Each call removes its node and counts successCount down from 3,
   * and stateChange(STATE_END) follows at 0.
   */
  public void function_twinkle(Object obj) {
    CCNode node = (CCNode) obj;
    node.removeSelf();
    successCount--;
    checkComplete();
  }

  private void checkComplete() {
    if (successCount <= 0) {
      stateChange(STATE_END);
    }
  }

  /**
   * One-shot timer that unschedules itself after re-arming the sound.
   */
  public void readySound(float dt) {
    isSoundPlay = true;
    unschedule("readySound");
  }

  /**
   * Runs for every move event over a crumb, so the sound check and the rescheduling happen each
   * time, but only the first hit within a second is heard.
   */
  private void removeCroumbs(CCSprite sprite) {
    if (isSoundPlay) {
      SoundManager.getInstance().playEffect(R.raw.snd_b_04);
    }
    isSoundPlay = false;
    schedule("readySound", 1f);
    // The fade target is cast to int, and function_removeCroubs receives the sprite when the fade
    // finishes.
    SpriteUtil.FadeTo(sprite, 0.35f, (int) (sprite.getOpacity() - DECREASE_OPACITY), this,
            "function_removeCroubs");
  }

  public void function_removeCroubs(Object obj) {
    CCSprite sprite = (CCSprite) obj;
    // A fade that leaves the crumb visible does nothing, and only a crumb at opacity 0 or below is
    // removed and counted. For example, with croumbsCount at 2 the second removal brings it to 0
    // and calls smileBaby.
    if (sprite.getOpacity() <= 0) {
      sprite.removeSelf();
      croumbsCount--;
      if (croumbsCount <= 0) {
        smileBaby();

      }
    }
  }

  @Override
  public boolean ccTouchesMoved(MotionEvent event) {
    CGPoint point =
            CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    // Once the last twinkle has run, successCount is 0 and any further move only clears the drag.
    if (successCount > 0) {
      if (isMove) {
        CGPoint loc = layerGame.convertToNodeSpace(point);
        // The hankie follows the finger directly, without an action, on each move event.
        imgHankie.setPosition(loc);

        // The crumb bounding boxes are in layerGame space, the same space as loc. A crumb already
        // removed is skipped.
        if (imgCroumbs2.getParent() != null && imgCroumbs2.getBoundingBox().contains(loc.x, loc.y)) {
          removeCroumbs(imgCroumbs2);
        }
        if (imgCroumbs3.getParent() != null && imgCroumbs3.getBoundingBox().contains(loc.x, loc.y)) {
          removeCroumbs(imgCroumbs3);
        }
      }
    } else {
      isMove = false;
    }
    return super.ccTouchesMoved(event);
  }

  @Override
  public boolean ccTouchesEnded(MotionEvent event) {
    // Ends the drag, so the next drag needs a fresh touch on the hankie.
    isMove = false;
    return super.ccTouchesEnded(event);
  }

  @Override
  public void startEndingAnimation() {
    // Ends the stage at once, with no ending animation of its own.
    endStage();

  }

  @Override
  public void startPlayingAnimation() {

  }
}
