/*
 * Intro screen: a white full-screen layer, scaled by the CocosCommon factors, that plays the logo
 * and title and then hands off to stage selection. onEnter schedules function_update 0.5 s later;
 * it unschedules itself, fades the logo in and plays a sound. When the fade ends, function_intro
 * schedules drawA, drawB and drawC at 0, 0.3 and 0.6 s. Each of these unschedules itself and pops
 * in one title letter. The pop of the letter tagged 2 schedules menu 1 s later, which calls
 * action.onStageSelect.
 */
package kr.zalverel.english_study_lite.layer;

import com.peldavio.cocos.CocosCommon;
import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.OnActivityAction;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class IntroLayer extends CCColorLayer {

	public static CCScene scene(OnActivityAction action) {
		CCScene s = CCScene.node();
		s.addChild(new IntroLayer(action));
		return s;
	}

	private OnActivityAction action;

	public OnActivityAction getAction() {
		return action;
	}

	public void setAction(OnActivityAction action) {
		this.action = action;
	}

	public IntroLayer(OnActivityAction action) {
		super(ccColor4B.ccc4(255, 255, 255, 255));
		
		setAction(action);
		setAnchorPoint(0, 0);
		setScaleX(CocosCommon.getInstance().getScaleX());
		setScaleY(CocosCommon.getInstance().getScaleY());
		init();
	}

	private void init() {
		// The title letters are built from this sprite sheet in function_abc, so it must be loaded
		// before function_intro runs.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"common/imgTitle.plist");		
		
	}

	public void function_update(float time) {
		CommonClass.debug("time : " + time);
		// Unscheduling on the first tick makes this scheduled selector act as a one-shot delay;
		// drawA, drawB and drawC use the same pattern.
		this.unschedule("function_update");
		showLogo();
	}
	
	private void showLogo() {
		CCSprite imgLogo = SpriteUtil.sprite("common/imgLogo.png", 400, 320, 0, 0);
		imgLogo.setScale(0.85f);
		addChild(imgLogo);
		// The fade's completion calls function_intro by name, which starts the title letters.
		SpriteUtil.FadeTo(imgLogo, 1.0f, 255, this, "function_intro");
		SoundManager.getInstance().playSound(R.raw.snd_common_hutos_abc, false);
	}

	public void function_intro(Object sender) {
		schedule("drawA");
		schedule("drawB", 0.3f);
		schedule("drawC", 0.6f);
	}
	

    public void menu(float dt) {
		action.onStageSelect();
    }

	public void drawA(float time) {
		this.unschedule("drawA");
		function_abc(0);
	}

	public void drawB(float time) {
		this.unschedule("drawB");
		function_abc(1);
	}

	public void drawC(float time) {
		this.unschedule("drawC");
		function_abc(2);
	}

	public void function_goMenu(Object sender) {
		CCNode node = (CCNode) sender;
		// The letter index doubles as its tag, so only the last letter (index 2) moves on to the
		// menu.
		if (node.getTag() == 2) {
			schedule("menu", 1.0f);	
		}
	}

	public void function_abc(int index) {
		CGPoint[] posArr = { CGPoint.ccp(328, 210), CGPoint.ccp(396, 215), CGPoint.ccp(445, 210) };
		// Index 0 loads frame "imgTitle00.png" at (328, 210), index 1 "imgTitle01.png" at (396,
		// 215), and so on.
		CCSprite spr = SpriteUtil.spriteFromFrame(String.format("imgTitle%02d.png", index),
				posArr[index].x, posArr[index].y, index);
		addChild(spr);
		// Starts at scale 0 so the scale-and-reverse animation makes the letter pop in from
		// nothing.
		spr.setScale(0);
		SpriteUtil.scaleAndReverse(spr, 0.15f, 0.85f, 0.1f, 0.1f, 1, this, "function_goMenu");
	}

	public void test(Object sender) {
		CCSprite spr = (CCSprite) sender;
		spr.setOpacity(255);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		CommonClass.debug("time : test");
		schedule("function_update", 0.5f);
	}

	@Override
	public void onExit() {
		super.onExit();
		CommonClass.debug("onexit");
	}
}
