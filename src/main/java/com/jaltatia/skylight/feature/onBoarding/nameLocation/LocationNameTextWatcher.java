/*
 * Text watcher that enables the submit button only while the location name field has at least one
 * character. The other two callbacks do nothing.
 */
package com.jaltatia.skylight.feature.onBoarding.nameLocation;

import android.text.Editable;
import android.text.TextWatcher;

public final class LocationNameTextWatcher implements TextWatcher {
  public final NameLocationFragment fragment;

  public LocationNameTextWatcher(NameLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) { }

  @Override
  public final void afterTextChanged(Editable s) {
    // The length here is untrimmed, so a name made only of spaces enables the button. saveAvatar
    // then works on the trimmed text.
    fragment.locationNameButton.setEnabled(s.length() > 0);
  }
}
