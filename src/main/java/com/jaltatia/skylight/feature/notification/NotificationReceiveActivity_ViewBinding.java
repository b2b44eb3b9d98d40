/*
 * Binds the loading view of NotificationReceiveActivity: the constructor finds the view by id
 * under the given root and stores it in the activity's field, and unbind clears that field again.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.jaltatia.skylight.feature.notification;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

public class NotificationReceiveActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    public NotificationReceiveActivity target;


    @UiThread
    public NotificationReceiveActivity_ViewBinding(NotificationReceiveActivity target, View source) {
        this.target = target;
        target.mLoadingView = ViewFinder.findViewAsType(source, R.id.notification_receive_loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public final void unbind() {
        NotificationReceiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
    }
}
