/*
 * Binds the searching video and its cover view from the layout into SearchingCameraFragment;
 * unbind clears both fields and throws if called a second time.
 */
package com.jaltatia.skylight.feature.onBoarding.searchCamera;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class SearchingCameraFragment_ViewBinding implements Unbinder {
  public SearchingCameraFragment target;

  @UiThread
  public SearchingCameraFragment_ViewBinding(SearchingCameraFragment target, View source) {
    this.target = target;

    target.searchingView = ViewFinder.findViewAsType(source, R.id.searchingCameraVideo, "field 'searchingView'", VideoView.class);
    target.coverView = ViewFinder.findView(source, R.id.coverView, "field 'coverView'");
  }

  @Override
  public final void unbind() {
    SearchingCameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    target.searchingView = null;
    target.coverView = null;
  }
}
