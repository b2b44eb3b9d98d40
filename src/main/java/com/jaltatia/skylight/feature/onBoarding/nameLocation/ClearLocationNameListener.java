/*
 * Click listener that empties the location name field. NameLocationFragment installs it as its
 * input layout's toggle action.
 */
package com.jaltatia.skylight.feature.onBoarding.nameLocation;

import android.view.View;

public final class ClearLocationNameListener implements View.OnClickListener {
  public final NameLocationFragment fragment;

  public ClearLocationNameListener(NameLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.mLocationNameEt.setText("");
  }
}
