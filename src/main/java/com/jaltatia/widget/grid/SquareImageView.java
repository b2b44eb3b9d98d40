/*
 * An ImageView that measures as usual and then makes its height equal to its measured width, so it
 * comes out square.
 */
package com.jaltatia.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	
	
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both values come from the width, so a 120 px wide view becomes 120 by 120.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
