/*
 * Binds CropIconFragment's crop view, loading view and crop button from the inflated source. Crop
 * button clicks go through an ActionClickListener and are described as calling cropBitmap. unbind
 * nulls the three fields and removes the click listener. Calling it a second time throws
 * IllegalStateException because target is already null.
 */
package com.jaltatia.skylight.feature.onBoarding.cropIcon;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import app.listeners.ActionClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.cropImageView.UCropView;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

public class CropIconFragment_ViewBinding implements Unbinder {
  public CropIconFragment target;

  public View cropBtnView;

  @UiThread
  public CropIconFragment_ViewBinding(final CropIconFragment target, View source) {
    this.target = target;

    View view;
    target.uCropView = ViewFinder.findRequiredViewAsType(source, R.id.fragment_crop_icon_ucv, "field 'uCropView'", UCropView.class);
    // findRequiredView followed by castView checks the view's type before assigning it, as
    // findRequiredViewAsType does in one step above.
    view = ViewFinder.findRequiredView(source, R.id.fragment_crop_icon_loading_view, "field 'mLoadingView'");
    target.mLoadingView = ViewFinder.castView(view, R.id.fragment_crop_icon_loading_view, "field 'mLoadingView'", LoadingView.class);
    view = ViewFinder.findRequiredView(source, R.id.fragment_crop_icon_crop_btn, "field 'mCropBtn' and method 'cropBitmap'");
    target.mCropBtn = ViewFinder.castView(view, R.id.fragment_crop_icon_crop_btn, "field 'mCropBtn'", ImageButton.class);
    cropBtnView = view;
    // Only the crop button gets a listener; the crop view and loading view are just stored.
    view.setOnClickListener(new ActionClickListener(target, 21));
  }

  @Override
  public final void unbind() {
    CropIconFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uCropView = null;
    target.mLoadingView = null;
    target.mCropBtn = null;

    cropBtnView.setOnClickListener(null);
    cropBtnView = null;
  }
}
