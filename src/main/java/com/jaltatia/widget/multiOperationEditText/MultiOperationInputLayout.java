/*
 * Builds a vertical layout of a row and an error line. The row holds the text field, which fills
 * the width left over, then the password toggle and the operation text, each hidden until needed.
 * A default field is made from the layout's hint and input type, and an EditText declared as an
 * XML child takes its place. setError, setShowErrorWithoutErrorText and the length counter all set
 * showError and call updateUnderline to tint the field.
 */
package com.jaltatia.widget.multiOperationEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.os.ParcelableCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;

import app.listeners.NavigationClickListener;

import com.jaltatia.widget.multiOperationEditText.textinput.CollapsingTextHelper;
import com.jaltatia.widget.multiOperationEditText.textinput.ValueAnimatorCompat;

/**
 * An input field with one operation beside it: a password visibility toggle for password input, an
 * operation button or an operation text that the screen gives a click handler, and an error line
 * below.
 */
public class MultiOperationInputLayout extends LinearLayout {

    /**
     * Red used for both the error text and the tinted underline.
     */
    public static final int ERROR_COLOR = Color.rgb(0xD3, 0x2F, 0x2F);

    /**
     * The field in use; after construction it is never null, but it changes when an XML child
     * replaces the default.
     */
    public EditText editText;
    public final LinearLayout row;
    public final CheckableImageButton passwordVisibleToggle;
    public final TextView operationTextView;
    public final AppCompatTextView errorView;
    public final CollapsingTextHelper collapsingTextHelper = new CollapsingTextHelper();
    /**
     * The running hint animation, kept so that a new one can cancel it.
     */
    public ValueAnimatorCompat animator;
    /**
     * True only while onRestoreInstanceState replays the saved error through setError.
     */
    public boolean restoringSavedState;
    public boolean counterEnabled;
    /**
     * From android:maxLength; -1 when absent, which turns the counter check off.
     */
    public int counterMaxLength = -1;
    /**
     * Whether the field is tinted as wrong; whichever of the three error sources runs last decides
     * it.
     */
    public boolean showError;

    public MultiOperationInputLayout(Context context) {
        this(context, null);
    }

