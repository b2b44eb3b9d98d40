/*
 * Binds the SD card setting screen's six views to SdCardSettingActivity's fields by id, checking
 * each view's type, and attaches the format text view's click listener. The format text view is
 * bound twice: as the formatTv field and, through formatView, as the click target built with the
 * activity and 5. unbind undoes both and may be called only once.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.simpleProcessBar.SimpleProcessBar;

import binding.ViewFinder;

import clicks.DialogClickListener;

public class SdCardSettingActivity_ViewBinding implements Unbinder {
  public SdCardSettingActivity target;

  public View formatView;

  @UiThread
  public SdCardSettingActivity_ViewBinding(final SdCardSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tipsTv = ViewFinder.findRequiredViewAsType(source, R.id.sdcard_setting_tips, "field 'tipsTv'", TextView.class);
    target.simpleProcessBar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sd_card_setting_sp, "field 'simpleProcessBar'"), R.id.sd_card_setting_sp, "field 'simpleProcessBar'", SimpleProcessBar.class);
    target.imageView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sdcard_setting_iv, "field 'imageView'"), R.id.sdcard_setting_iv, "field 'imageView'", ImageView.class);
    target.spaceTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sd_card_setting_space_tv, "field 'spaceTv'"), R.id.sd_card_setting_space_tv, "field 'spaceTv'", TextView.class);
    // Looked up once and reused for both the field cast and the click listener, so the two always
    // refer to the same view.
    view = ViewFinder.findRequiredView(source, R.id.sd_card_setting_format_tv, "field 'formatTv' and method 'sdcardFormatOnclick'");
    target.formatTv = ViewFinder.castView(view, R.id.sd_card_setting_format_tv, "field 'formatTv'", TextView.class);
    formatView = view;
    view.setOnClickListener(new DialogClickListener(target, 5));
    target.formattingLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sd_card_setting_format_layout, "field 'formattingLayout'"), R.id.sd_card_setting_format_layout, "field 'formattingLayout'", FrameLayout.class);
  }

  @Override
  public final void unbind() {
    SdCardSettingActivity target = this.target;
    // Throws if the bindings were already cleared. The click listener is removed after the fields
    // are nulled, using the binding's own formatView reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsTv = null;
    target.simpleProcessBar = null;
    target.imageView = null;
    target.spaceTv = null;
    target.formatTv = null;
    target.formattingLayout = null;

    formatView.setOnClickListener(null);
    formatView = null;
  }
}
