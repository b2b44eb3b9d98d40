/*
 * Connects NameLocationFragment to its inflated layout. It looks up the avatar image, the name
 * field, the input layout, the loading view and the error bar into the fragment's fields. The
 * submit button is bound both as a field and as a click target, with an ActionClickListener built
 * from the fragment and the value 2. Every lookup is required, so a missing view or a wrong type
 * throws while binding, and the quoted description names the failing field or method. unbind may
 * run only once: it nulls the fragment's fields and detaches the submit listener.
 */
package com.jaltatia.skylight.feature.onBoarding.nameLocation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import butterknife.internal.Utils;

import app.listeners.ActionClickListener;

public class NameLocationFragment_ViewBinding implements Unbinder {
  public NameLocationFragment target;

  /**
   * The submit view is kept so unbind can remove its click listener.
   */
  public View submitView;

  @UiThread
  public NameLocationFragment_ViewBinding(final NameLocationFragment target, View source) {
    this.target = target;

    View view;
    target.mLocationAvatar = Utils.findRequiredViewAsType(source, R.id.fragment_name_location_avatar_iv, "field 'mLocationAvatar'", ImageView.class);
    target.mLocationNameEt = Utils.castView(Utils.findRequiredView(source, R.id.fragment_name_location_et, "field 'mLocationNameEt'"), R.id.fragment_name_location_et, "field 'mLocationNameEt'", EditText.class);
    target.mLocationNameInputLayout = Utils.castView(Utils.findRequiredView(source, R.id.fragment_name_location_input_layout, "field 'mLocationNameInputLayout'"), R.id.fragment_name_location_input_layout, "field 'mLocationNameInputLayout'", MultiOperationInputLayout.class);
    target.mLoadingView = Utils.castView(Utils.findRequiredView(source, R.id.fragment_name_location_loading_view, "field 'mLoadingView'"), R.id.fragment_name_location_loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mErrorBar = Utils.castView(Utils.findRequiredView(source, R.id.fragment_set_location_error_bar, "field 'mErrorBar'"), R.id.fragment_set_location_error_bar, "field 'mErrorBar'", ErrorBar.class);
    // A single lookup serves both the locationNameButton field and the click handler, so the
    // description names both.
    view = Utils.findRequiredView(source, R.id.fragment_name_location_submit_btn, "field 'locationNameButton' and method 'saveAvatar'");
    target.locationNameButton = Utils.castView(view, R.id.fragment_name_location_submit_btn, "field 'locationNameButton'", ImageButton.class);
    submitView = view;
    view.setOnClickListener(new ActionClickListener(target, 2));
  }

  @Override
  public final void unbind() {
    NameLocationFragment target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationAvatar = null;
    target.mLocationNameEt = null;
    target.mLocationNameInputLayout = null;
    target.mLoadingView = null;
    target.mErrorBar = null;
    target.locationNameButton = null;

    // Detaching the listener stops the button from still referencing the fragment after unbinding.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
