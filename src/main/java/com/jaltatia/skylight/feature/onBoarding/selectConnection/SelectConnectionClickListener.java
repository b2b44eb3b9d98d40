package com.jaltatia.skylight.feature.onBoarding.selectConnection;

import android.view.View;

import g.b_2;

public final class SelectConnectionClickListener extends b_2 {
  public final int index;
  public final SelectConnectionFragment fragment;

  public SelectConnectionClickListener(SelectConnectionFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  // index selects which of the fragment's click handlers runs
  @Override
  public final void a(View view) {
    switch (index) {
      case 0:
        fragment.onClickEthernet();
        break;
      case 1:
        fragment.onClickWPS();
        break;
      // Any index other than 0 or 1 runs Next, including the 2 used by the binding.
      default:
        fragment.onClickNext();
        break;
    }
  }
}
