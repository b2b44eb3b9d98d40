/*
 * A GridView that measures tall enough for all its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.jaltatia.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGrid extends GridView {

	public MyGrid(Context context) {
		super(context);
	}

	public MyGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
