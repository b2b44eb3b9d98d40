/*
 * A RelativeLayout sized to a square whose side is the width it gets from its parent.
 */
package com.jaltatia.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
	
	
	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){  
		// First it takes the width the parent spec allows, with no minimum. It then measures the
		// children under an exact width-by-width spec, so the layout and its content end up
		// square.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));    
		  
		int childWidthSize = getMeasuredWidth();  
		  
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY);  
		heightMeasureSpec = widthMeasureSpec;  
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	}

}
