package com.ixviro.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 *@description :Flip3dAnimation turns a view in 3D about its vertical axis through centerX and centerY,
 * from fromDegrees to toDegrees.
 */

public class Flip3dAnimation extends Animation
{
	private final float mFromDegrees;
	
	private final float mToDegrees;
	
	private final float mCenterX;
	
	private final float mCenterY;
	
	private final Camera mCamera = new Camera();
	
	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY)
	{
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
		
		final Matrix matrix = t.getMatrix();
		
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		
		//turn about the centre instead of the left edge
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
