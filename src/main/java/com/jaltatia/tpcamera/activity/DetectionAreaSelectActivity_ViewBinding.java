/*
 * Binds DetectionAreaSelectActivity's ChooseView container and its back, undo and save buttons by
 * id, and clears all four fields in unbind.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class DetectionAreaSelectActivity_ViewBinding<T extends DetectionAreaSelectActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DetectionAreaSelectActivity_ViewBinding(T target, View source) {
        // A lookup throws, naming the field, when an id is missing or the view has another class.
        // The container must be bound before initData adds the ChooseView to it.
        this.target = target;

        target.mChooseViewContainer = Utils.findRequiredViewAsType(source, R.id.chooseView_container, "field 'mChooseViewContainer'", RelativeLayout.class);
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBackBtn'", ImageButton.class);
        target.mUndoBtn = Utils.findRequiredViewAsType(source, R.id.undo_btn, "field 'mUndoBtn'", ImageButton.class);
        target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'mSaveBtn'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mChooseViewContainer = null;
        target.mBackBtn = null;
        target.mUndoBtn = null;
        target.mSaveBtn = null;

        this.target = null;
    }
}
