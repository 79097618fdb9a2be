/*
 * Tracks how many hits an egg sprite has taken. Each eggBroke call lowers brokeCount from its
 * starting 2. The first two calls reveal the crack children tagged 1000 and 1001, and the third
 * marks the egg broken and fades it out.
 */
package kr.zalverel.english_study_lite.object;

import com.peldavio.cocos.util.SpriteUtil;

import kr.zalverel.english_study_lite.R;
import kr.zalverel.english_study_lite.SoundManager;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class EggObject
{
	CCSprite egg;

	private int brokeCount;

	private boolean isBroke;
	private int index;

	public EggObject(CCSprite egg, int index)
	{
		this.egg = egg;
		this.index = index;
		brokeCount = 2;
	}

	/**
	 * The egg sprite must have children tagged 1000 and 1001; a fourth or later call finds the
	 * count still below zero and starts the fade again.
	 */
	public void eggBroke(Object target, String selector)
	{
		brokeCount--;
		if (brokeCount == 1)
		{
			CCNode node = egg.getChildByTag(1000);
			node.setVisible(true);
			SoundManager.getInstance().playEffect(R.raw.snd_e_05);

		}
		if (brokeCount == 0)
		{
			CCNode node = egg.getChildByTag(1001);
			node.setVisible(true);
			SoundManager.getInstance().playEffect(R.raw.snd_e_05);

		}

		if (brokeCount < 0)
		{
			isBroke = true;

			// The near-instant fade calls the caller's target and selector once the egg is gone.
			SpriteUtil.fadeOut(egg, 0.001f, target, selector);

		}

	}

	public boolean isBroke()
	{
		return isBroke;
	}

	public void setBroke(boolean isBroke)
	{
		this.isBroke = isBroke;
	}

	public int getBrokeCount()
	{
		return brokeCount;
	}

	public void setBrokeCount(int brokeCount)
	{
		this.brokeCount = brokeCount;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
}
