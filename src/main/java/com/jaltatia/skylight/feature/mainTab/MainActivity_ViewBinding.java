/*
 * Binds MainActivity's bottom navigation bar and loading view from a source view through
 * ViewFinder's required-view lookups, and unbind clears both fields again, so a second unbind
 * throws.
 */
package com.jaltatia.skylight.feature.mainTab;

import android.view.View;

import androidx.annotation.UiThread;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.jaltatia.widget.loading.LoadingView;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.navigationBar = ViewFinder.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'navigationBar'", BottomNavigationBar.class);
    target.mLoadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.main_loading_view, "field 'mLoadingView'"), R.id.main_loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public final void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind hit the exception above
    // instead of clearing twice.
    this.target = null;

    target.navigationBar = null;
    target.mLoadingView = null;
  }
}
