/*
 * Header view for a pull-to-refresh list: it inflates a layout into itself, keeps its label, arrow
 * and progress bar, and switches them between states. pullToRefresh and releaseToRefresh flip the
 * arrow with opposite rotations, refreshing swaps the arrow for the progress bar, and reset brings
 * the arrow back and hides the progress bar. The label setters only store text, which appears at
 * the next state call that shows that label.
 */
package com.jaltatia.widget.pullToRefresh.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.skylight.R;

public class LoadingLayout extends FrameLayout {
    private final ImageView arrowImage;
    private final ProgressBar progressBar;
    private final Animation releaseAnimation;
    private final Animation pullAnimation;
    private final TextView textView;

    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {

        super(context);
        // With this as root, the inflated layout is attached to this FrameLayout and inflate
        // returns the root, so the lookups below search this view's children.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        textView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);

        final LinearInterpolator animInterpolator = new LinearInterpolator();
        // Turns the arrow from 0 to -180 degrees about its centre over 150 ms; fill-after keeps it
        // flipped once the animation ends, until pullAnimation turns it back from -180 to 0.
        releaseAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        releaseAnimation.setInterpolator(animInterpolator);
        releaseAnimation.setDuration(150);
        releaseAnimation.setFillAfter(true);
        pullAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        pullAnimation.setInterpolator(animInterpolator);
        pullAnimation.setDuration(150);
        pullAnimation.setFillAfter(true);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // mode 2 shows the up arrow, every other mode the down arrow
        switch (mode) {
            case 2:
                arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
                break;
            default:
                arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }
    }

    public void pullToRefresh() {
        textView.setText(pullLabel);
        // Clearing first drops the filled end state of the previous rotation before the new one
        // starts.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(pullAnimation);
    }

    public void refreshing() {
        textView.setText(refreshingLabel);
        arrowImage.clearAnimation();
        // INVISIBLE, not GONE, keeps the arrow's space, so the progress bar takes its place
        // without shifting the label.
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void releaseToRefresh() {
        textView.setText(releaseLabel);
        arrowImage.clearAnimation();
        arrowImage.startAnimation(releaseAnimation);
    }

    public void reset() {
        // Leaves the arrow animation alone: refreshing() already cleared it, so after a refresh
        // the arrow shows unrotated.
        progressBar.setVisibility(View.GONE);
        textView.setText(pullLabel);
        arrowImage.setVisibility(View.VISIBLE);
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;

    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

}
