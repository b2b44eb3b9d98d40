/*
 * A five-star rating row built in code. Each star is an ImageView tagged with its 1-based number
 * and wired to this view's onClick. onClick stores that number as score, fills the stars up to it,
 * animates the rest, and notifies choseListener only on the first rating.
 */
package com.jaltatia.widget.customRatingBar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

public class CustomRatingBar extends LinearLayout implements View.OnClickListener {

    public enum StarState {
        STATE_READY, STATE_CHOSEN, STATE_NOT_CHOSEN
    }

    public interface RatingBarChoseListener{
        void onRatingChosen();
    }

    public RatingBarChoseListener choseListener;

    public final ImageView[] stars = new ImageView[5];
    public final StarState[] starStates = new StarState[5];
    public boolean rated = false;
    /**
     * Stays -1 until the first click on a valid star.
     */
    public int score = -1;
    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStars(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStars(context);
    }

    public final void initStars(Context context){
        for (int i = 0;i<stars.length;i++){
            stars[i] = new ImageView(context);
            stars[i].setImageResource(R.drawable.star_disable);
            // The star is added before getLayoutParams is read, because addView supplies the
            // default layout params that are then resized to 45 dp square.
            addView(stars[i]);
            ViewGroup.LayoutParams lp = stars[i].getLayoutParams();
            lp.height = SystemTools.dpToPx(context, 45.0F);
            lp.width = SystemTools.dpToPx(context, 45.0F);
            stars[i].setLayoutParams(lp);
            starStates[i] = StarState.STATE_READY;
            stars[i].setTag(i+1);
            stars[i].setOnClickListener(this);
        }
    }

    /**
     *
     * @return the current number of stars that the current user has select
     */
    public int getRatingScore(){
        return score;
    }



    @Override
    public void onClick(View v) {
        Integer clickIndex = (Integer) v.getTag();
        if(clickIndex > 5 || clickIndex < 1)return;
        // The rated flag makes the listener fire only once per view, however often the rating
        // changes afterwards. A listener must be set before the first click.
        if(!rated){
            rated = true;
            choseListener.onRatingChosen();
        }
        for(int i=0;i<stars.length;i++){
            score = clickIndex;
            // Example: tapping the third star (tag 3) marks stars 0 to 2 as chosen and stars 3 and
            // 4 as not chosen. Each not-chosen star starts its drawable, which therefore must be
            // an AnimationDrawable.
            if(i<clickIndex){
                starStates[i] = StarState.STATE_CHOSEN;
                stars[i].setImageResource(R.drawable.star_chosen);
            }else{
                starStates[i] = StarState.STATE_NOT_CHOSEN;
                stars[i].setImageResource(R.drawable.star_unselected_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) stars[i].getDrawable();
                animationDrawable.start();
            }
        }
    }

    public void setRatingBarChoseListener(RatingBarChoseListener choseListener) {
        this.choseListener = choseListener;
    }
}
