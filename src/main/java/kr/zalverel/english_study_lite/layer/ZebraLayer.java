/*
 * Runs the zebra stage as a chain of cocos2d action callbacks. Zebra taps go to touch(), whose
 * fade-in ends in actionZebraStep1. Once the StageObject count on imgZebra2 reaches zero,
 * touchStep switches to 1 and taps are tested against the doll instead. A doll tap starts touch2,
 * and actionZebraStep2 and actionZebraStep3 then run in turn as each move or fade finishes. The
 * last of these starts the twinkle whose callbacks feed checkComplete, and successCount and
 * completeCount are the counters that decide when the stage ends.
 */
package kr.zalverel.english_study_lite.layer;

import android.view.MotionEvent;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.GameScene;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.StageInfo;
import kr.zalverel.english_study_lite.object.StageObject;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleTest;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Zebra stage. Four taps on the zebra swap it through its images, a tap on the doll then runs the
 * zebra off, and four twinkle callbacks end the stage with stateChange(STATE_END).
 */
public class ZebraLayer extends StageControlLayer
{

    public static final int TAG_NOTE1 = 1000;
    public static final int TAG_KEY = 2000;
    public static final int TAG_STICK = 3000;

    private CCSprite imgDoll;
    private CCSprite imgZebra2;
    private CCSprite imgZebra1;
    private CCSprite imgBack;

    /**
     * 0 while the zebra is being tapped and 1 after actionZebraStep1 sees the count reach zero;
     * ccTouchesBegan uses it to pick which sprite a tap is tested against.
     */
    private int touchStep = 0;

    /**
     * Set on the first doll tap, so the run-off sequence starts only once.
     */
    private boolean isDollTouch = false;

    CCSprite selectSprite;

    private boolean isMove;
    /**
     * Counted down in checkComplete, where reaching zero or below ends the stage; the current
     * value is also passed to each goTwinkle call.
     */
    private int successCount = 4;

    public ZebraLayer(StageInfo info, IStageControl iStageControl)
    {
        super(info, iStageControl);
        init();

    }

    @Override
    protected void init()
    {
        super.init();
        imageLoad();

        // Set after imageLoad; function_completed counts this down from 5 and starts a second
        // twinkle when it reaches zero.
        completeCount = 5;
    }

    private void imageLoad()
    {
        initView();
    }

    private void initView()
    {

        CCSpriteFrameCache frameCache = CCSpriteFrameCache
                .sharedSpriteFrameCache();

        // The doll and running-zebra frames must be in the shared frame cache before
        // spriteFromFrame and the later animation lookups use them.
        frameCache.addSpriteFrames(strImgPath + "doll.plist");
        frameCache.addSpriteFrames(strImgPath + "zebra_run.plist");

        imgBack = SpriteUtil.sprite(strImgPath + "img_bg.png", 360, 186);
        imgDoll = SpriteUtil.spriteFromFrame("img_doll0.png", 142, 262, 0);

        imgZebra1 = SpriteUtil.sprite(strImgPath + "img_zebra0.png", 467, 201);
        // imgZebra2 becomes imgZebra1's child, so this position is in imgZebra1's local space, and
        // half its width and height centres it on the parent.
        imgZebra2 = SpriteUtil.sprite(strImgPath + "img_zebra1.png", imgZebra1
                .getBoundingBox().size.width / 2, imgZebra1.getBoundingBox().size.height / 2);

        // Starts transparent; each tap fades it in over the current image to reveal the next one.
        imgZebra2.setOpacity(0);
        // The count of 4 is the number of zebra taps, and touch uses state 3 to mark a fade in
        // progress.
        imgZebra2.setUserData(new StageObject(0, 0, 4));

        // This repeating scale effect runs until actionZebraStep1 calls stopAllActions on the
        // zebra.
        SpriteUtil.scaleAndReverse(imgZebra1, 0.5f, 1.0f, 0.1f, 0, -1, null, "");

        addSpriteToGameLayer(imgBack, 0);
        addSpriteToGameLayer(imgZebra1, 0);
        // Must stay a child of imgZebra1, because ccTouchesBegan tests imgZebra2's box in
        // imgZebra1's node space.
        imgZebra1.addChild(imgZebra2);
        addSpriteToGameLayer(imgDoll, 0);
    }

