/*
 * Connects the password fragment's input layout, loading view and reset link to the inflated
 * layout, and attaches click listeners to the reset link and the Next button; unbind reverses all
 * of it.
 */
package com.jaltatia.skylight.feature.onBoarding.inputCameraPwd;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import binding.ViewFinder;

import onboarding2.PwdClickListener;

public class InputCameraPwdFragment_ViewBinding implements Unbinder {
    public InputCameraPwdFragment target;

    public View actionResetView;
    public View actionNextView;

    @UiThread
    public InputCameraPwdFragment_ViewBinding(final InputCameraPwdFragment target, View source) {
        this.target = target;
        target.pwdInputLayout = ViewFinder.findRequiredViewAsType(source, R.id.device_pwd_input_layout, "field 'pwdInputLayout'", MultiOperationInputLayout.class);
        // Reaches the same kind of result as the line above but in two calls: it finds the
        // required view, then casts it to LoadingView.
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'", LoadingView.class);
        // One view serves as both the actionResetTextView field and a click target. It is cast for
        // the field and also kept untyped in actionResetView so unbind can remove its listener.
        View view = ViewFinder.findRequiredView(source, R.id.actionResetTextView, "field 'actionResetTextView' and method 'doClickReset'");
        target.actionResetTextView = ViewFinder.castView(view, R.id.actionResetTextView, "field 'actionResetTextView'", TextView.class);
        this.actionResetView = view;
        // Both buttons use PwdClickListener built with the fragment and differ only in the integer
        // passed. The views keep the fragment reachable until unbind removes the listeners.
        view.setOnClickListener(new PwdClickListener(target, 0));
        view = ViewFinder.findRequiredView(source, R.id.actionNextBtn, "method 'doClickNext'");
        this.actionNextView = view;
        view.setOnClickListener(new PwdClickListener(target, 1));
    }

    @Override
    public final void unbind() {
        InputCameraPwdFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.pwdInputLayout = null;
        target.loadingView = null;
        target.actionResetTextView = null;
        this.actionResetView.setOnClickListener(null);
        this.actionResetView = null;
        this.actionNextView.setOnClickListener(null);
        this.actionNextView = null;
    }
}
