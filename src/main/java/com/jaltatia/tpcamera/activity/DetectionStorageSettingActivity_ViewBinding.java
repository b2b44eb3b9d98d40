/*
 * Binds DetectionStorageSettingActivity's back view, edit text and drag-sort list by id, and nulls
 * those three fields in unbind.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.DragSortListView.DragSortListView;

public class DetectionStorageSettingActivity_ViewBinding<T extends DetectionStorageSettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DetectionStorageSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The back control is bound as a plain View without a cast, so any widget class can serve.
        // The other two are cast to their field types and fail at bind time if the layout
        // disagrees.
        target.mBackBtn = Utils.findRequiredView(source, R.id.storage_back_btn, "field 'mBackBtn'");
        target.mEditStorageText = Utils.findRequiredViewAsType(source, R.id.edit_storage_tv, "field 'mEditStorageText'", TextView.class);
        target.mStorageSelectListView = Utils.findRequiredViewAsType(source, R.id.md_storage_select_list, "field 'mStorageSelectListView'", DragSortListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind throws on a second call, since the target was already dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBackBtn = null;
        target.mEditStorageText = null;
        target.mStorageSelectListView = null;

        this.target = null;
    }
}
