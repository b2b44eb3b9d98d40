/*
 * On every animation frame, passes the animator's current float value to the layout's
 * collapsingTextHelper as its expansion fraction, so the helper follows the animation step by
 * step.
 */
package com.jaltatia.widget.multiOperationEditText;

import com.jaltatia.widget.multiOperationEditText.textinput.ValueAnimatorCompat;

public final class ExpansionUpdateListener implements ValueAnimatorCompat.AnimatorUpdateListener {

    public final MultiOperationInputLayout layout;

    public ExpansionUpdateListener(MultiOperationInputLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorCompat animator) {
        layout.collapsingTextHelper.setExpansionFraction(animator.getAnimatedFloatValue());
    }
}
