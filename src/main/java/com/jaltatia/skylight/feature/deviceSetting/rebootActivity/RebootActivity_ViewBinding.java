/*
 * Wires RebootActivity's fields to views in an inflated layout and later undoes that wiring. The
 * constructor finds each required view in source by id, casts it to the field's type and assigns
 * it to the activity. The reboot text view is also kept so that unbind() can remove its click
 * listener. The quoted strings name the field or method that each required view belongs to.
 */
package com.jaltatia.skylight.feature.deviceSetting.rebootActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.deviceSetting.autoReboot.AutoRebootLayoutView;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

import clicks.DialogClickListener;

public class RebootActivity_ViewBinding implements Unbinder {
    public RebootActivity activity;
    /**
     * Kept only so that unbind() can clear its click listener.
     */
    public View rebootTvView;

    @UiThread
    public RebootActivity_ViewBinding(final RebootActivity activity, View source) {
        this.activity = activity;
        activity.autoRebootLayoutView = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_auto_reboot_layout, "field 'autoRebootLayoutView'", AutoRebootLayoutView.class);
        View rebootTvView = ViewFinder.findRequiredView(source, R.id.reboot_reboot_tv, "field 'rebootTv' and method 'onRebootClick'");
        activity.rebootTv = ViewFinder.castView(rebootTvView, R.id.reboot_reboot_tv, "field 'rebootTv'", TextView.class);
        this.rebootTvView = rebootTvView;
        rebootTvView.setOnClickListener(new DialogClickListener(activity, 2));
        activity.rebootTipsTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.reboot_tips_tv, "field 'rebootTipsTv'"), R.id.reboot_tips_tv, "field 'rebootTipsTv'", TextView.class);
        activity.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_reboot_loading_view, "field 'loadingView'"), R.id.device_setting_reboot_loading_view, "field 'loadingView'", LoadingView.class);
        activity.rebootIv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.reboot_iv, "field 'rebootIv'"), R.id.reboot_iv, "field 'rebootIv'", ImageView.class);
    }

    /**
     * Clearing this.activity first makes any second call throw IllegalStateException. The
     * activity's view fields are then nulled and the click listener is detached, so the view no
     * longer holds the listener.
     */
    @Override
    public final void unbind() {
        RebootActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.autoRebootLayoutView = null;
            activity.rebootTv = null;
            activity.rebootTipsTv = null;
            activity.loadingView = null;
            activity.rebootIv = null;
            this.rebootTvView.setOnClickListener(null);
            this.rebootTvView = null;
        }
    }
}
