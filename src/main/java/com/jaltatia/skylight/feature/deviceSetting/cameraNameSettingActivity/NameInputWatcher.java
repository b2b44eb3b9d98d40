/*
 * Watches the name text and keeps the save button in step with it. Empty or whitespace-only input
 * disables the button. Input with more than 31 counted characters is cut back one character at a
 * time. Any other input enables the button.
 */
package com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.skylight.common.utils.Log;

public final class NameInputWatcher implements TextWatcher {
    public final CameraNameSettingActivity activity;

    public NameInputWatcher(CameraNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Whitespace-only input counts as empty once trimmed, so it also disables saving.
        if (editable.toString().trim().length() == 0) {
            this.activity.saveBtn.setEnabled(false);
        } else {
            String name = editable.toString().trim();
            // count characters, a surrogate pair in the checked range counts once
            int count = 0;
            for (int index = 0; index < name.length(); index++) {
                char ch = name.charAt(index);
                count++;
                if (ch >= '\ud800' && ch <= '\ud8ff') {
                    Log.logError("string1", "c right" + index);
                    index++;
                }
            }
            // The replace below changes the Editable, which calls afterTextChanged again, so this
            // repeats one character at a time until the count is 31 or less.
            if (count > 31) {
                String text = editable.toString();
                int start = 0;
                // Drops the last char of the untrimmed text, for example a 33-char name becomes
                // 32.
                String shortened = text.substring(start, text.length() - 1);
                editable.replace(start, editable.toString().length(), shortened);
            } else {
                this.activity.saveBtn.setEnabled(true);
            }
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
