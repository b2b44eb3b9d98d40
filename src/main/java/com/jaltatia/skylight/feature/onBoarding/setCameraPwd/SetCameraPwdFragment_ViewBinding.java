/*
 * Binds the password fragment's input layout and loading view and registers a click listener on
 * its Next button; unbind clears those fields and the listener, and fails if called twice.
 */
package com.jaltatia.skylight.feature.onBoarding.setCameraPwd;

import app.listeners.ActionClickListener;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import butterknife.internal.Utils;

public class SetCameraPwdFragment_ViewBinding implements Unbinder {
    public SetCameraPwdFragment target;

    public View actionNextBtnView;

    @UiThread
    public SetCameraPwdFragment_ViewBinding(final SetCameraPwdFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one call, throwing if the view is missing or
        // of another type.
        target.pwdInputLayout = Utils.findRequiredViewAsType(source, R.id.device_pwd_input_layout, "field 'pwdInputLayout'", MultiOperationInputLayout.class);
        view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.actionNextBtn, "method 'doClickNext'");
        actionNextBtnView = view;
        // The listener is built with the fragment and the value 20; the description above names
        // doClickNext as the method bound to this button.
        view.setOnClickListener(new ActionClickListener(target,20));
    }

    @Override
    public final void unbind() {
        SetCameraPwdFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pwdInputLayout = null;
        target.loadingView = null;

        actionNextBtnView.setOnClickListener(null);
        actionNextBtnView = null;
    }
}
