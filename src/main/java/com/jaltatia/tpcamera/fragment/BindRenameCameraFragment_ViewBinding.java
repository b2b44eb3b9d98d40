/*
 * Ties six views of BindRenameCameraFragment to its fields through ButterKnife. The constructor
 * looks up the content layout, name field, loading overlay, submit button, time-zone label and
 * time-zone row by id, each cast to its field's type. unbind clears all six fields and then the
 * target, so a second call throws.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class BindRenameCameraFragment_ViewBinding<T extends BindRenameCameraFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BindRenameCameraFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is absent from source or the view has another
        // type, and the description string names the field in that error.
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.rL_rename_camera_content, "field 'mContentLayout'", ViewGroup.class);
        target.mRenameEditText = Utils.findRequiredViewAsType(source, R.id.et_camera_name, "field 'mRenameEditText'", EditText.class);
        target.mRlyLoading = Utils.findRequiredViewAsType(source, R.id.rly_search_result_loading, "field 'mRlyLoading'", RelativeLayout.class);
        target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.btn_rename_camera_submit, "field 'mSubmitButton'", Button.class);
        target.mChangeTimezone = Utils.findRequiredViewAsType(source, R.id.changetzTv, "field 'mChangeTimezone'", TextView.class);
        target.mRlyChangeTimeZone = Utils.findRequiredViewAsType(source, R.id.rL_change_timezone, "field 'mRlyChangeTimeZone'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target once; after the first unbind it is null and the exception is thrown before
        // any field is touched.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentLayout = null;
        target.mRenameEditText = null;
        target.mRlyLoading = null;
        target.mSubmitButton = null;
        target.mChangeTimezone = null;
        target.mRlyChangeTimeZone = null;

        // Clearing target last means the fragment is no longer referenced once unbinding is done.
        this.target = null;
    }
}
