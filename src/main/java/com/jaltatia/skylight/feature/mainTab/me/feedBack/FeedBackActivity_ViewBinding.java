/*
 * Connects FeedBackActivity to its layout. The constructor looks up each required view under the
 * given root, casts it into the activity's matching field and attaches a ViewClickListener to the
 * four clickable views, and unbind reverses all of it. The clickable views are kept as fields so
 * that unbind can detach their listeners.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import butterknife.internal.Utils;

import feedback.ViewClickListener;

public class FeedBackActivity_ViewBinding implements Unbinder {
    public FeedBackActivity target;
    public View takePhotoView;
    public View selectPhotoView;
    public View submitView;
    public View bottomPartView;

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity activity, View view) {
        this.target = activity;
        activity.rootView = Utils.findRequiredViewAsType(view, R.id.feed_back_root_view, "field 'rootView'", RelativeLayout.class);
        activity.bottomLayout = Utils.castView(Utils.findRequiredView(view, R.id.feed_back_bottom_layout, "field 'bottomLayout'"), R.id.feed_back_bottom_layout, "field 'bottomLayout'", FrameLayout.class);
        activity.textNumTv = Utils.castView(Utils.findRequiredView(view, R.id.feed_back_text_num_tv, "field 'textNumTv'"), R.id.feed_back_text_num_tv, "field 'textNumTv'", TextView.class);
        activity.editText = Utils.castView(Utils.findRequiredView(view, R.id.feed_back_et, "field 'editText'"), R.id.feed_back_et, "field 'editText'", EditText.class);
        activity.submitBtn = Utils.castView(Utils.findRequiredView(view, R.id.feed_back_submit_btn, "field 'submitBtn'"), R.id.feed_back_submit_btn, "field 'submitBtn'", ImageButton.class);
        activity.loadingView = Utils.castView(Utils.findRequiredView(view, R.id.feed_back_loading_view, "field 'loadingView'"), R.id.feed_back_loading_view, "field 'loadingView'", LoadingView.class);
        activity.recyclerView = Utils.castView(Utils.findRequiredView(view, R.id.feed_back_recycler_view, "field 'recyclerView'"), R.id.feed_back_recycler_view, "field 'recyclerView'", RecyclerView.class);
        activity.photoLayout = Utils.castView(Utils.findRequiredView(view, R.id.feed_back_photo_layout, "field 'photoLayout'"), R.id.feed_back_photo_layout, "field 'photoLayout'", LinearLayout.class);
        // The take-photo button is both a field and a click target, so one lookup serves both.
        View clickableView = Utils.findRequiredView(view, R.id.feed_back_take_photo_btn, "field 'mTakePhotoBtn' and method 'takePhoto'");
        activity.mTakePhotoBtn = Utils.castView(clickableView, R.id.feed_back_take_photo_btn, "field 'mTakePhotoBtn'", Button.class);
        this.takePhotoView = clickableView;
        // Each listener gets the activity and an index from 0 to 3; the description strings pair
        // these with takePhoto, selectPhoto, submitOnClick and onBottomPartClick, in that order.
        clickableView.setOnClickListener(new ViewClickListener(activity, 0));
        clickableView = Utils.findRequiredView(view, R.id.feed_back_select_photo_btn, "method 'selectPhoto'");
        this.selectPhotoView = clickableView;
        clickableView.setOnClickListener(new ViewClickListener(activity, 1));
        clickableView = Utils.findRequiredView(view, R.id.feed_back_submit_btn2, "method 'submitOnClick'");
        this.submitView = clickableView;
        clickableView.setOnClickListener(new ViewClickListener(activity, 2));
        // The view parameter is reassigned here, so this lookup must stay last; anything placed
        // after it would search under the bottom part instead of the root.
        view = Utils.findRequiredView(view, R.id.feed_back_bottom_part, "method 'onBottomPartClick'");
        this.bottomPartView = view;
        view.setOnClickListener(new ViewClickListener(activity, 3));
    }

    @Override
    public final void unbind() {
        FeedBackActivity activity = this.target;
        // A second call throws, because the first call clears target.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.rootView = null;
        activity.bottomLayout = null;
        activity.textNumTv = null;
        activity.editText = null;
        activity.submitBtn = null;
        activity.loadingView = null;
        activity.recyclerView = null;
        activity.photoLayout = null;
        activity.mTakePhotoBtn = null;
        // Listeners are detached before the references are dropped, so the views no longer call
        // into the activity.
        this.takePhotoView.setOnClickListener(null);
        this.takePhotoView = null;
        this.selectPhotoView.setOnClickListener(null);
        this.selectPhotoView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.bottomPartView.setOnClickListener(null);
        this.bottomPartView = null;
    }
}
