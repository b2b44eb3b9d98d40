/*
 * Supplies accessibility data for two kinds of host, chosen by mode. In mode 0 the host is a
 * CheckableImageButton and its checked flag is reported. In any other mode the host is a
 * MultiOperationInputLayout, and the delegate reports a class name, the helper's text, the
 * labelled EditText and any error text. The host is cast on each call, so a mode that does not
 * match the host's real type throws ClassCastException. Each method calls the super implementation
 * before adding its own fields.
 */
package com.jaltatia.widget.multiOperationEditText;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class InputAccessibilityDelegate extends AccessibilityDelegateCompat {

    // 0: host is a CheckableImageButton, otherwise a MultiOperationInputLayout
    public final int mode;

    public final View host;

    public InputAccessibilityDelegate(View view, int mode) {
        super();
        this.mode = mode;
        this.host = view;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        switch(mode) {
        default:
            super.onInitializeAccessibilityEvent(view, event);
            event.setClassName("MultiOperationInputLayout");
            return;

        case 0:
            super.onInitializeAccessibilityEvent(view, event);
            event.setChecked(((CheckableImageButton)host).checked);
            return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfoCompat) {
        switch(mode) {
        default:
            super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
            nodeInfoCompat.setClassName("MultiOperationInputLayout");
            MultiOperationInputLayout layout = (MultiOperationInputLayout)host;
            CharSequence text = layout.collapsingTextHelper.getText();
            // Null or empty helper text leaves the node's text unset.
            if (!TextUtils.isEmpty(text)) {
                nodeInfoCompat.setText(text);
            }
            EditText editText = layout.editText;
            if (editText != null) {
                nodeInfoCompat.setLabelFor(editText);
            }
            // The error view may be absent; in that case, or when its text is empty, the node is
            // not marked invalid.
            AppCompatTextView error = layout.errorView;
            if (error != null)
                text = error.getText();
            else
                text = null;
            if (!TextUtils.isEmpty(text)) {
                // Non-empty error text marks the content invalid and attaches the message as the
                // node's error.
                nodeInfoCompat.setContentInvalid(true);
                nodeInfoCompat.setError(text);
            }
            return;

        case 0:
            super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
            nodeInfoCompat.setCheckable(true);
            nodeInfoCompat.setChecked(((CheckableImageButton)host).checked);
            return;
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
        // Unlike the other two methods, this one adds text only in mode 1; mode 0 and every other
        // value keep the default behaviour.
        switch(mode) {
        default:
            super.onPopulateAccessibilityEvent(view, event);
            return;

        case 1:
            super.onPopulateAccessibilityEvent(view, event);
            CharSequence text = ((MultiOperationInputLayout)host).collapsingTextHelper.getText();
            if (!TextUtils.isEmpty(text)) {
                event.getText().add(text);
            }
            return;
        }
    }
}
