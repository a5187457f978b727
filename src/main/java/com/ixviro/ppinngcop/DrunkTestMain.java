/*
 * Runs a sway test as a two-state toggle. A tap on the start image opens the bottle animation,
 * spins the cap off and registers the accelerometer. A second tap, or the bottle animation's
 * completion message, flips back, stops the animation and unregisters the sensor. While
 * registered, each reading has gravity filtered out, one axis is chosen from the rotation captured
 * at creation, and the value is appended to mGraphPoints and counted into levels by magnitude.
 * Only a run ended by the animation handler is classified and sent with its points to
 * ResultActivity.
 */
package com.ixviro.ppinngcop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixviro.animation.DisplayNextView;
import com.ixviro.animation.Flip3dAnimation;
import com.ixviro.animation.MyAnimationView;

import java.util.ArrayList;

public class DrunkTestMain extends Activity implements SensorEventListener
{
	/**
	 * True while the start image shows and the next tap begins a test; the click listener flips it
	 * only after applyRotation has read it.
	 */
	private boolean isFirstImage = true;
	 
	private Context mContext;
	
	private ImageView startImage,resetImage,capImage;
	 
	// SensorManager is system service
	private SensorManager mSensorManager = null;
	 
	private Sensor mSensor = null;
	 
	// create an array that will hold counts of readings falling in this levels: 1-Dangerous, 2-High, 3-Moderate, 4-Low, 5 - NoRisk
	private int levels[] = new int[5]; 
	 
	// define gravity on three axis x, y, z	
	private float gravity[];
	 
	// acceleration on three axis with gravity removed
	private float linear_acceleration[];
	 
	//rotation when application is started
	private int rotation;
	 
	private MediaPlayer mp = null;
	 
	/**
	 * mIsStarted mirrors whether the sensor listener is registered; mIsCompleted is set true only
	 * by the animation handler and decides whether stopping the tracker produces a result.
	 */
	private boolean mIsStarted,mIsCompleted;
	
    private Bitmap filledbitmap = null;
    
    /**
     * Holds each reading as a string in arrival order; cleared on create, on resume and at each
     * start, and set to null on back so later readings are not stored.
     */
    ArrayList<String> mGraphPoints = new ArrayList<String>();
	 
	private MyAnimationView anim_view = null;
	
	
    private Handler mHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 
		// Window features must be requested before setContentView, so this comes before the layout
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		 
		overridePendingTransition(R.anim.pull_in_from_left,R.anim.hold);
		 
		setContentView(R.layout.activity_main);
		 
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		 
		// Read once here; onSensorChanged uses it to choose which axis is measured.
		rotation = display.getRotation();
		 
		startImage = (ImageView)findViewById(R.id.start);

		resetImage = (ImageView)findViewById(R.id.reset);
		
		resetImage.setVisibility(View.GONE);
				 
		capImage = (ImageView)findViewById(R.id.cap);
	    
		mGraphPoints.clear();
		
		mContext = this;
		
		OnOneOffClickListener clickListener = new OnOneOffClickListener()
		{
			@Override 
			public void onOneClick(View v)
			{
				// Start branch: applyRotation runs before isFirstImage flips, so it animates the
				// start image.
				if(isFirstImage)
				{
					
					 applyRotation(0, 90);
					 isFirstImage = !isFirstImage;
					 if(Constants.mIsSoundsEnable)
						 playSound(R.raw.bottleopen);				
							 
					 mGraphPoints.clear();
					 playAnimation();
					 anim_view.setVisibility(View.VISIBLE);	
					 anim_view.playAnimation(mHandler);
					 mIsCompleted = false;
					 Toast.makeText(DrunkTestMain.this, R.string.toasttext, Toast.LENGTH_LONG).show();
					 // Re-arms this one-off listener so the next tap, or the handler's simulated
					 // click, is accepted.
					 reset();
				}
				else
				{
					// Stop branch, reached by a user tap or by mHandler once the bottle animation
					// ends; startDrunkTracker below then takes its stop path.
					applyRotation(0, -90);
					isFirstImage = !isFirstImage;
				    anim_view.stopAnimation();

				    capImage.setVisibility(View.INVISIBLE);
					capImage.setAnimation(null);	
					
					reset();
				}				
				
				// Runs after either branch; because mIsStarted toggles inside it, the start branch
				// registers the accelerometer and the stop branch unregisters it.
				startDrunkTracker();
			}
			
		};
		
		 startImage.setOnClickListener(clickListener); 
		 // While a test runs the reset image shows in the start image's place; it stops the test.
		 resetImage.setOnClickListener(clickListener);
		    
