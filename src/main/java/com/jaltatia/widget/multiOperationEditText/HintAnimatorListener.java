/*
 * When a view property animation ends, writes the text captured at construction into the layout's
 * errorView and makes the animated view INVISIBLE, which keeps its space in the layout.
 */
package com.jaltatia.widget.multiOperationEditText;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class HintAnimatorListener extends ViewPropertyAnimatorListenerAdapter {

    public final MultiOperationInputLayout layout;
    public final CharSequence text;

    public HintAnimatorListener(MultiOperationInputLayout layout, CharSequence text) {
        super();
        this.layout = layout;
        this.text = text;
    }

    @Override
    public final void onAnimationEnd(View v) {
        layout.errorView.setText(text);
        v.setVisibility(View.INVISIBLE);
    }
}
