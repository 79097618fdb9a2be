/*
 * Builds a cake scene with three candles that flicker through looping scale and rotation, beside a
 * clown with two face sprites at one spot. Each candle's tag doubles as its lit flag: turnOff sets
 * TAG_FIRE_OFF, and ccTouchesBegan and getLiveCandle test that tag before acting on a candle. The
 * fade started in turnOff calls function_removeCandle, which detaches the candle and decrements
 * successCount before checkComplete. The particle plist is parsed once in initView and reused by
 * makeParticle for every missed tap.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import java.util.HashMap;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;
import kr.zalverel.english_study_lite.StageInfo;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.PlistParser;

/**
 * Stage with three candles. Tapping a candle or the clown's face blows one out, and stateChange(STATE_END)
 * follows once successCount, starting at 3, reaches 0. Taps that blow nothing out spawn a particle
 * burst instead.
 */
public class CakeLayer extends StageControlLayer {
  CCSprite imgBack, imgCharacter, imgCake, imgFire1, imgFire2, imgFire3;
  /**
   * Particle dictionary parsed from circle.plist and shared by all bursts.
   */
  HashMap<String, Object> objMoveParicles;
  /**
   * TAG_FACE and TAG_FACE_BLOW must stay consecutive, because isTouchFace finds the two faces as
   * TAG_FACE plus 0 and plus 1.
   */
  public static final int TAG_FACE = 1000;
  public static final int TAG_FACE_BLOW = 1001;
  /** Set on a candle when it starts going out; it is never lit again. */
  public static final int TAG_FIRE_OFF = 1002;

  /**
   * Candles still burning or fading, which reaches 0 after the third removal.
   */
  private int successCount = 3;

  public CakeLayer(StageInfo stageInfo, IStageControl stageActionHandler) {
    super(stageInfo, stageActionHandler);
    init();
  }

  protected void init() {
    super.init();
    imageLoad();
  }

  private void imageLoad() {
    initView();
  }

  public void makeParticle(String fileName, CGPoint position) {
    // Each burst gets a new particle system built from the shared dictionary, and the system
    // removes itself when it finishes.
    CCParticleTest particleTest = CCParticleTest.particleWithPlist(objMoveParicles);

    particleTest.setAutoRemoveOnFinish(true);
    // The touch point is used as given, not converted into layerGame space, and the burst is added
    // to this layer at z 100.
    particleTest.setPosition(position.x, position.y);
    this.addChild(particleTest, 100);

    SoundManager.getInstance().playEffect(R.raw.snd_c_05);
  }

  private void initView() {
    objMoveParicles = PlistParser.parse("common/particles/circle.plist");

    imgBack = CCSprite.sprite("common/c/img_back_star.png");
    imgCake = CCSprite.sprite("common/c/img_cake.png");
    imgCharacter = CCSprite.sprite("common/c/img_clown.png");
    imgFire1 = CCSprite.sprite("common/c/img_candle1.png");
    imgFire2 = CCSprite.sprite("common/c/img_candle2.png");
    imgFire3 = CCSprite.sprite("common/c/img_candle3.png");

    // Both face sprites sit at (558, 276), and the blowing face starts fully transparent so that
    // only the plain face shows.
    CCSprite imgFace = SpriteUtil.sprite("common/c/img_clown_face.png", 558, 276, TAG_FACE);
    CCSprite imgFaceBlow =
            SpriteUtil.sprite("common/c/img_clown_blow.png", 558, 276, TAG_FACE_BLOW);
    imgFaceBlow.setOpacity(0);

    imgBack.setPosition(272, 342);
    imgCake.setPosition(194, 206);
    imgFire1.setPosition(164, 324);
    imgFire2.setPosition(266, 358);
    imgFire3.setPosition(372, 250);
    imgCharacter.setPosition(680, 240);

    layerGame.addChild(imgBack, 0);
    layerGame.addChild(imgCake, 1);
    layerGame.addChild(imgFire1, 1);
    layerGame.addChild(imgFire2, 1);
    layerGame.addChild(imgFire3, 1);

    layerGame.addChild(imgCharacter, 1);
    layerGame.addChild(imgFace, 2);
    layerGame.addChild(imgFaceBlow, 2);

    // Each candle gets a scale loop up to 1.1 and a rotation loop, both with a 0.3 s step, which
    // makes the flame flicker.
    SpriteUtil.scaleAndReverse(imgFire1, 0.3f, 1.1f, -1, null, null);
    SpriteUtil.rotateLoop(imgFire1, 0.3f, 15f, -1, this, "asdf");
    SpriteUtil.scaleAndReverse(imgFire2, 0.3f, 1.1f, -1, null, null);
    SpriteUtil.rotateLoop(imgFire2, 0.3f, 15f, -1, this, "asdf");
    SpriteUtil.scaleAndReverse(imgFire3, 0.3f, 1.1f, -1, null, null);
    SpriteUtil.rotateLoop(imgFire3, 0.3f, 15f, -1, this, "asdf");

  }

