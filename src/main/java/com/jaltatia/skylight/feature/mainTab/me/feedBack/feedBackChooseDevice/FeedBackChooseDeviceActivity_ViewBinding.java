/*
 * Binds FeedBackChooseDeviceActivity's recycler view and go-on button from the given root view and
 * attaches click listeners to the go-on button and the skip view. unbind reverses this once: it
 * clears the fields, detaches both listeners and drops the target, and a second call throws.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack.feedBackChooseDevice;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

import app.feedback.clicks.FeedBackClickListener;

public class FeedBackChooseDeviceActivity_ViewBinding implements Unbinder {
    public FeedBackChooseDeviceActivity target;

    /**
     * The clickable views are kept so unbind() can detach their listeners.
     */
    public View goOnView;

    public View skipView;

    @UiThread
    public FeedBackChooseDeviceActivity_ViewBinding(final FeedBackChooseDeviceActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.feed_back_choose_device_rv, "field 'recyclerView'", RecyclerView.class);
        // The go-on button is looked up once and serves both as the bound field and as the click
        // source; the required lookup throws if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.feed_back_choose_device_go_on_btn, "field 'goOnButton' and method 'goOnClick'");
        target.goOnButton = Utils.castView(view, R.id.feed_back_choose_device_go_on_btn, "field 'goOnButton'", ImageButton.class);
        goOnView = view;
        // Index 0 is passed for the go-on view and 1 for the skip view to the shared listener
        // class.
        view.setOnClickListener(new FeedBackClickListener(target, 0));
        view = Utils.findRequiredView(source, R.id.feed_back_choose_device_skip, "method 'skipOnClick'");
        skipView = view;
        view.setOnClickListener(new FeedBackClickListener(target, 1));
    }

    @Override
    public final void unbind() {
        FeedBackChooseDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.goOnButton = null;

        goOnView.setOnClickListener(null);
        goOnView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
