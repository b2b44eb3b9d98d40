/*
 * Connects VideoPlayActivity's view fields to the views of a layout and attaches click handlers to
 * six of them. The constructor looks up each id under the source view, casts it to the field's
 * type and stores it on the activity. For clickable views it also keeps the view in its own field
 * so the listener can be removed later. unbind reverses this: it clears every activity field it
 * set and every listener it attached, and it may run only once per binding.
 */
package com.jaltatia.skylight.feature.play;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.play.ptz.ui.LiveVideoSurfaceView;
import com.jaltatia.skylight.feature.play.vod.VodRulerLayoutView;
import com.jaltatia.widget.customTablayout.CustomTabLayout;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSoundBtn;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.touchListenerFrameLayout.TouchListenerConstraintLayout;

import play.handlers.VideoPlayClickListener;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    public VideoPlayActivity target;

    /**
     * These six fields keep each view that received a listener, so unbind can remove the
     * listeners. The back and cancel buttons have no field on the activity, so these fields are
     * the only references to them.
     */
    public View viewFullScreenSound;

    public View viewMoreSetting;

    public View viewSoundControl;

    public View viewFullScreenControl;

    public View viewCancel;

    public View viewBack;

    /**
     * Each lookup through Butterknife's Utils throws when the id is missing or the view has a
     * different type, and the quoted description appears in the error message. A layout change
     * that drops or retypes one of these views therefore fails here at bind time, instead of
     * leaving a null field.
     */
    @UiThread
    public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up and casts in one call. The lines below do it in two
        // steps and pass the id and description again, so a failed cast can still name the view.
        target.liveAreaFrameLayout = Utils.findRequiredViewAsType(source,
                R.id.liveAreaFrameLayout, "field 'liveAreaFrameLayout'", FrameLayout.class);
        target.fullScreenTitleTextView = Utils.castView(Utils.findRequiredView(source,
                R.id.fullScreenTitleTextView, "field 'fullScreenTitleTextView'"), R.id.fullScreenTitleTextView, "field 'fullScreenTitleTextView'", TextView.class);
        target.liveSurfaceView = Utils.castView(Utils.findRequiredView(source,
                R.id.liveSurfaceView, "field 'liveSurfaceView'"), R.id.liveSurfaceView, "field 'liveSurfaceView'", LiveVideoSurfaceView.class);
        target.liveIndicatorImageView = Utils.castView(Utils.findRequiredView(source,
                R.id.liveIndicatorImageView, "field 'liveIndicatorImageView'"), R.id.liveIndicatorImageView, "field 'liveIndicatorImageView'", ImageView.class);
        target.defaultBgImageView = Utils.castView(Utils.findRequiredView(source,
                R.id.defaultBgImageView, "field 'defaultBgImageView'"), R.id.defaultBgImageView, "field 'defaultBgImageView'", ImageView.class);
        target.loadingView = Utils.castView(Utils.findRequiredView(source,
                R.id.live_loading_view, "field 'loadingView'"), R.id.live_loading_view, "field 'loadingView'", LoadingView.class);
        // For clickable views the found view is kept in the local variable, so the same instance
        // is cast into the activity field, stored for unbind, and given its listener.
        view = Utils.findRequiredView(source, R.id.fullScreenControlBtn, "field 'fullScreenControlBtn' " +
                "and method 'fullScreen'");
        target.fullScreenControlBtn = Utils.castView(view, R.id.fullScreenControlBtn, "field 'fullScreenControlBtn'", ImageView.class);
        viewFullScreenControl = view;
        // Each clickable view gets its own VideoPlayClickListener, built with the activity and a
        // distinct index from 0 to 5. The index is all that tells these listener instances apart,
        // so it must stay paired with its view.
        view.setOnClickListener(new VideoPlayClickListener(target, 0));
        target.recordTipsTextView = Utils.castView(Utils.findRequiredView(source,
                R.id.recordTipsTextView, "field 'recordTipsTextView'"), R.id.recordTipsTextView, "field 'recordTipsTextView'", TextView.class);
        target.snapshotFrameLayout = Utils.castView(Utils.findRequiredView(source,
                R.id.snapshotFrameLayout, "field 'snapshotFrameLayout'"), R.id.snapshotFrameLayout, "field 'snapshotFrameLayout'", FrameLayout.class);
        target.snapshotImageView = Utils.castView(Utils.findRequiredView(source,
                R.id.snapshotImageView, "field 'snapshotImageView'"), R.id.snapshotImageView, "field 'snapshotImageView'", ImageView.class);
        target.recordLengthTextView = Utils.castView(Utils.findRequiredView(source,
                R.id.recordLengthTextView, "field 'recordLengthTextView'"), R.id.recordLengthTextView, "field 'recordLengthTextView'", TextView.class);
        target.networkErrorLayout = Utils.castView(Utils.findRequiredView(source,
                R.id.networkErrorLayout, "field 'networkErrorLayout'"), R.id.networkErrorLayout, "field 'networkErrorLayout'", FrameLayout.class);
        target.rulerLayoutView = Utils.castView(Utils.findRequiredView(source,
                R.id.rulerViewLayout, "field 'rulerLayoutView'"), R.id.rulerViewLayout, "field 'rulerLayoutView'", VodRulerLayoutView.class);
        target.viewPagerLive = Utils.castView(Utils.findRequiredView(source,
                R.id.live_viewpager_live, "field 'viewPagerLive'"), R.id.live_viewpager_live, "field 'viewPagerLive'", ViewPager.class);
        target.tabLayout = Utils.castView(Utils.findRequiredView(source,
                R.id.live_sliding_tabs, "field 'tabLayout'"), R.id.live_sliding_tabs, "field 'tabLayout'", CustomTabLayout.class);
        target.fullScreenButtonsPart = Utils.castView(Utils.findRequiredView(source,
                R.id.live_full_screen_buttons_part, "field 'fullScreenButtonsPart'"), R.id.live_full_screen_buttons_part, "field 'fullScreenButtonsPart'", LinearLayout.class);
        target.fullScreenTabLayout = Utils.castView(Utils.findRequiredView(source,
                R.id.live_full_screen_sliding_tabs, "field 'fullScreenTabLayout'"), R.id.live_full_screen_sliding_tabs, "field 'fullScreenTabLayout'", CustomTabLayout.class);
        target.fullScreenViewPagerLive = Utils.castView(Utils.findRequiredView(source,
                R.id.live_fullscreen_viewpager_live, "field 'fullScreenViewPagerLive'"), R.id.live_fullscreen_viewpager_live, "field 'fullScreenViewPagerLive'", ViewPager.class);
        target.fullScreenTopPart = Utils.castView(Utils.findRequiredView(source,
                R.id.live_full_screen_top_part, "field 'fullScreenTopPart'"), R.id.live_full_screen_top_part, "field 'fullScreenTopPart'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.live_full_screen_more_setting, "field 'moreSettingButton' " +
                "and method 'moreSettingOnclick'");
        target.moreSettingButton = Utils.castView(view, R.id.live_full_screen_more_setting, "field 'moreSettingButton'", ImageButton.class);
        viewMoreSetting = view;
        view.setOnClickListener(new VideoPlayClickListener(target, 1));
        target.percentFrameLayout = Utils.castView(Utils.findRequiredView(source,
                R.id.live_percent_framelayout, "field 'percentFrameLayout'"), R.id.live_percent_framelayout, "field 'percentFrameLayout'", TouchListenerConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.sound_control_btn, "field 'soundBtn' and method " +
                "'soundControlOnClick'");
        target.soundBtn = Utils.castView(view, R.id.sound_control_btn, "field 'soundBtn'", LiveViewSoundBtn.class);
        viewSoundControl = view;
        view.setOnClickListener(new VideoPlayClickListener(target, 2));
        view = Utils.findRequiredView(source, R.id.live_full_screen_sound_btn, "field 'fullScreenSoundBtn' " +
                "and method 'fullScreenSoundControlOnClick'");
        target.fullScreenSoundBtn = Utils.castView(view, R.id.live_full_screen_sound_btn, "field 'fullScreenSoundBtn'", LiveViewSoundBtn.class);
        viewFullScreenSound = view;
        view.setOnClickListener(new VideoPlayClickListener(target, 3));
        target.networkSpeedTextView = Utils.castView(Utils.findRequiredView(source,
                R.id.networkSpeedTextView, "field 'networkSpeedTextView'"), R.id.networkSpeedTextView, "field 'networkSpeedTextView'", TextView.class);
        // disableMask is declared as a plain View, so the lookup result is stored without a cast.
        target.disableMask = Utils.findRequiredView(source, R.id.disable_mask, "field 'disableMask'");
        // Only a method is named in this description, so an error for a missing id refers to that
        // method rather than to a field.
        view = Utils.findRequiredView(source, R.id.live_full_screen_back_btn, "method 'doBackPressed'");
        viewBack = view;
        view.setOnClickListener(new VideoPlayClickListener(target, 4));
        view = Utils.findRequiredView(source, R.id.live_full_screen_cancel_btn, "method " +
                "'fullScreenButtonsCancelOnclick'");
        viewCancel = view;
        view.setOnClickListener(new VideoPlayClickListener(target, 5));
    }

    /**
     * unbind must follow the constructor, because it dereferences the six stored views
     * unconditionally.
     */
    @Override
    public void unbind() {
        VideoPlayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before any field is reset, so the binding stops holding the
        // activity and a repeat call fails the check above.
        this.target = null;

        // Nulling these fields drops the activity's references to the layout's views. Activity
        // code that reads them after unbind sees null.
        target.liveAreaFrameLayout = null;
        target.fullScreenTitleTextView = null;
        target.liveSurfaceView = null;
        target.liveIndicatorImageView = null;
        target.defaultBgImageView = null;
        target.loadingView = null;
        target.fullScreenControlBtn = null;
        target.recordTipsTextView = null;
        target.snapshotFrameLayout = null;
        target.snapshotImageView = null;
        target.recordLengthTextView = null;
        target.networkErrorLayout = null;
        target.rulerLayoutView = null;
        target.viewPagerLive = null;
        target.tabLayout = null;
        target.fullScreenButtonsPart = null;
        target.fullScreenTabLayout = null;
        target.fullScreenViewPagerLive = null;
        target.fullScreenTopPart = null;
        target.moreSettingButton = null;
        target.percentFrameLayout = null;
        target.soundBtn = null;
        target.fullScreenSoundBtn = null;
        target.networkSpeedTextView = null;
        target.disableMask = null;

        // Each listener was built with the activity, so removing the listeners breaks the chain
        // from view to listener to activity.
        viewFullScreenControl.setOnClickListener(null);
        viewFullScreenControl = null;
        viewMoreSetting.setOnClickListener(null);
        viewMoreSetting = null;
        viewSoundControl.setOnClickListener(null);
        viewSoundControl = null;
        viewFullScreenSound.setOnClickListener(null);
        viewFullScreenSound = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