  private void turnOff(CCSprite node) {
    // The candle stays attached during the 1 s fade, tagged so that no later tap blows it out
    // again. It is removed and counted only in function_removeCandle.
    node.setTag(TAG_FIRE_OFF);
    SpriteUtil.fadeOut(node, 1f, this, "function_removeCandle");
    // The two faces are looked up by tag and passed together to a 1 s fadeInFadeOutReverse, with
    // no callback.
    SpriteUtil.fadeInFadeOutReverse((CCSprite) layerGame.getChildByTag(TAG_FACE),
            (CCSprite) layerGame.getChildByTag(TAG_FACE_BLOW), 1f, null, null);

    SoundManager.getInstance().playEffect(R.raw.snd_c_06);

  }

  /**
   * Runs once per candle when its fade ends, because the tag set in turnOff blocks a second
   * turnOff. For example, after all three candles it has run three times, successCount is 0 and
   * checkComplete ends the stage.
   */
  public void function_removeCandle(Object obj) {
    CCNode node = (CCNode) obj;
    node.removeFromParentAndCleanup(true);
    successCount--;

    checkComplete();
  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event) {
    if (state != STATE_PLAYING) {
      return false;
    }
    CGPoint point =
            CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    // Stays true unless this tap turns a candle off. A tap on a candle already going out, or on
    // the face when no candle is lit, still counts as a miss and spawns particles.
    boolean isMissed = true;

    // Candles going or gone out are skipped. All three are tested, so one tap over overlapping
    // candles can blow out more than one.
    if (imgFire1.getTag() != TAG_FIRE_OFF && spriteManager.isCollisionScaled(imgFire1, point)) {
      turnOff(imgFire1);
      isMissed = false;
    }
    if (imgFire2.getTag() != TAG_FIRE_OFF && spriteManager.isCollisionScaled(imgFire2, point)) {
      turnOff(imgFire2);
      isMissed = false;
    }
    if (imgFire3.getTag() != TAG_FIRE_OFF && spriteManager.isCollisionScaled(imgFire3, point)) {
      turnOff(imgFire3);
      isMissed = false;
    }

    // Touching the clown's face blows out the first candle still lit
    if (isTouchFace(point)) {
      // Runs after the direct candle checks, so a candle turned off just above is already tagged
      // and cannot be picked a second time.
      CCSprite candle = getLiveCandle();
      if (candle != null) {
        turnOff(candle);
        isMissed = false;
      }

    }

    if (isMissed) {
      makeParticle(null, point);
    }
    CommonClass.debug("point : " + point.toString());
    return super.ccTouchesBegan(event);
  }

  /**
   * Checks the candles in order 1, 2, 3 and returns null once all three carry TAG_FIRE_OFF.
   */
  private CCSprite getLiveCandle() {
    if (imgFire1.getTag() != TAG_FIRE_OFF) {
      return imgFire1;
    }
    if (imgFire2.getTag() != TAG_FIRE_OFF) {
      return imgFire2;
    }
    if (imgFire3.getTag() != TAG_FIRE_OFF) {
      return imgFire3;
    }
    return null;
  }

  private boolean isTouchFace(CGPoint point) {
    // Tests the plain face and then the blowing face, and a hit on either counts.
    for (int i = 0; i < 2; i++) {
      CCSprite sprite = (CCSprite) layerGame.getChildByTag(i + TAG_FACE);
      if (spriteManager.isCollisionScaled(sprite, point)) {
        return true;
      }
    }
    return false;
  }

  private void checkComplete() {
    CommonClass.debug("complete : " + successCount);
    // The <= check still holds if a call ever takes the count below 0.
    if (successCount <= 0) {
      stateChange(STATE_END);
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
    // Ends the stage at once, with no ending animation of its own.
    endStage();
  }

  @Override
  public void startPlayingAnimation() {

  }



}
