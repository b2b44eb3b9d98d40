/*
 * Connects thirteen views of the message list layout to fields of a MessageListFragment: the
 * sticky date header, the SD card notices, the select-all and delete bar, and the previous and
 * next detection-day controls. The constructor must get a source view that already holds every one
 * of these ids, because each lookup is required and fails at once if a view is absent. The binding
 * keeps the fragment until unbind, which nulls every field it set and then drops the fragment, so
 * it can run only once.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class MessageListFragment_ViewBinding<T extends MessageListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MessageListFragment_ViewBinding(T target, View source) {
        // Stored so unbind can reach the same fragment later; unbind clears it again.
        this.target = target;

        // Unlike the other fields, stickyHeader is looked up without a class, so any view type is
        // accepted and no cast check is made.
        target.stickyHeader = Utils.findRequiredView(source, R.id.stiky_header, "field 'stickyHeader'");
        // From here on each view must also match the given class, or the lookup throws with the
        // quoted field name in its message.
        target.stickyHeaderTextView = Utils.findRequiredViewAsType(source, R.id.tv_record_date, "field 'stickyHeaderTextView'", TextView.class);
        target.haveSdcardTextView = Utils.findRequiredViewAsType(source, R.id.haveSdcardTextView, "field 'haveSdcardTextView'", TextView.class);
        target.messageDeleteRelativeLayout = Utils.findRequiredViewAsType(source, R.id.messageDeleteRelativeLayout, "field 'messageDeleteRelativeLayout'", RelativeLayout.class);
        target.selectAllImageView = Utils.findRequiredViewAsType(source, R.id.selectAllImageView, "field 'selectAllImageView'", ImageView.class);
        target.selectAllTextView = Utils.findRequiredViewAsType(source, R.id.selectAllTextView, "field 'selectAllTextView'", TextView.class);
        target.selectCountTextView = Utils.findRequiredViewAsType(source, R.id.selectCountTextView, "field 'selectCountTextView'", TextView.class);
        target.deleteImageButton = Utils.findRequiredViewAsType(source, R.id.deleteImageButton, "field 'deleteImageButton'", ImageButton.class);
        target.mNoSDCardTextView = Utils.findRequiredViewAsType(source, R.id.noSdcardTextView, "field 'mNoSDCardTextView'", TextView.class);
        target.leftDetectionDayArrow = Utils.findRequiredViewAsType(source, R.id.iv_last_detection_day, "field 'leftDetectionDayArrow'", ImageView.class);
        target.rightDetectionDayArrow = Utils.findRequiredViewAsType(source, R.id.iv_next_detection_day, "field 'rightDetectionDayArrow'", ImageView.class);
        target.leftDetectionDay = Utils.findRequiredViewAsType(source, R.id.lly_last_detection_day, "field 'leftDetectionDay'", LinearLayout.class);
        target.rightDetectionDay = Utils.findRequiredViewAsType(source, R.id.lly_next_detection_day, "field 'rightDetectionDay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A binding that was already unbound throws rather than silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is nulled here, so the fragment no longer holds the
        // view tree after unbind.
        target.stickyHeader = null;
        target.stickyHeaderTextView = null;
        target.haveSdcardTextView = null;
        target.messageDeleteRelativeLayout = null;
        target.selectAllImageView = null;
        target.selectAllTextView = null;
        target.selectCountTextView = null;
        target.deleteImageButton = null;
        target.mNoSDCardTextView = null;
        target.leftDetectionDayArrow = null;
        target.rightDetectionDayArrow = null;
        target.leftDetectionDay = null;
        target.rightDetectionDay = null;

        // Clearing target marks this binding as used up.
        this.target = null;
    }
}