    public void actionZebraStep1(Object _sender)
    {
        // Runs when the fade started in touch ends; state 1 lifts the state-3 lock so the next tap
        // is accepted.
        StageObject object = (StageObject) imgZebra2.getUserData();

        object.setState(1);

        // Only after the fourth fade, with the count at zero, does the zebra stop, the doll start
        // its looping img_doll1 animation and become the tap target.
        if (object.getCount() == 0)
        {
            imgZebra1.stopAllActions();
            CCAnimation ani = SpriteUtil.getAnimationByIndex(strImgPath
                    + "doll.plist", "img_doll1_%d.png", "doll", 0.1f, 4, 0);

            imgDoll.runAction(CCRepeatForever.action(CCAnimate.action(ani)));

            touchStep = 1;

        }
    }

    public void actionZebraStep3(Object _sender)
    {
        // The still zebra is swapped for a new running sprite at the same spot, added at z 1.
        imgZebra1.removeSelf();
        imgZebra1 = SpriteUtil.getAnimationSpriteByIndex(strImgPath
                + "zebra_run.plist", "img_run_%d.png", "run", 0.1f, 4, 0);
        imgZebra1.setPosition(467, 201);

        imgZebra1.runAction(CCRepeatForever.action(CCAnimate.action(imgZebra1
                .animationByName("run"))));

        addSpriteToGameLayer(imgZebra1, 1);

        // Sends the running zebra to x = -200, past the left edge.
        SpriteUtil.moveToDelay(imgZebra1, CGPoint.ccp(-200, 201), 3.5f, 1.0f,
                this, "");

        CGPoint[] points = { CGPoint.ccp(243, 310), CGPoint.ccp(334, 95),
                CGPoint.ccp(458, 294), CGPoint.ccp(626, 229) };

        // Each twinkle callback lands in checkComplete, which counts successCount down.
        GameScene.goTwinkle(layerGame, points,
                CGSize.make(0, 0), successCount, 4, this, "checkComplete");

    }

    public void actionZebraStep2(Object _sender)
    {
        // Called when the doll's move in touch2 finishes; the fade then hands over to
        // actionZebraStep3.
        SpriteUtil.fadeOut(imgDoll, 1.0f, this, "actionZebraStep3");

    }

    private void touch2()
    {
        if (!isDollTouch)
        {
            isDollTouch = true;

            CCAnimation ani = SpriteUtil.getAnimationByIndex(strImgPath
                    + "doll.plist", "img_doll2_%d.png", "doll", 0.1f, 4, 0);

            imgDoll.runAction(CCRepeatForever.action(CCAnimate.action(ani)));
            // When this move ends, actionZebraStep2 fades the doll out.
            SpriteUtil.moveToDelay(imgDoll, CGPoint.ccp(364, 306), 1.5f, 1.0f,
                    this, "actionZebraStep2");

            soundManager.playEffect(R.raw.snd_z_05);
        }
    }

