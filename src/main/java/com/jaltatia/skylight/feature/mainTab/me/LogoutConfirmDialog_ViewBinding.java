/*
 * Binds the logout confirmation dialog's two text views from the given root view into its fields
 * and releases them on unbind; a second unbind throws because target is cleared after the first.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class LogoutConfirmDialog_ViewBinding implements Unbinder {
    private LogoutConfirmDialog target;

    @UiThread
    public LogoutConfirmDialog_ViewBinding(LogoutConfirmDialog target, View view) {
        this.target = target;

        target.logoutTxv = Utils.findRequiredViewAsType(view, R.id.logout_logout, "field 'logoutTxv'", TextView.class);
        target.cancelTxv = Utils.findRequiredViewAsType(view, R.id.logout_cancel, "field 'cancelTxv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local before nulling the field lets the method still clear the
        // dialog's fields after marking the binding as spent.
        LogoutConfirmDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoutTxv = null;
        target.cancelTxv = null;
    }
}
