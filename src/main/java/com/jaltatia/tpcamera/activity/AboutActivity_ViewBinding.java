/*
 * Connects AboutActivity's five view fields to its layout. The constructor looks each one up by id
 * in the source view and casts it to the field's type. unbind clears the fields so the activity no
 * longer holds those views.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
    /**
     * The target is held only until unbind, and null marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public AboutActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another class, so a mismatched layout fails at bind time.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.about_layout_root, "field 'mRootView'", ViewGroup.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.iv_about_back, "field 'mBtnBack'", ImageButton.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
        target.mTextVers = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextVers'", TextView.class);
        target.mTextAbout = Utils.findRequiredViewAsType(source, R.id.text_web_cite, "field 'mTextAbout'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRootView = null;
        target.mBtnBack = null;
        target.mTitleTextView = null;
        target.mTextVers = null;
        target.mTextAbout = null;

        this.target = null;
    }
}
