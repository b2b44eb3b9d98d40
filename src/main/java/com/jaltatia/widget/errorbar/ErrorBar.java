/*
 * Shows an error message in a bar that slides down into view and slides back up when dismissed.
 * status records whether the bar is shown, so showMessage and hideIfShown animate only when that
 * changes. Both translate animations are built on first use and reused afterwards. Both
 * constructors inflate the layout into this FrameLayout and wire the close button.
 */
package com.jaltatia.widget.errorbar;

import app.listeners.NavigationClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.skylight.R;

/**
 * ErrorBar is a view used for showing basic error messages related APIs
 * <p>
 * Call {@link ErrorBar#showMessage(int)} with a string resource to show it.
 */
public class ErrorBar extends FrameLayout {

    public static final int INITIAL_STATE = ErrorBarStatus.SHOWN.ordinal();

    /**
     * Starts as HIDDEN, so the first showMessage always animates the bar in.
     */
    public ErrorBarStatus status = ErrorBarStatus.HIDDEN;

    public TextView messageView;

    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;

    public ErrorBar(Context context) {
        super(context);
        initView(context);
    }

    public ErrorBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void hideIfShown() {
        if (!ErrorBarStatus.HIDDEN.equals(status)) {
            hide();
        }
    }

    public final void hide() {
        status = ErrorBarStatus.HIDDEN;
        if (hideAnimation == null) {
            // Moves from the bar's resting place up by its own height, ending above its normal
            // position.
            hideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f);
            hideAnimation.setFillAfter(false);
            hideAnimation.setDuration(300);
        }

        startAnimation(hideAnimation);
        // Visibility changes right after the animation starts. status is already HIDDEN, so a
        // later showMessage slides the bar in again.
        setVisibility(View.GONE);
    }

    public final void initView(Context context) {
        View errorView = LayoutInflater.from(context).inflate(R.layout.widget_error_bar, this, true);
        messageView = errorView.findViewById(R.id.error_tv);

        ImageView closeImageView = errorView.findViewById(R.id.error_close_btn);
        closeImageView.setOnClickListener(new NavigationClickListener(this, 19));
    }

    public final void showMessage(int message) {
        // The text is replaced even when the bar is already shown, which updates the message
        // without replaying the slide.
        messageView.setText(message);
        if (!ErrorBarStatus.SHOWN.equals(status)) {
            status = ErrorBarStatus.SHOWN;

            if (showAnimation == null) {
                // Starts one bar-height above the resting place and ends on it; fill-after keeps
                // that end position.
                showAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                        0f, Animation.RELATIVE_TO_SELF, -1f,
                        Animation.RELATIVE_TO_SELF, 0f);
                showAnimation.setDuration(300);
                showAnimation.setFillAfter(true);
            }

            startAnimation(showAnimation);
            setVisibility(View.VISIBLE);
        }
    }

    public enum ErrorBarStatus {
        SHOWN, HIDDEN
    }
}
