/*
 * Keeps the edit-profile submit button in step with the nickname field: each input change clears
 * the field's error state and enables the button only when the trimmed text is non-empty.
 */
package com.jaltatia.skylight.feature.editProfile;

import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.multiOperationEditText.TextChangedListener;

import org.apache.commons.lang.StringUtils;

public final class NameInputWatcher implements TextChangedListener {
    public final EditProfileActivity activity;

    public NameInputWatcher(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChange(CharSequence text) {
        // No-ops
    }

    @Override
    public final void onInputTextChanged(MultiOperationInputLayout textInputLayout) {
        textInputLayout.setShowErrorWithoutErrorText(false);
        // The check reads the activity's name field rather than the layout passed in.
        this.activity.mSubmitBtn.setEnabled(!StringUtils.isEmpty(this.activity.mNewNameInputLayout.getTrimText()));
    }
}
