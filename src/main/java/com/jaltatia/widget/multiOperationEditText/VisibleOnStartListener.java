/*
 * Makes the animated view VISIBLE as soon as a view property animation starts, so it is shown for
 * the whole animation.
 */
package com.jaltatia.widget.multiOperationEditText;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class VisibleOnStartListener extends ViewPropertyAnimatorListenerAdapter {

    @Override
    public final void onAnimationStart(View v) {
        v.setVisibility(View.VISIBLE);
    }
}
