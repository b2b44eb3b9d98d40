/*
 * Binds SdCardLayoutView's label and arrow fields to the views with ids device_setting_sdcard and
 * device_setting_sdcard_iv inside the given source view.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class SdCardLayoutView_ViewBinding implements Unbinder {
  public SdCardLayoutView target;

  @UiThread
  public SdCardLayoutView_ViewBinding(SdCardLayoutView target, View source) {
    this.target = target;

    target.sdCardTv = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_sdcard, "field 'sdCardTv'", TextView.class);
    target.sdcardArrow = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_sdcard_iv, "field 'sdcardArrow'"), R.id.device_setting_sdcard_iv, "field 'sdcardArrow'", ImageView.class);
  }

  @Override
  public final void unbind() {
    SdCardLayoutView target = this.target;
    // A second unbind throws, because the target reference is cleared on the first. After
    // unbinding, the view's two bound fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdCardTv = null;
    target.sdcardArrow = null;
  }
}