		 // MyAnimationView sends an empty message when its frames run out; setting mIsCompleted
		 // before the simulated click makes startDrunkTracker analyse the readings.
		 mHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					mIsCompleted = true;
					startImage.performClick();
				}
			};
	     	
		 // initialize the value of Count of number of points counted to zero
		 for(int i=0;i<5;i++)
		 {
			 levels[i] = 0;
		 }
		
		gravity = new float[3];
		linear_acceleration = new float[3];
	}
	
	@Override 
	public void onBackPressed() 
	{
	
		super.onBackPressed();
		
		if(mGraphPoints!= null)
		   mGraphPoints = null;
			
	}
	private void playAnimation() 
	{
		capImage.setVisibility(View.VISIBLE);	
		
		AnimationSet animationSet = new AnimationSet(true);
		
		// The cap spins about its own centre.
		final RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		
		rotation.setStartOffset(50);
		rotation.setDuration(1000);
		rotation.setFillAfter(true);
		
		animationSet.addAnimation(rotation);
		
		// TranslateAnimation takes pixel deltas: X moves from anim_view's left coordinate to 100dp
		// beyond it and Y from 0 to 70dp above anim_view's bottom, over 1000 ms while the cap
		// spins. anim_view must already have been found in onResume.
		final TranslateAnimation translate = new TranslateAnimation(
				anim_view.getLeft(),
				anim_view.getLeft() + getPixelsFromDp(100),
				0,
				anim_view.getBottom() - getPixelsFromDp(70));
		
		translate.setDuration(1000);
		translate.setFillAfter(true);
		
		animationSet.addAnimation(translate);
		animationSet.setFillAfter(true);

		capImage.startAnimation(animationSet);
		capImage.setVisibility(View.VISIBLE);
	}
	
	//returns the pixel value of the given dp
	private int getPixelsFromDp(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
		
	private void playSound(int res) 
	{
		 AudioManager amanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		 
		 // Sets the music stream's volume index to 20 with no UI flags, then plays res on that
		 // stream; each player releases itself when playback completes.
		 amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
		 
		 mp = MediaPlayer.create(mContext, res);
		 
		 mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		 
		 mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		 {
			@Override 
			public void onCompletion(MediaPlayer mp) 
			{				
				mp.release();
			} 
		 });
		  
		 mp.start();
	}
	
	@Override
	protected void onPause()
	{
		overridePendingTransition(R.anim.hold,R.anim.push_out_to_left);	
		super.onPause();
		if (mSensorManager != null)
		{
			mSensorManager.unregisterListener(this);
		}
		// With the manager null, the next startDrunkTracker fetches the sensor service again.
		mSensorManager = null;
		mp = null;			
		filledbitmap = null;
		anim_view = null;
		
		
	}
		
	@Override
	protected void onResume() 
	{		
		super.onResume();
		
		//clear mgraphpoints.
		mGraphPoints.clear();
		
		capImage.setVisibility(View.INVISIBLE);
		capImage.setAnimation(null);
		
		anim_view = (MyAnimationView)findViewById(R.id.anim_view);
		
		//set the empty bottle and filled bottle into anim_view
		filledbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filledbottlecap);

	    anim_view.setBitmap(filledbitmap);
	    
		// If paused mid-test, flips the reset image back, then clears the toggle state so the next
		// tap starts a fresh test, matching the unregistration done in onPause.
		if(!isFirstImage)
		 applyRotation(0,-90);
		 
		isFirstImage = true;
		
		mIsStarted = false;
		mIsCompleted = false;
	} 
	
	@Override
	protected void onDestroy() 
	{	
		super.onDestroy();	
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}
	
	  /**
	   * Flips the currently shown start or reset image with a 3D rotation.
	   */	 
	 
	  private void applyRotation(float start,float end)
	  {
		    final float centerX = startImage.getWidth() / 2.0f;
		    final float centerY =  startImage.getHeight() / 2.0f;
		    Flip3dAnimation rotation;

		    // Create a new 3D rotation with the supplied parameter
		    // The animation listener is used to trigger the next animation
		    rotation = new Flip3dAnimation(start, end, centerX, centerY);
		    rotation.setDuration(200);
		    rotation.setFillAfter(true);
		    rotation.setInterpolator(new AccelerateInterpolator());
		    
		    // DisplayNextView receives isFirstImage as it is now, before the caller flips it.
		    rotation.setAnimationListener(new DisplayNextView(isFirstImage,startImage,resetImage));

		    if (isFirstImage) 
		    {
		      startImage.startAnimation(rotation);
		    } 
		    else
		    {
		    	resetImage.startAnimation(rotation);
		    }
    }
	     
	  public void startDrunkTracker()
	  {
		 // When idle, fetches the accelerometer on first use and registers for normal-rate
		 // updates; when running, unregisters, analyses only a completed run, and zeroes the
		 // counts.
		 if(!mIsStarted)
		 {
		     if(mSensorManager == null)
		     {
		    	mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			    if (mSensor == null)
			    {
			    	Log.d("DRUNKSENSE", "ACCELEROMETER NOT DETECTED");
			    }
		     }
			 mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
			 mIsStarted = true;
			 
		 }
	      else
		  {
			 mIsStarted = false;
			 mSensorManager.unregisterListener(this);
			 if(mIsCompleted)
	         {
				 AnalyzeData();
	         }
			 for(int i=0;i<5;i++)
	        		levels[i] = 0;
			
		  }				
	   }
	 	
	 	@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
	 	{
		}

		@Override
		public void onSensorChanged(SensorEvent sensorevent)
		{
			int acclevel;
			// A low-pass filter weighting the previous estimate by 0.8 tracks gravity, and
			// subtracting it leaves linear acceleration; from zero gravity, a first reading of 5
			// gives gravity 1 and linear 4.
			gravity[0] = 0.8F * gravity[0] + 0.19999999F * (sensorevent.values[0]);
			gravity[1] = 0.8F * gravity[1] + 0.19999999F * (sensorevent.values[1]);
			gravity[2] = 0.8F * gravity[2] + 0.19999999F * (sensorevent.values[2]);
			linear_acceleration[0] = sensorevent.values[0] - gravity[0];
			linear_acceleration[1] = sensorevent.values[1] - gravity[1];
			linear_acceleration[2] = sensorevent.values[2] - gravity[2];
			float acceleration = 0;
			// A quarter turn from the natural orientation reads the y axis; otherwise the x axis.
			switch(rotation)
			{
			case Surface.ROTATION_90:
			case Surface.ROTATION_270:
				acceleration = linear_acceleration[1];
				break;

			case Surface.ROTATION_0:
			case Surface.ROTATION_180:
				acceleration = linear_acceleration[0];
				break;
			}
			//add the value to array in order to generate the graph
			if(mGraphPoints != null)
			    mGraphPoints.add(String.valueOf(acceleration));
			
			// The cast truncates toward zero, so magnitudes 0 to 4 index levels directly and 5 or
			// more go to levels[4]; -3.7 becomes -3 and counts in levels[3], and 6.2 counts in
			// levels[4].
			acclevel = (int)acceleration;
			if(Math.abs(acclevel)<5)
				levels[Math.abs(acclevel)]++;
			else
				levels[4]++;
	}

	private void AnalyzeData()
	{
		// Tests run from the highest buckets down and the first passing pair wins; counts
		// {10,5,3,1,0} fail the first two tests and pass the third, giving level 3. With all
		// counts zero, level 1 is shown.
		boolean level5Test = ((levels[4] > 2) & (levels[3] > 2));

		if (level5Test)
		{
			ShowAlertMessage(R.string.level5text, 5);
		} else
		{
			boolean level4Test = ((levels[3] > 2) & (levels[2] > 2));
			if (level4Test)
			{
				ShowAlertMessage(R.string.level4text, 4);

			} else
			{
				boolean level3Test = ((levels[2] > 2) & (levels[1] > 2));
				if (level3Test)
				{
					ShowAlertMessage(R.string.level3text, 3);
				} else
				{
					boolean level2Test = ((levels[1] > 3) & (levels[0] > 1));
					if (level2Test)
					{
						ShowAlertMessage(R.string.level2text, 2);
					} else
					{
						ShowAlertMessage(R.string.level1text, 1);
					}
				}
			}
		}
	}
	
	private void ShowAlertMessage(int msg,int level)
	{
		 // Sends the message resource id, the level and the readings under the keys resultText,
		 // resultLevel and graphpoints.
		 Intent intent = new Intent();
	        intent.setClass(this, ResultActivity.class);
	        intent.putExtra("resultText", msg);
	        intent.putExtra("resultLevel", level);
	        intent.putStringArrayListExtra("graphpoints", mGraphPoints);
	        startActivity(intent);		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = super.onKeyDown(keyCode, event);
		// A long press of the menu key is reported as handled.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.isLongPress()))
				result = true;

		return result;
	}
	
	/**
	 * Drops every click after the first until reset() re-enables it; the listener in onCreate
	 * calls reset() inside both branches, so each handled click re-arms it.
	 */
	public abstract class OnOneOffClickListener implements View.OnClickListener
	{
		private boolean clickable = true;
		
		@Override
		public final void onClick(View v)
		{
			if(clickable)
			{
				clickable = false;
				onOneClick(v);
			}
		}
		
		//reset the click..
		public void reset()
		{
			clickable = true;
		}
		public abstract void onOneClick(View v);
		
	}

}
