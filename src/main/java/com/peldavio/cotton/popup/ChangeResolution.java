/*
 * Scales popup sizes and positions laid out for a base screen to one of three target resolutions,
 * using a fixed width factor and height factor per target. Each result is truncated toward zero by
 * the int cast, e.g. resolution_1280x800_width(100) gives 166.
 */
package com.peldavio.cotton.popup;

public class ChangeResolution
{

	/**
	 * Target selector that Network reads; the default 0 matches none of the three scaled branches
	 * there, so values stay unscaled.
	 */
	public static int resolution = 0;
	public static final int RESOLUTION_DEFAULT = 0;
	public static final int RESOLUTION_1024x600 = 1;
	public static final int RESOLUTION_1280x800 = 2;
	public static final int RESOLUTION_1280x720 = 3;
	
	public ChangeResolution()
	{
	}
	
	public static int resolution_1024x600_width(int width)
	{
		float reWidth = (float) (width * 1.25);
		return (int) reWidth;
	}
	
	public static int resolution_1024x600_height(int height)
	{
		// Truncation can drop most of a pixel: 7 * 1.28 = 8.96 gives 8.
		float reHeight = (float) (height *1.28);
		return (int) reHeight;
	}
	
	public static int resolution_1280x800_width(int width)
	{
	    float reWidth = (float) (width * 1.6666666666666667);
		return (int) reWidth;
	}
	
	public static int resolution_1280x800_height(int height)
	{
	    float reHeight = (float) (height *1.6);
		return (int) reHeight;
	}

	public static int resolution_1280x720_width(int width)
	{
	    float reWidth = (float) (width * 1.5);
		return (int) reWidth;
	}
	
	public static int resolution_1280x720_height(int height)
	{
	    float reHeight = (float) (height *1.6);
		return (int) reHeight;
	}

}
