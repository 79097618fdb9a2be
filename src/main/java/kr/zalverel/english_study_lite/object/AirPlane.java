/*
 * Models one tappable plane sprite that flies off when touched. It is built from a cached sprite
 * frame, with a hidden smoke child and a hit rectangle taken from its content size. startAnimation
 * plays the frames that setAnimation registered under ANIMATION_NAME and drops the plane into
 * place before it starts bobbing. beganTouch then launches moveAirplane toward posOut, and
 * selector_moveEnd reports the finished flight to an Airplane node two levels up, so posOut and
 * angle have to be set before a tap.
 */
package kr.zalverel.english_study_lite.object;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.CommonClass;
import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;
import kr.zalverel.english_study_lite.layer.Airplane;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class AirPlane
		extends
			CCSprite
{
	private CCSprite spriteSmoke;
	/**
	 * Held in the plane's own node space, so touches go through convertToNodeSpace before the
	 * test.
	 */
	private CGRect collisionRect;
	public final static String ANIMATION_NAME = "AIR_ANIMATION";

	/**
	 * Set on the first accepted tap and never cleared here, so each plane flies out at most once.
	 */
	private boolean isMove;

	private CGPoint startPoint;
	private CGPoint posOut;

	private float angle;

	public float getAngle()
	{
		return angle;
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public AirPlane(String frameName, float x, float y)
	{
		this(frameName, x, y, 0);
	}

	public AirPlane(String frameName, float x, float y, int tag)
	{
		// The frame must already be in the shared frame cache.
		super(CCSpriteFrameCache.sharedSpriteFrameCache()
				.getSpriteFrame(frameName));
		this.setTag(tag);
		this.setPosition(x, y);
		startPoint = CGPoint.ccp(x, y);
		this.init_airPlane();

		init_smoke();
	}

	private void init_smoke()
	{
		String plist = "common/a/smoke.plist";
		String img = "img_plane_smoke%d.png";

		spriteSmoke = SpriteUtil.getAnimationSprite(plist, img, "ani_smoke",
				0.1f, 10);

		// With the default centre anchor, the smoke's lower edge sits 20 points below the plane's
		// top: a 100-high plane and 40-high smoke give y = 100, so the bottom is at 80.
		spriteSmoke.setPosition(getContentSizeRef().width / 2, getContentSize().height - 20 + spriteSmoke.getContentSize().height / 2);
		spriteSmoke.setVisible(false);
		this.addChild(spriteSmoke);
	}

	public void startAnimation()
	{

		// Finds only what setAnimation added under ANIMATION_NAME, so setAnimation must be called
		// first.
		CCAnimation ani = animationByName(ANIMATION_NAME);

		CCAnimate animate = CCAnimate.action(ani);

		CCMoveBy moveBy = CCMoveBy.action(1f, CGPoint.ccp(0, -350));

		runAction(CCRepeatForever.action(animate));
		// The frame loop and the drop run side by side; after the 350-point fall over one second,
		// function_touchReady starts the bob.
		runAction(CCSequence.actions(moveBy, CCCallFuncN.action(this,
				"function_touchReady")));
	}

	public void function_touchReady(Object _sender)
	{
		SpriteUtil.moveLoop(this, CGPoint.ccp(0, 10), 0.5f);
	}

	public void setAnimation(String plist, String format, String animationName,
			float delay, int maxLoop)
	{
		CCAnimation ani = SpriteUtil.getAnimation(plist, format, animationName,
				delay, maxLoop);
		addAnimation(ani);
	}

	private void init_airPlane()
	{
		// Computed once at construction from the content size.
		collisionRect = CGRect.make(0, 0, getContentSize().width,
				getContentSize().height);
	}

	public void beganTouch(float x, float y)
	{
		if (isMove)
			return;
		CGPoint point = convertToNodeSpace(x, y);
		CommonClass.debug("node point : " + point.toString());
		if (CGRect.containsPoint(collisionRect, point))
		{

			CommonClass.debug("contentSize() : "
					+ getContentSize().toString());
			CommonClass.debug("collisionRect() : " + collisionRect.toString());

			CommonClass.debug("click");
			moveAirplane();

		}

	}

	public void selector_moveEnd(Object object)
	{
		CommonClass.debug("MOVE END");
		CommonClass.debug("parent : " + getParent().getParent().toString());

		CCNode node = getParent().getParent();

		// Only an Airplane grandparent is told the plane has left; any other node is ignored.
		if (node instanceof Airplane)
		{
			((Airplane) node).airPlaneOut(this);
		}
	}

	private void moveAirplane()
	{
		isMove = true;
		spriteSmoke.setVisible(true);

		CCAnimation ani = spriteSmoke.animationByName("ani_smoke");
		CCAnimate animate = CCAnimate.action(ani);

		spriteSmoke.runAction(CCRepeatForever.action(animate));

		// The move toward posOut, also scaled and rotated with 2.2 and angle, ends in
		// selector_moveEnd.
		SpriteUtil.moveToAndScaleAndRotate(this, posOut, 1, 2.2f, angle, this,
				"selector_moveEnd");

		SoundManager.getInstance().playEffect(R.raw.snd_a_04);
	}

	public CGPoint getPosOut()
	{
		return posOut;
	}

	public void setPosOut(CGPoint posOut)
	{
		this.posOut = posOut;
	}

}
