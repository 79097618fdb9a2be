/*
 * Builds the scene for a game stage and scatters sparkle sprites over layers. scene maps
 * StageInfo's stage 0 to 25 to one StageControlLayer subclass, gives it the activity callback and
 * adds it to a new scene. The two goTwinkle overloads add animated sparkles at random points and
 * call a named method as each one finishes; the array form also plays a shiny sound once and
 * places each sparkle around its own point.
 */
package kr.zalverel.english_study_lite;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.layer.Airplane;
import kr.zalverel.english_study_lite.layer.BabyLayer;
import kr.zalverel.english_study_lite.layer.CakeLayer;
import kr.zalverel.english_study_lite.layer.DaddyLayer;
import kr.zalverel.english_study_lite.layer.EggLayer;
import kr.zalverel.english_study_lite.layer.FamilyLayer;
import kr.zalverel.english_study_lite.layer.FlowerLayer;
import kr.zalverel.english_study_lite.layer.GiftLayer;
import kr.zalverel.english_study_lite.layer.IcecreamLayer;
import kr.zalverel.english_study_lite.layer.JuiceLayer;
import kr.zalverel.english_study_lite.layer.KangarooLayer;
import kr.zalverel.english_study_lite.layer.LoveLayer;
import kr.zalverel.english_study_lite.layer.MomLayer;
import kr.zalverel.english_study_lite.layer.NecktieLayer;
import kr.zalverel.english_study_lite.layer.OrangeLayer;
import kr.zalverel.english_study_lite.layer.PianoLayer;
import kr.zalverel.english_study_lite.layer.QueenLayer;
import kr.zalverel.english_study_lite.layer.RibbonLayer;
import kr.zalverel.english_study_lite.layer.StageControlLayer;
import kr.zalverel.english_study_lite.layer.StarLayer;
import kr.zalverel.english_study_lite.layer.ToyLayer;
import kr.zalverel.english_study_lite.layer.UnicornLayer;
import kr.zalverel.english_study_lite.layer.ViolinLayer;
import kr.zalverel.english_study_lite.layer.WinterLayer;
import kr.zalverel.english_study_lite.layer.XylophoneLayer;
import kr.zalverel.english_study_lite.layer.YachtLayer;
import kr.zalverel.english_study_lite.layer.ZebraLayer;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.javolution.MathLib;

public class GameScene {

	public static CCScene scene(StageInfo info, OnActivityAction onActivityAction)
	{
		CCScene ret = CCScene.node();
		ret.setTag(1);
		StageControlLayer layer = null;

		
		// Every layer gets null as its second constructor argument; the activity callback is
		// attached after the switch instead.
		switch(info.getStage())
		{
			case 0 :
				layer = new Airplane(info, null); // 0
				break;
				
			case 1 :
				layer = new BabyLayer(info, null); // 1
				break;
				
			case 2 :
				layer = new CakeLayer(info, null); // 2
				break;
				
			case 3 :
				layer = new DaddyLayer(info, null); // 3
				break;
				
			case 4 :
				layer = new EggLayer(info, null); // 4
				break;

			case 5 :
				layer = new FlowerLayer(info, null); // 5
				break;

			case 6 :
				layer = new GiftLayer(info, null); // 6
				break;
				
			case 7 :
				layer = new FamilyLayer(info, null); // 7
				break;

			case 8 :
				layer = new IcecreamLayer(info, null); // 8
				break;

			case 9 :
				layer = new JuiceLayer(info, null); // 9
				break;

			case 10 :
				layer = new KangarooLayer(info, null); // 10
				break;

			case 11 :
				layer = new LoveLayer(info, null); // 11
				break;

				
			case 12 :
				layer = new MomLayer(info, null); // 12
				break;
				
			case 13 :
				layer = new NecktieLayer(info, null); // 13
				break;
				
			case 14 :
				layer = new OrangeLayer(info, null); // 14
				break;

			case 15 :
				layer = new PianoLayer(info, null); // 15
				break;

			case 16 :
				layer = new QueenLayer(info, null); // 16
				break;

			case 17 :
				layer = new RibbonLayer(info, null); // 17
				break;

				
			case 18 :
				layer = new StarLayer(info, null); // 18
				break;

			case 19 :
				layer = new ToyLayer(info, null); // 19
				break;

			case 20 :
				layer = new UnicornLayer(info, null); // 20
				break;

			case 21 :
				layer = new ViolinLayer(info, null); // 21
				break;
				
			case 22 :
				layer = new WinterLayer(info, null); // 22
				break;
				
			case 23 :
				layer = new XylophoneLayer(info, null); // 23
				break;

			case 24 :
				layer = new YachtLayer(info, null); // 24
				break;

			case 25 :
				layer = new ZebraLayer(info, null); // 25
				break;
				
			// A stage outside 0 to 25 leaves layer null, so the setOnActivityAction call below
			// throws NullPointerException.
			default :
				break;
		}
		
		layer.setOnActivityAction(onActivityAction);
		// The stage layer is the scene's only child, and the scene carries tag 1.
		ret.addChild(layer);
		
		return ret;
		
	}
	
