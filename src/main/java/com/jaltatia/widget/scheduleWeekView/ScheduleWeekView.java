/*
 * Builds a horizontal row of seven tappable day circles, Sunday first, each styled as chosen or
 * not chosen. initViews creates the circles and marks all seven chosen. Each circle carries its
 * index as a tag and shares dayViews and chosenArray with its DayToggleClickListener, which flips
 * and restyles entries in place. setInitial replaces the whole state at once, and setListener
 * installs the callback that receives each toggle.
 */
package com.jaltatia.widget.scheduleWeekView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

public class ScheduleWeekView extends LinearLayout {
    public TextView[] dayViews;
    public boolean[] chosenArray;
    public ScheduleWeekView.DayClickListener dayClickListener;
    /**
     * Indexed the same way as dayViews and chosenArray, so index 0 is Sunday and 6 is Saturday.
     */
    public final int[] dayNameResIds = new int[]{R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
    public int cellSize = 0;


    public ScheduleWeekView(Context context) {
        super(context);
        initViews(context);
    }


    public ScheduleWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ScheduleWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {

        // Sizes come from one eighth of the screen width. At 1080 px the cell is 135, each circle
        // is 135 / 4 * 3 = 99 px because the division truncates first, and each gap after the
        // first circle is 33 px.
        cellSize = SystemTools.getScreenWidth(context) / 8;
        setOrientation(HORIZONTAL);
        dayViews = new TextView[7];
        chosenArray = new boolean[7];
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i] = new TextView(context);
            // The view is added before its layout params are read, because addView is what
            // attaches the LinearLayout.LayoutParams that the next lines cast and edit.
            addView(dayViews[i]);
            chosenArray[i] = true;
            LinearLayout.LayoutParams layoutParams = (LayoutParams) dayViews[i].getLayoutParams();
            layoutParams.width = cellSize / 4 * 3;
            layoutParams.height = cellSize / 4 * 3;
            if (i != 0) {
                layoutParams.setMargins(cellSize / 4, 0, 0, 0);
            }
            dayViews[i].setGravity(Gravity.CENTER);
            dayViews[i].setText(dayNameResIds[i]);
            dayViews[i].setBackground(getResources().getDrawable(R.drawable.circle_bg));
            dayViews[i].setTextColor(getResources().getColor(R.color.pure_white));
            dayViews[i].setTag(i);
            dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dayViews[i].setOnClickListener(new DayToggleClickListener(this));
        }

    }

    public boolean[] getChosenArray() {
        return chosenArray;
    }

    /**
     * Calls with null or with any length other than 7 are ignored. Otherwise the given array
     * itself becomes the view's state, so later clicks change it in place.
     */
    public void setInitial(boolean[] chosenArray) {
        if (chosenArray != null && chosenArray.length == 7) {
            this.chosenArray = chosenArray;
            for (int i = 0; i < 7; i++) {
                if (chosenArray[i]) {
                    dayViews[i].setBackground(getResources().getDrawable(R.drawable.circle_bg));
                    dayViews[i].setTextColor(getResources().getColor(R.color.pure_white));
                } else {
                    dayViews[i].setBackground(getResources().getDrawable(R.drawable.circle_gray_bg));
                    dayViews[i].setTextColor(getResources().getColor(R.color.mode_tag_text_color));
                }
            }
        }
    }


    public void setListener(ScheduleWeekView.DayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }


    public interface DayClickListener {
        void onDayClick(int position, boolean chosen);
    }

}