    private void touch()
    {
        StageObject object = (StageObject) imgZebra2.getUserData();

        // State 3 means the previous fade-in is still running, so taps during it are ignored; a
        // count of zero means all four swaps are done.
        if (object.getState() != 3 && object.getCount() > 0)
        {
            soundManager.playEffect(R.raw.snd_z_04);

            object.setState(3);
            // index runs 0 to 3 over the four taps. On the first tap the count is 4, so imgZebra1
            // shows img_zebra0 and imgZebra2 gets img_zebra1; on the fourth, a count of 1 puts
            // img_zebra3 under img_zebra4.
            int index = 4 - object.getCount();
            CommonClass.debug("index = " + index);
            SpriteUtil.swapSprite(imgZebra1,
                    String.format(strImgPath + "img_zebra%d.png", index),
                    imgZebra1.getPositionRef(), false);
            SpriteUtil.swapSprite(imgZebra2,
                    String.format(strImgPath + "img_zebra%d.png", index + 1));

            // Reset after the swap so each new top image fades in from fully transparent.
            imgZebra2.setOpacity(0);
            SpriteUtil
                    .FadeTo(imgZebra2, 1.0f, 255, this, "actionZebraStep1");

            // Decremented after the fade starts, so actionZebraStep1 finds zero only when the
            // fourth tap's fade ends.
            object.setCount(object.getCount() - 1);

        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        // Outside the playing state, taps return false without reaching the base class.
        if (state != STATE_PLAYING)
            return false;

        // Android touch coordinates have a top-left origin; convertToGL turns them into cocos2d's
        // bottom-left space.
        CGPoint point = CCDirector.sharedDirector().convertToGL(
                CGPoint.make(event.getX(), event.getY()));

        if (touchStep == 0)
        {
            // imgZebra2's bounding box is in its parent's coordinates, so the point is converted
            // into imgZebra1's space first.
            point = imgZebra1.convertToNodeSpace(point);
            if (imgZebra2.getBoundingBox().contains(point.x, point.y))
            {
                touch();
            }

        }
        else
        {
            // The doll's box is compared in layerGame's space.
            point = layerGame.convertToNodeSpace(point);
            if (imgDoll.getBoundingBox().contains(point.x, point.y))
            {
                touch2();
            }

        }
        return super.ccTouchesBegan(event);
    }

    public void checkComplete(Object _sender)
    {
        CommonClass.debug("successCount : " + successCount);
        // Decremented before the test, so starting from 4 the fourth call reaches 0 and ends the
        // stage; later calls only go further negative.
        successCount--;
        if (successCount <= 0)
        {
            stateChange(STATE_END);
        }
    }

    public void makeParticle(String str, CGPoint point)
    {
        CCParticleTest parti_effect = CCParticleTest
                .particleWithPlist(objMoveParticles);

        // A 0.1 s emitter that removes itself when finished, drawn at z 100 above the stage
        // sprites.
        parti_effect.setDuration(0.1f);
        parti_effect.setSpeed(60);
        parti_effect.setAutoRemoveOnFinish(true);
        parti_effect.setPosition(convertGameLayerPoint(point));
        addSpriteToGameLayer(parti_effect, 100);

    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        return super.ccTouchesMoved(event);
    }

    public void function_completed(Object _sender)
    {
        // Every call clears isMove, but only a call that leaves completeCount at zero or below
        // starts the twinkle; with the starting value of 5, that is the fifth call and each one
        // after it.
        completeCount--;

        isMove = false;

        if (completeCount <= 0)
        {

            CGPoint[] points = { CGPoint.ccp(256, 59), CGPoint.ccp(360, 227),
                    CGPoint.ccp(535, 263), CGPoint.ccp(625, 133) };

            // This twinkle shares successCount and checkComplete with the one in actionZebraStep3.
            GameScene.goTwinkle(layerGame, points,
                    CGSize.make(0, 0), successCount, 4, this,
                    "checkComplete");

        }
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {

        return super.ccTouchesEnded(event);
    }

    @Override
    public void startEndingAnimation()
    {
        // With no ending animation, the stage ends at once.
        endStage();
    }

    @Override
    public void startPlayingAnimation()
    {
    }

    public static CCScene scene(StageInfo info, OnActivityAction action)
    {
        CCScene s = CCScene.node();

        // Built with no IStageControl; the activity callback is attached afterwards.
        ZebraLayer layer = new ZebraLayer(info, null);
        layer.setOnActivityAction(action);
        s.addChild(layer);

        return s;

    }

}
