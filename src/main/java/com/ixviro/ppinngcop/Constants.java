package com.ixviro.ppinngcop;

/**
 *@description 		 :Constants file specifies the values that will be used across the activities.
 */

public class Constants 
{
    public static boolean mIsSoundsEnable = true;
	
	public static int mDelay = 0;
	
	public static boolean mShowRecommend = true; 
	
	/**
	 * getFrameCount maps 10, 15 and 20 to 120, 160 and 200 frames.
	 */
	public static int mWalkTime = 10;

}
