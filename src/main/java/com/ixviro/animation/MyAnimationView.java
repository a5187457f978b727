package com.ixviro.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ixviro.ppinngcop.Constants;
import com.ixviro.ppinngcop.R;

/**
 *@description :MyAnimationView extending imageview class is used to animate the bottle graphics.
 */

public class MyAnimationView extends ImageView
{
  
	private boolean mStartAnimation = false;	

	Drawable[] layers = null;	
	
	private int play_frame = 0;	
	
	private int heightToClear = 0;	
	
	private Bitmap filledbitmap = null;	
	
	private Bitmap mInitialBitmap = null;	
	
	private Handler mHandler = null;
	
	private int lasty = 0;
	
	private int frames = 120;
	
	
	public MyAnimationView(final Context context,final AttributeSet attrs) 
	{
	    super(context, attrs);
	    setVisibility(ImageView.VISIBLE);
	}
   
    /**
	* on Draw method of MyAnimationView
	* @param c canvas
	*/
    @Override
    protected void onDraw(final Canvas c) 
    {  
    	int intervalHeight = 0;
    	Bitmap Alphaapplied_bitmap = null;
    	
    	if(!mStartAnimation)
    	{
    		// The bitmap is scaled only when it is larger than the view in either dimension. It is
    		// stretched to the exact view size, and the copy replaces the field, so this runs
    		// once.
    		if(mInitialBitmap.getWidth() > getWidth() || mInitialBitmap.getHeight() > getHeight())
    		{
    			mInitialBitmap = Bitmap.createScaledBitmap(mInitialBitmap,getWidth(),getHeight(),false);
    		}
    		
    		c.drawBitmap(mInitialBitmap, 0,0, null);
    		// Keeps the view redrawing continuously, even while idle.
    		postInvalidate();   		
    		
    	}
    	else if(play_frame >= frames)
    	{
			//reset values.
			mStartAnimation = false;
			
			// Cleared before the handler fires. playAnimation must run again before the animating
			// branch, which reads filledbitmap.
			filledbitmap = null;  				
			layers = null;			
			
			//forcefully set this initialbitmap..
			c.drawBitmap(mInitialBitmap, 0,0, null);
    		postInvalidate();
			
			//inform the main activity with handler that animation has been stopped, so that it will call onClick
			//mGraphPoints list has full of points required to paint the graph
			mHandler.sendEmptyMessage(0);
			
    	}
    	else
    	{ 
		  //rows cleared per frame
	   		intervalHeight = filledbitmap.getHeight()/frames;
	   		
	   		// Integer division: a 600-pixel-tall bitmap over 120 frames clears 5 more rows per
	   		// frame.
	   		heightToClear = heightToClear + intervalHeight;
	   		
	   		Alphaapplied_bitmap = setAlphaValue(heightToClear); 
	   		//the following condition will set the play_frame to frames so that animation will be completed in the next iteration
	   		if(heightToClear >= filledbitmap.getHeight() - getPixelsFromDp(68))
	   		{
	   			// Within 68dp of the bottom, the bitmap jumps to full and play_frame is set to
	   			// frames. After the increment it exceeds frames, so the next onDraw finishes the
	   			// animation.
	   			heightToClear = filledbitmap.getHeight();
	   			play_frame = frames;
	   		}
	   		
			//increment the frame index
			play_frame++; 
			
			c.drawBitmap(Alphaapplied_bitmap, 0,0, null);
			
			postInvalidate();
    	}
		
    	
    }

    //returns the pixel value of the given dp
  	private int getPixelsFromDp(int value)
  	{
  		// The value is in dp and the result is in pixels, truncated. 68 at density 2.0 gives 136.
  		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
  	}
    
    //sets the background bitmap to imageview
    public void setBitmap(Bitmap bitmap)
    {
    	// Returns the view to the idle state without touching filledbitmap.
    	mInitialBitmap = bitmap;
    	mStartAnimation = false;
    }

	
	//sets the values to default
	public void stopAnimation()
	{		
		// The next onDraw shows the initial bitmap; the handler is not notified.
		mStartAnimation = false;
		
		filledbitmap = null;			
		
		layers = null;   
	}
	
	/**
	 * Walk times 10, 15 and 20 map to 120, 160 and 200 frames. Any other value gives 120.
	 */
	public int getFrameCount()
	{
		int frames =120;
		
		switch (Constants.mWalkTime)
		{
			case 10:
				frames = 120;
				break;
			case 15:
				frames = 160;
				break;
			case 20:
				frames = 200;
				break;
			default:
				frames = 120;
				break;
		}
		
		return frames;
		
	}
	
	//starts the graphics animation
	public void playAnimation(final Handler handle)
	{   		
		//get how many frames to generate according to the settings chosen..
		frames = getFrameCount();		
		
		//assign the handler to local variable.
		mHandler = handle;		
		
		Resources r = getResources();

		layers = new Drawable[2];		
		
		layers[0] = r.getDrawable(R.drawable.emptybottle);
		
		BitmapFactory.Options opt = new BitmapFactory.Options();

		Bitmap tempbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filledbottlenocap,opt);	
				
		//set the filledbitmap, so that we can set the Alphavalue to this 		
	    filledbitmap = tempbitmap.copy(Bitmap.Config.ARGB_8888,true);
	    
	    //reset the values..
	    lasty = 0;    
	    
	    //make the animation started.
	    mStartAnimation = true;
		
	    //reset the frames..
		play_frame = 0;
		
		heightToClear = 0;   
		
		//call the onDraw method on Canvas
		postInvalidate();
		
	}
	
	/**
	 * Makes rows 0 to height-1 of filledbitmap fully transparent in place, so the change
	 * accumulates across frames. It then composites the layers into a new bitmap.
	 */
	private Bitmap setAlphaValue(int height)
	{
	   		int y = lasty;
	   		
	   		if(height <= filledbitmap.getHeight())
	   		{
    			for(int x = 0; x < filledbitmap.getWidth(); x++)
    			{    				 				
    				for(y= 0;y < height;y++)
    				{
    					int pix = filledbitmap.getPixel(x, y);

    					if(pix != 0)
    					{
    						 filledbitmap.setPixel(x, y, 0); 
    					}	
    				}
    			 } 	   
		   }
	   		      			  
		   lasty = y;
	       
	       // Layer 1 draws over emptybottle, so the cleared rows show the empty bottle beneath.
	       layers[1] = new BitmapDrawable(getResources(),filledbitmap);
	       LayerDrawable layerDrawable = new LayerDrawable(layers);

	       Bitmap bitmap = Bitmap.createBitmap(filledbitmap.getWidth(),filledbitmap.getHeight(), Bitmap.Config.ARGB_8888);

	       // Layers are sized to the view but drawn into a bitmap the size of filledbitmap, so
	       // anything beyond that is cut off.
	       layerDrawable.setBounds(0, 0, getWidth(), getHeight());
	       layerDrawable.draw(new Canvas(bitmap));

	 	   return bitmap;
	}	
}
