/*
 * Connects a GotoStoreDialogFragment to the views of an inflated layout. The constructor looks up
 * five views by id inside the given source view and stores them in the fragment's package-visible
 * fields, and unbind later sets the same fields back to null. Each lookup also gets a text naming
 * the field it fills.
 */
package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class GotoStoreDialogFragment_ViewBinding implements Unbinder {
  public GotoStoreDialogFragment target;

  @UiThread
  public GotoStoreDialogFragment_ViewBinding(GotoStoreDialogFragment target, View source) {
    this.target = target;

    target.imageView = ViewFinder.findViewAsType(source, R.id.rate_us_result_imv, "field 'imageView'", ImageView.class);
    target.txv1 = ViewFinder.castView(ViewFinder.findView(source, R.id.rate_us_result_txv1, "field 'txv1'"), R.id.rate_us_result_txv1, "field 'txv1'", TextView.class);
    target.txv2 = ViewFinder.castView(ViewFinder.findView(source, R.id.rate_us_result_txv2, "field 'txv2'"), R.id.rate_us_result_txv2, "field 'txv2'", TextView.class);
    target.leftTxv = ViewFinder.castView(ViewFinder.findView(source, R.id.rate_us_result_left_btn_txv, "field 'leftTxv'"), R.id.rate_us_result_left_btn_txv, "field 'leftTxv'", TextView.class);
    target.rightTxv = ViewFinder.castView(ViewFinder.findView(source, R.id.rate_us_result_right_btn_txv, "field 'rightTxv'"), R.id.rate_us_result_right_btn_txv, "field 'rightTxv'", TextView.class);
  }

  @Override
  public final void unbind() {
    GotoStoreDialogFragment target = this.target;
    // A binding can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer holds the fragment, even though the
    // view fields are cleared afterwards.
    this.target = null;

    target.imageView = null;
    target.txv1 = null;
    target.txv2 = null;
    target.leftTxv = null;
    target.rightTxv = null;
  }
}