    public MultiOperationInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Read by position: 0 is hint, 1 is inputType, 2 is maxLength and 3 is text, which becomes
        // the operation text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType, android.R.attr.maxLength, android.R.attr.text});
        CharSequence hint = a.getText(0);
        int inputType = a.getInt(1, InputType.TYPE_CLASS_TEXT);
        counterMaxLength = a.getInt(2, -1);
        CharSequence operationText = a.getText(3);
        a.recycle();

        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        passwordVisibleToggle = new CheckableImageButton(context);
        passwordVisibleToggle.setImageResource(android.R.drawable.ic_menu_view);
        passwordVisibleToggle.setVisibility(GONE);
        // The row holds these two first; setEditText later puts the field at index 0, in front of
        // them.
        row.addView(passwordVisibleToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        operationTextView = new TextView(context);
        operationTextView.setText(operationText);
        operationTextView.setVisibility(GONE);
        row.addView(operationTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorView = new AppCompatTextView(context);
        errorView.setTextColor(ERROR_COLOR);
        errorView.setVisibility(INVISIBLE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        EditText defaultEditText = new AppCompatEditText(context);
        defaultEditText.setInputType(inputType);
        defaultEditText.setHint(hint);
        setEditText(defaultEditText);
        collapsingTextHelper.setText(hint);
        ViewCompat.setAccessibilityDelegate(this, new InputAccessibilityDelegate(this, 1));
    }

    /**
     * An EditText child given in the layout (with the id that the screen binds) replaces the
     * default one.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // editText is still null while the constructor adds row and errorView, so those pass
        // through. Only a field arriving after construction, as from XML inflation, replaces the
        // default.
        if (child instanceof EditText && editText != null) {
            row.removeView(editText);
            EditText layoutEditText = (EditText) child;
            if (TextUtils.isEmpty(layoutEditText.getHint())) {
                // Keeps the hint from the layout attributes when the XML field has none of its
                // own.
                layoutEditText.setHint(editText.getHint());
            }
            setEditText(layoutEditText);
            return;
        }
        super.addView(child, index, params);
    }

    private void setEditText(EditText field) {
        editText = field;
        // Width 0 with weight 1 gives the field the row's space left after the toggle and the
        // operation text.
        row.addView(field, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (field.getTransformationMethod() instanceof PasswordTransformationMethod) {
            // Password input gets the visibility toggle, which starts with the text hidden.
            passwordVisibleToggle.setVisibility(VISIBLE);
            passwordVisibleToggle.setOnClickListener(new NavigationClickListener(this, 10));
        }
        field.addTextChangedListener(new SearchTextWatcher(this, 0));
        // Forced and not animated, so the hint matches the new field's text at once.
        updateLabelState(false, true);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public String getTrimText() {
        return getText().trim();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void addTextChangedListener(TextChangedListener listener) {
        // Goes on the current field only, so listeners added before an XML field replaces the
        // default stay on the old one. Each call adds another watcher, including calls through
        // setTextChangedListener.
        editText.addTextChangedListener(new InputTextWatcher(this, listener));
    }

    public void setTextChangedListener(TextChangedListener listener) {
        addTextChangedListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Also goes to the field, not to this layout, with the same ordering rule as the text
        // listeners.
        editText.setOnFocusChangeListener(listener);
    }

    public void setOperationToggleOnclickListener(OnClickListener listener) {
        // Replaces any click handler the password toggle got in setEditText.
        passwordVisibleToggle.setVisibility(VISIBLE);
        passwordVisibleToggle.setOnClickListener(listener);
    }

    public void setOperationTextViewOnclickListener(OnClickListener listener) {
        operationTextView.setVisibility(VISIBLE);
        operationTextView.setOnClickListener(listener);
    }

    public void setOperationToggleChecked(boolean checked) {
        passwordVisibleToggle.setChecked(checked);
        // The caret is read first and put back, since changing the transformation method can move
        // it; max turns -1 (no selection) into 0.
        int position = editText.getSelectionEnd();
        editText.setTransformationMethod(checked ? null : PasswordTransformationMethod.getInstance());
        editText.setSelection(Math.max(position, 0));
    }

    /** Shows the error text below the field, or hides it for an empty one. */
    public void setError(CharSequence error) {
        showError = !TextUtils.isEmpty(error);
        // Cancels a running fade first, so a fade still going from an earlier call does not finish
        // over this one.
        ViewCompat.animate(errorView).cancel();
        if (showError) {
            errorView.setText(error);
            errorView.setAlpha(0);
            ViewCompat.animate(errorView).alpha(1).setDuration(200).setListener(new VisibleOnStartListener()).start();
        } else if (errorView.getVisibility() == VISIBLE) {
            // Fades out only a visible error; one already hidden is left as it is.
            ViewCompat.animate(errorView).alpha(0).setDuration(200).setListener(new HintAnimatorListener(this, null)).start();
        }
        updateUnderline();
    }

    /** Marks the field as wrong, in the error colour, without an error text. */
    public void setShowErrorWithoutErrorText(boolean show) {
        showError = show;
        // Turning the mark on leaves any error text in place; turning it off clears and hides the
        // text at once.
        if (!show) {
            errorView.setText(null);
            errorView.setVisibility(INVISIBLE);
        }
        updateUnderline();
    }

    public void updateUnderline() {
        if (showError) {
            // mutate gives this field its own drawable state, so the tint does not spread to other
            // views that share the background.
            editText.getBackground().mutate().setTint(ERROR_COLOR);
        } else {
            editText.getBackground().mutate().setTintList(null);
        }
    }

    /** Moves the hint: expanded in an empty field, collapsed above typed text. */
    public void updateLabelState(boolean animate, boolean force) {
        // 1 means the hint sits expanded in the empty field, and 0 means it is collapsed above the
        // text.
        float target = editText.getText().length() == 0 ? 1 : 0;
        // Example: typing the first character gives a target of 0 against a fraction of 1, so the
        // hint moves. Later characters find 0 already and return here.
        if (!force && target == collapsingTextHelper.expansionFraction) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (animate) {
            animator = new ValueAnimatorCompat();
            animator.setFloatValues(collapsingTextHelper.expansionFraction, target);
            animator.setDuration(200);
            animator.setUpdateListener(new ExpansionUpdateListener(this));
            animator.start();
        } else {
            collapsingTextHelper.setExpansionFraction(target);
        }
    }

    /** Shows the field in the error colour while its text is longer than the counter allows. */
    public void updateCounter(int length) {
        // Example: with maxLength 10, 11 characters set showError, and 10 or fewer clear it, even
        // when setError had set it.
        if (counterMaxLength > 0) {
            showError = length > counterMaxLength;
            updateUnderline();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.text = errorView.getText();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not written by this class goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        restoringSavedState = true;
        // Replays the saved error, fading it in again; an empty saved text hides the error.
        setError(saved.text);
        restoringSavedState = false;
    }

    /** Keeps the error text across a restart of the screen. */
    public static class SavedState extends AbsSavedState {

        public static final Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        public CharSequence text;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The error text follows the superclass's fields in the parcel.
            TextUtils.writeToParcel(text, dest, flags);
        }
    }
}
