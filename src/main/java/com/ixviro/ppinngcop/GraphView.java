/*
 * Draws a fixed-size graph of a climbing trace: a centre axis with five grid lines on each side,
 * and a red path that rises 5 pixels per added value while each value sets its horizontal offset
 * from the centre. When the trace reaches the top, it restarts from near the bottom.
 */
package com.ixviro.ppinngcop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class GraphView extends View {
    Paint XAxisPaint = new Paint();
    Paint gridPaint = new Paint();
    Paint graphPaint = new Paint();
    Path mGraphPath = new Path();
    
    
    int halfWidth,gridWidth;

    int mWidth,mHeight;
    float mLastX, mLastY;
    
    
    public GraphView(Context context,int w,int h) {
        super(context);
        
        XAxisPaint.setColor(Color.WHITE);
        graphPaint.setColor(Color.RED);
        graphPaint.setStyle(Paint.Style.STROKE);
        graphPaint.setStrokeWidth(5);
        
        gridPaint.setColor(Color.GRAY); 
        mWidth = w;
        mHeight = h;
        mLastY = h - 100;
        mLastX = w/2;
        mGraphPath.moveTo(mLastX, mLastY);
        
        halfWidth = w/2;
        // Five grid spacings fill each half; a width of 500 gives halfWidth 250 and gridWidth 50.
        gridWidth = halfWidth/5;
        
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }
    
    @Override
    public void onDraw(Canvas canvas) 
    {
    	//x axis
        canvas.drawLine(getWidth()/2,0 , getWidth()/2,getHeight(), XAxisPaint); 
 
        //left grid
        int x = halfWidth - gridWidth;
        for(int i=0;i<5;i++)
       	{  	     
       	   canvas.drawLine(x,0,x,getHeight(),gridPaint);
       	   x = x-gridWidth;      	  
       	}
       
        //right grid
        x = halfWidth + gridWidth;
        for(int i=0;i<5;i++)
       	{  	
          	   canvas.drawLine(x,0,x,getHeight(),gridPaint);
          	   x = x+gridWidth;      	  
       	}

        canvas.drawPath(mGraphPath, graphPaint);
        
    }
    
    
    
    public void addPoint(float x) {
    	// Positive values plot left of centre, one grid spacing per unit; with gridWidth 50, x = 2
    	// lands at 250 - 100 = 150.
    	float X = mWidth/2 - gridWidth*x;
    	// Once the trace has reached the top, it restarts 100 pixels above the bottom, and this
    	// point begins the new trace.
    	if(mLastY <= 0)
    	{
    		ClearPoints();
    	}
    	mGraphPath.lineTo(X, mLastY);
    	mLastY = mLastY-5;
    	mLastX = X;
    	
    	 invalidate();
    }
    
    public void ClearPoints()
    {
    	mLastY = mHeight - 100;
    	mLastX = mWidth/2;
    	mGraphPath.reset();
    	mGraphPath.moveTo(mLastX, mLastY);
    	invalidate();
    }
	
}
