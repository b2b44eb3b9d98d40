/*
 * An image button that keeps a checked flag and merges the platform checked state into its
 * drawable state, so state-based drawables can react to it. It reports the flag to accessibility
 * services through an InputAccessibilityDelegate in mode 0.
 */
package com.jaltatia.widget.multiOperationEditText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;

public class CheckableImageButton extends AppCompatImageButton implements Checkable {

    public static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    public boolean checked;

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public CheckableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewCompat.setAccessibilityDelegate(this, new InputAccessibilityDelegate(this, 0));
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        boolean checked = this.checked;
        if (checked) {
            // Asks the parent for one extra slot, so the checked state fits into the returned
            // array during the merge.
            return View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), CHECKED_STATE_SET);
        }
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing, so there is no drawable refresh and no
        // accessibility event.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            sendAccessibilityEvent(2048);
        }
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }
}