	/**
	 * Adds count twinkle sprites at random points inside the rectangle pos to pos+size. Each plays
	 * its animation repeat times, waits 0.2 s, then calls the method named selector on target. The
	 * callback therefore runs once per sprite, count times in all, and a count of 0 adds nothing.
	 */
	public static void goTwinkle(CCLayer node, CGPoint pos, CGSize size, int count, int repeat, Object target, String selector)
	{
		for(int i = 0; i < count; i++)		
		{
			CCSprite twinkle = SpriteUtil.getAnimationSprite("common/twinkle.plist", "img_twinkle%d.png", "ANIMATION", 0.15f, 7);
			// Fetches the animation by the same name passed to getAnimationSprite; a new sprite
			// and action are made on each pass.
			CCAnimate animate = CCAnimate.action(twinkle.animationByName("ANIMATION"));
			twinkle.setPosition(pos.x + MathLib.random(0, size.width), pos.y + MathLib.random(0, size.height));
			// Z order 9999 draws each sparkle above siblings with a lower z.
			node.addChild(twinkle, 9999);
			// CCCallFuncN hands the sprite itself to selector, so the target method receives the
			// finished sprite; nothing here removes it.
			twinkle.runAction(CCSequence.actions(CCRepeat.action(animate, repeat), CCDelayTime.action(0.2f), CCCallFuncN.action(target, selector)));	
			// Logs count once per sprite, so count 3 writes three identical lines.
			CommonClass.debug("alkasjdflkjasdlf : " + count);
		}
	}

	/**
	 * pos needs at least count points, as sprite i is placed from pos[i]; fewer points throw
	 * ArrayIndexOutOfBoundsException. The shiny sound plays once through SoundManager before the
	 * loop, even when count is 0.
	 */
	public static void goTwinkle(CCLayer node, CGPoint[] pos, CGSize size, int count, int repeat, Object target, String selector)
	{
		SoundManager.getInstance().playEffect(R.raw.snd_common_shiny);
		for(int i = 0; i < count; i++)		
		{
			CommonClass.debug("11111111 : " + count);
			CCSprite twinkle = SpriteUtil.getAnimationSprite("common/twinkle.plist", "img_twinkle%d.png", "ANIMATION", 0.15f, 7);
			CCAnimate animate = CCAnimate.action(twinkle.animationByName("ANIMATION"));
			// Each sprite's box starts at its own pos[i], with size shared by all of them.
			twinkle.setPosition(pos[i].x + MathLib.random(0, size.width), pos[i].y + MathLib.random(0, size.height));
			node.addChild(twinkle, 9999);
			twinkle.runAction(CCSequence.actions(CCRepeat.action(animate, repeat), CCDelayTime.action(0.2f), CCCallFuncN.action(target, selector)));	
			CommonClass.debug("22222222 : " + count);
		}
	}
}
