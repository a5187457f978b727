package com.ixviro.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 *@description :DisplayNextView listens to the first half of a flip. When it ends, the shown image gives
 * way to the other one, which turns the rest of the way back to 0 degrees.
 */

public class DisplayNextView implements Animation.AnimationListener
{
	private final boolean mIsFirstImage;
	
	private final ImageView mImage1;
	
	private final ImageView mImage2;
	
	public DisplayNextView(boolean isFirstImage, ImageView image1, ImageView image2)
	{
		mIsFirstImage = isFirstImage;
		mImage1 = image1;
		mImage2 = image2;
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		//swap outside the draw pass that ended the animation
		mImage1.post(new Runnable()
		{
			@Override
			public void run()
			{
				ImageView hidden = mIsFirstImage ? mImage1 : mImage2;
				ImageView shown = mIsFirstImage ? mImage2 : mImage1;
				
				// image1's centre is used for both, as in the first half.
				final float centerX = mImage1.getWidth() / 2.0f;
				final float centerY = mImage1.getHeight() / 2.0f;
				
				hidden.setVisibility(View.GONE);
				shown.setVisibility(View.VISIBLE);
				
				// The first half turned to 90 or -90 degrees; the second comes in from the other side.
				Flip3dAnimation rotation = new Flip3dAnimation(mIsFirstImage ? -90 : 90, 0, centerX, centerY);
				rotation.setDuration(200);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				
				shown.startAnimation(rotation);
			}
		});
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
