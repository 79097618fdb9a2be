package com.peldavio.cocos.util;

import org.cocos2d.types.CGPoint;

/**
 * One jump for jumpToByTagAndObject: number of hops, hop height, duration in seconds and the
 * point where the jump ends.
 */
public class JumpData
{

	public JumpData(int jumps, float height, float duration, CGPoint position)
	{
		this.jumps = jumps;
		this.height = height;
		this.duration = duration;
		this.position = position;
	}

	private int jumps;
	private float height;
	private float duration;
	private CGPoint position;

	public int getJumps()
	{
		return jumps;
	}

	public float getHeight()
	{
		return height;
	}

	public float getDuration()
	{
		return duration;
	}

	public CGPoint getPosition()
	{
		return position;
	}

}
