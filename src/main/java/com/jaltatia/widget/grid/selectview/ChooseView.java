/*
 * Adds drag selection on top of the cell grid from the GridView in this package. When setTouchable
 * has enabled touches, a down records the start point and each move records the end point while a
 * dashed white rectangle is drawn over the cells. On release the gesture goes to the inherited
 * toggleCell for a tap or to selectRange for a drag. While touches are disabled, a release becomes
 * a click instead.
 */
package com.jaltatia.widget.grid.selectview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChooseView extends GridView{
	private float startX=0;  
	private float startY=0;  
	private float endX=0;  
	private float endY =0;  
	private Paint paint; 
	/**
	 * False by default, so touches only produce clicks until setTouchable(true) is called.
	 */
	private boolean touchable; // 标示是否能够选中
	public ChooseView(Context context, AttributeSet attrs, Bitmap bgBitmap,
			int row, int col, int[][] array) {
		super(context, attrs, bgBitmap, row, col, array);
		initBitmaps();
	}
	public ChooseView(Context context, AttributeSet attrs, Bitmap bgBitmap) {
		super(context, attrs, bgBitmap);
		initBitmaps();
	}

	public ChooseView(Context context, AttributeSet attrs) {
		// Like the other two constructors, this one sets paint through initBitmaps.
		super(context, attrs);
		initBitmaps();
	}

	private void initBitmaps() {
		paint = new Paint();
		paint.setColor(Color.argb(255, 255, 255, 255));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		DashPathEffect effect = new DashPathEffect(new float[]{2,1,8,4},1); //虚线效果
		paint.setPathEffect(effect);
	}
	
	private void setStart(float x, float y) {
		this.startX = x;
		this.startY = y;
	}

	private void setEnd(float x, float y) {
		this.endX = x;
		this.endY = y;
	}

	private void finishSelection(float x,float y){
		float fromX = this.startX;
		float fromY = this.startY;
		
		this.endX = x;
		this.endY = y;
		float toX = this.endX;
		float toY = this.endY;
		
		// The coordinates are zeroed before the selection runs, so the next draw shows no
		// rectangle.
		this.startX = 0;
		this.startY = 0;
		this.endX = 0;
		this.endY = 0;
		// A release within 5 px of the start on both axes counts as a tap. Otherwise the corners
		// are reordered into left, top, right and bottom, so a drag from (300, 50) to (100, 200)
		// becomes selectRange(100, 50, 300, 200).
		if(Math.abs(fromX- toX) < 5 && Math.abs(fromY - toY) <5){
			toggleCell(fromX,fromY);
		}
		else if(fromX < toX && fromY < toY){
			selectRange(fromX,fromY,toX,toY);
		}else if(fromX < toX && fromY > toY){
			selectRange(fromX,toY,toX,fromY);
		}else if(fromX > toX && fromY < toY){
			selectRange(toX,fromY,fromX,toY);
		}else if(fromX > toX && fromY > toY){
			selectRange(toX,toY,fromX,fromY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rectangle is drawn after the cell layers, so the dashed frame sits on top of the
		// grid.
		canvas.drawRect(startX,startY,endX,endY,paint);//画一个长方形
	}

	public boolean onTouchEvent(MotionEvent event){
		float x = event.getX();
		float y = event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if (touchable) {
				setStart(x, y);  
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchable) {
				setEnd(x, y);  
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchable) {
				finishSelection(x, y);
				invalidate();
			}else
				performClick();
			break;
		}
		// Always consuming the event keeps the move and up events of the gesture coming to this
		// view.
		return true;
	}
	
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}
}
