/*
 * Builds a stage of three animated planes over three clouds that drift across the layer in endless
 * loops. Touches are converted to GL coordinates and handed to every plane still attached to
 * layerGame, and each plane is found by its tag. airPlaneOut detaches the node it receives and
 * counts successCount down from 3, and the third call runs endStage. ccTouchesBegan ignores
 * touches unless state is STATE_PLAYING.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.StageInfo;
import kr.zalverel.english_study_lite.object.AirPlane;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class Airplane extends StageControlLayer {
  private CCSprite imgCloud1, imgCloud2, imgCloud3;
  public static final int TAG_AIRPLNE = 1000;
  public static final int TAG_AIRPLNE1 = 1001;
  public static final int TAG_AIRPLNE2 = 1002;

  public static final String[] FRAME_NAME = {};
  /**
   * Counts the planes that have yet to be handed to airPlaneOut, starting at the three built in
   * airplaneInit.
   */
  private int successCount = 3;

  /**
   * Builds the scene with a null stage handler, and the activity callback is attached after
   * construction, so it is not yet set while init runs.
   */
  public static CCScene scene(StageInfo stageInfo, OnActivityAction onActivityAction) {
    CCScene scene = CCScene.node();
    Airplane layer = new Airplane(stageInfo, null);
    layer.setOnActivityAction(onActivityAction);
    scene.addChild(layer);
    return scene;
  }

  public Airplane(StageInfo stageInfo, IStageControl stageActionHandler) {
    super(stageInfo, stageActionHandler);
    init();
  }

  /**
   * super.init() runs first, and only then are the sprites added to layerGame.
   */
  protected void init() {
    super.init();
    imageLoad();
  }

  /**
   * Clouds are created before cloudAnimation, which reads each cloud's position and size to build
   * its moves.
   */
  private void imageLoad() {
    cloudInit();
    airplaneInit();
    cloudAnimation();
  }

  private void cloudInit() {
    imgCloud1 = CCSprite.sprite("common/a/img_cloud1.png");
    imgCloud2 = CCSprite.sprite("common/a/img_cloud2.png");
    imgCloud3 = CCSprite.sprite("common/a/img_cloud3.png");
    imgCloud1.setPosition(299, 400);
    imgCloud2.setPosition(691, 301);
    imgCloud3.setPosition(82, 142);
    // Z order 0 keeps the clouds behind the planes, which are added at 1.
    layerGame.addChild(imgCloud1, 0);
    layerGame.addChild(imgCloud2, 0);
    layerGame.addChild(imgCloud3, 0);
  }

  private void airplaneInit() {
    // The three sheets go into the shared frame cache before the planes are built and animated
    // with frame names from them, and planes 2 and 3 share the airplane2 sheet.
    CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
    frameCache.addSpriteFrames("common/a/airplane1.plist");
    frameCache.addSpriteFrames("common/a/smoke.plist");
    frameCache.addSpriteFrames("common/a/airplane2.plist");

    // Tags 1000 to 1002 are how ccTouchesBegan finds each plane again.
    AirPlane air1 = new AirPlane("img_plane1_wing1.png", 398, 582, TAG_AIRPLNE);
    AirPlane air2 = new AirPlane("img_plane2_wing1.png", 197, 680, TAG_AIRPLNE1);
    AirPlane air3 = new AirPlane("img_plane2_wing1.png", 603, 680, TAG_AIRPLNE2);

    air1.setParent(this);
    air2.setParent(this);
    air3.setParent(this);

    air1.setAnimation("common/a/airplane1.plist", "img_plane1_wing%d.png", "AIR_ANIMATION", 0.09f, 3);
    air2.setAnimation("common/a/airplane2.plist", "img_plane2_wing%d.png", "AIR_ANIMATION", 0.09f, 3);
    air3.setAnimation("common/a/airplane2.plist", "img_plane2_wing%d.png", "AIR_ANIMATION", 0.09f, 3);

    air1.setPosOut(CGPoint.ccp(680, 900));
    air2.setPosOut(CGPoint.ccp(680, -100));
    air3.setPosOut(CGPoint.ccp(200, -100));

    air1.setAngle(-70);
    air2.setAngle(-35);
    air3.setAngle(45);

    air1.startAnimation();
    air2.startAnimation();
    air3.startAnimation();

    layerGame.addChild(air1, 1);
    layerGame.addChild(air2, 1);
    layerGame.addChild(air3, 1);
  }

  private void cloudAnimation() {
    // Clouds drift past the right edge, then jump back to just left of the screen
    CCMoveTo move1 = CCMoveTo.action(15, CGPoint.ccp(800 + (imgCloud1.getContentSize().width / 2),
            imgCloud1.getPositionRef().y));
    CCMoveTo move2 = CCMoveTo.action(10, CGPoint.ccp(800 + (imgCloud2.getContentSize().width / 2),
            imgCloud2.getPositionRef().y));
    CCMoveTo move3 = CCMoveTo.action(7, CGPoint.ccp(800 + (imgCloud3.getContentSize().width / 2),
            imgCloud3.getPositionRef().y));

    // A 0.001 s move acts as a jump: an x of minus half the width puts the cloud's right edge at x
    // 0 before the next pass.
    CCMoveTo stay1 =
            CCMoveTo.action(0.001f, CGPoint.ccp(-(imgCloud1.getContentSizeRef().width / 2),
                    imgCloud1.getPositionRef().y));
    CCMoveTo stay2 =
            CCMoveTo.action(0.001f, CGPoint.ccp(-(imgCloud2.getContentSizeRef().width / 2),
                    imgCloud2.getPositionRef().y));
    CCMoveTo stay3 =
            CCMoveTo.action(0.001f, CGPoint.ccp(-(imgCloud3.getContentSizeRef().width / 2),
                    imgCloud3.getPositionRef().y));

    // Wrapping each move and jump in a sequence under CCRepeatForever loops them for as long as
    // the action runs.
    imgCloud1.runAction(CCRepeatForever.action(CCSequence.actions(move1, stay1)));
    imgCloud2.runAction(CCRepeatForever.action(CCSequence.actions(move2, stay2)));
    imgCloud3.runAction(CCRepeatForever.action(CCSequence.actions(move3, stay3)));
  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event) {
    // Outside play the touch is refused and the base handler is not called.
    if (state != STATE_PLAYING) {
      return false;
    }
    CGPoint point =
            CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    CommonClass.debug("point : " + point.toString());

    // A plane removed by airPlaneOut is no longer a child, so its lookup returns null and the
    // plane is skipped.
    AirPlane plane1 = (AirPlane) layerGame.getChildByTag(TAG_AIRPLNE);
    AirPlane plane2 = (AirPlane) layerGame.getChildByTag(TAG_AIRPLNE1);
    AirPlane plane3 = (AirPlane) layerGame.getChildByTag(TAG_AIRPLNE2);

    if (plane1 != null) {
      plane1.beganTouch(point.x, point.y);
    }
    if (plane2 != null) {
      plane2.beganTouch(point.x, point.y);
    }
    if (plane3 != null) {
      plane3.beganTouch(point.x, point.y);
    }

    return super.ccTouchesBegan(event);
  }

  /**
   * Receives the plane as sender, detaches it and cleans up its actions, then counts one success.
   */
  public void airPlaneOut(CCNode sender) {
    CommonClass.debug("move end end");
    sender.removeFromParentAndCleanup(true);
    checkComplete();
  }

  private void checkComplete() {
    // Each call takes one from the count. Starting at 3, the third departing plane brings it to 0
    // and runs endStage, and the <= check also covers any further calls.
    successCount--;
    if (successCount <= 0) {
      endStage();
    }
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

  }

  @Override
  public void startPlayingAnimation() {

  }
}
