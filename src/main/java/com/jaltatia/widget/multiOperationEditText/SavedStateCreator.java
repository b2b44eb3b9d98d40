/*
 * Rebuilds MultiOperationInputLayout.SavedState from a parcel. The SavedState constructor reads
 * its own part first, and then one CharSequence is read into text, so the read order must match
 * the order in which the state was written.
 */
package com.jaltatia.widget.multiOperationEditText;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

public final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        MultiOperationInputLayout.SavedState savedState = new MultiOperationInputLayout.SavedState(parcel, classLoader);
        savedState.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        return savedState;
    }

    @Override
    public final Object[] newArray(int i) {
        return new MultiOperationInputLayout.SavedState[i];
    }
}
