/*
 * Copies the player screen's views into its fields: the constructor looks up each id under the
 * source view and assigns it to the target's matching package-private field. unbind sets every one
 * of those fields back to null and forgets the target, so a second unbind throws
 * IllegalStateException. The constructor must finish before the activity's initViews and initData
 * touch any bound field.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.VideoSurfaceView;

public class SDCardVideoPlayActivity_ViewBinding<T extends SDCardVideoPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SDCardVideoPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
    // The field mSurfaceView is bound to the id videoSurfaceView, so the field name and the id
    // differ.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.videoSurfaceView, "field 'mSurfaceView'", VideoSurfaceView.class);
    target.orentationImageButton = Utils.findRequiredViewAsType(source, R.id.orentationImageButton, "field 'orentationImageButton'", ImageButton.class);
    target.playImageView = Utils.findRequiredViewAsType(source, R.id.playImageView, "field 'playImageView'", ImageView.class);
    target.playImageButton = Utils.findRequiredViewAsType(source, R.id.playImageButton, "field 'playImageButton'", ImageButton.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
    target.videoSeekBar = Utils.findRequiredViewAsType(source, R.id.videoSeekBar, "field 'videoSeekBar'", SeekBar.class);
    target.audioControlImageButton = Utils.findRequiredViewAsType(source, R.id.audioControlImageButton, "field 'audioControlImageButton'", ImageButton.class);
    target.currentTimeTextView = Utils.findRequiredViewAsType(source, R.id.currentTimeTextView, "field 'currentTimeTextView'", TextView.class);
    target.totalTimeTextView = Utils.findRequiredViewAsType(source, R.id.totalTimeTextView, "field 'totalTimeTextView'", TextView.class);
    target.headerFrameLayout = Utils.findRequiredViewAsType(source, R.id.headerFrameLayout, "field 'headerFrameLayout'", FrameLayout.class);
    target.footerLinearlayout = Utils.findRequiredViewAsType(source, R.id.footerLinearlayout, "field 'footerLinearlayout'", LinearLayout.class);
  }

  /**
   * Clears only the view fields and adds no listener cleanup, because this binding registers no
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and this check makes a repeated call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFrameLayout = null;
    target.backImageButton = null;
    target.mSurfaceView = null;
    target.orentationImageButton = null;
    target.playImageView = null;
    target.playImageButton = null;
    target.loadingProgressBar = null;
    target.videoSeekBar = null;
    target.audioControlImageButton = null;
    target.currentTimeTextView = null;
    target.totalTimeTextView = null;
    target.headerFrameLayout = null;
    target.footerLinearlayout = null;

    this.target = null;
  }
}
