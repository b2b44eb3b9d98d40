/*
 * Routes clicks from the connection-choice screen to the matching fragment handler, using a fixed
 * index given at construction; the debouncing base class calls doClick.
 */
package com.jaltatia.skylight.feature.onBoarding.selectConnection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SelectConnectionClickListener extends DebouncingOnClickListener {
  public final int index;
  public final SelectConnectionFragment fragment;

  public SelectConnectionClickListener(SelectConnectionFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  // index selects which of the fragment's click handlers runs
  @Override
  public final void doClick(View view) {
    switch (index) {
      case 0:
        fragment.onClickEthernet();
        break;
      case 1:
        fragment.onClickWPS();
        break;
      // Any index other than 0 or 1 runs onClickNext; the binding passes 2 for the Next button.
      default:
        fragment.onClickNext();
        break;
    }
  }
}
