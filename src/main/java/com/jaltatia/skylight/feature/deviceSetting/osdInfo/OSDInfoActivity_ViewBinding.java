/*
 * Binds the OSDInfoActivity view fields by resource id and attaches the click listener for the
 * save button. unbind clears those fields and removes the listener, and it may be called only
 * once; a second call throws IllegalStateException. The toolbar field is not bound here; the
 * activity looks it up itself.
 */
package com.jaltatia.skylight.feature.deviceSetting.osdInfo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

import clicks.DialogClickListener;

public class OSDInfoActivity_ViewBinding implements Unbinder {
  public OSDInfoActivity target;

  public View saveButtonView;

  @UiThread
  public OSDInfoActivity_ViewBinding(OSDInfoActivity target, View source) {
    this.target = target;
    target.osdShowCheckBox = ViewFinder.findRequiredViewAsType(source, R.id.osd_info_show_cb, "field 'osdShowCheckBox'", CheckBox.class);
    target.timeStampLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.osd_info_time_stamp_ll, "field 'timeStampLayout'"), R.id.osd_info_time_stamp_ll, "field 'timeStampLayout'", LinearLayout.class);
    target.customizeLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.osd_info_customize_ll, "field 'customizeLayout'"), R.id.osd_info_customize_ll, "field 'customizeLayout'", LinearLayout.class);
    target.customizeEditText = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.osd_info_customize_et, "field 'customizeEditText'"), R.id.osd_info_customize_et, "field 'customizeEditText'", EditText.class);
    target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.osd_info_loading_view, "field 'loadingView'"), R.id.osd_info_loading_view, "field 'loadingView'", LoadingView.class);
    View view;
    // The description names both the field and the click method, so a missing view reports both
    // uses.
    view = ViewFinder.findRequiredView(source, R.id.osd_info_save, "field 'saveBtn' and method 'saveOnClick'");
    target.saveBtn = ViewFinder.castView(view, R.id.osd_info_save, "field 'saveBtn'", TextView.class);
    // Kept so that unbind can detach the click listener from this same view.
    saveButtonView = view;
    // Clicks are routed through a DialogClickListener built with the activity.
    view.setOnClickListener(new DialogClickListener(target, 0));
  }

  @Override
  public final void unbind() {
    OSDInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.osdShowCheckBox = null;
    target.timeStampLayout = null;
    target.customizeLayout = null;
    target.customizeEditText = null;
    target.loadingView = null;
    target.saveBtn = null;

    // Detaches the listener, so the view no longer holds a path back to the activity.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
