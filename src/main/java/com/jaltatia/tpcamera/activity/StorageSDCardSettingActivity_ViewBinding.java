/*
 * Attaches the SD card screen's eight views to the activity's fields and wires two click handlers.
 * Each required view is looked up by id in source, and the lookup throws if a view is missing or
 * has the wrong type. The format button calls showSdFormatDialog and the back button calls
 * activityFinish. Both go through DebouncingOnClickListener, which filters out rapid repeated
 * clicks. The two clicked views are kept in fields so unbind can detach their listeners.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class StorageSDCardSettingActivity_ViewBinding<T extends StorageSDCardSettingActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the listener from this view.
     */
    private View formatBtnView;
    private View backBtnView;

    @UiThread
    public StorageSDCardSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSdStatusView = Utils.findRequiredViewAsType(source, R.id.sd_storage_status_image, "field 'mSdStatusView'", ImageView.class);
        target.mMemoryUsedText = Utils.findRequiredViewAsType(source, R.id.sd_storage_memory_used_text, "field 'mMemoryUsedText'", TextView.class);
        target.mTotalMemoryText = Utils.findRequiredViewAsType(source, R.id.sd_storage_total_memory_text, "field 'mTotalMemoryText'", TextView.class);
        target.mMemoryBar = Utils.findRequiredViewAsType(source, R.id.sd_storage_memory_progressbar, "field 'mMemoryBar'", ProgressBar.class);
        target.mSdStatusText = Utils.findRequiredViewAsType(source, R.id.sd_storage_status_text, "field 'mSdStatusText'", TextView.class);

        // A single lookup serves both the field and the click handler, and the error text names
        // both for a missing view.
        View view = Utils.findRequiredView(source, R.id.storage_sd_format_btn, "field 'mSdFormatBtn' and method 'showSdFormatDialog'");
        target.mSdFormatBtn = Utils.castView(view, R.id.storage_sd_format_btn, "field 'mSdFormatBtn'", Button.class);
        formatBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showSdFormatDialog(clickedView);
            }
        });
        target.mSdAbnormalText = Utils.findRequiredViewAsType(source, R.id.sd_abnormal_text, "field 'mSdAbnormalText'", TextView.class);
        target.mSdAbnormalImage = Utils.findRequiredViewAsType(source, R.id.sd_abnormal_image, "field 'mSdAbnormalImage'", ImageView.class);

        // The back button has no field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.storage_sd_back_btn, "method 'activityFinish'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.activityFinish(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSdStatusView = null;
        target.mMemoryUsedText = null;
        target.mTotalMemoryText = null;
        target.mMemoryBar = null;
        target.mSdStatusText = null;
        target.mSdFormatBtn = null;
        target.mSdAbnormalText = null;
        target.mSdAbnormalImage = null;

        // Detaching the listeners stops the views from calling into target after unbinding.
        formatBtnView.setOnClickListener(null);
        formatBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;

        this.target = null;
    }
}
