/*
 * Wires PlayGuideDialogFragment's annotated view fields to views in the inflated dialog layout and
 * attaches a click handler to the skip view, then undoes both in unbind. The constructor looks up
 * each required view by id and casts it to its field's type, failing on the first one that is
 * absent or of the wrong class. unbind may run only once, since a second call throws.
 */
package com.jaltatia.skylight.feature.play.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import clicks.DialogClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.guideSlidingView.GuideSlidingView;

import butterknife.internal.Utils;

public class PlayGuideDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that the bindings are gone.
   */
  public PlayGuideDialogFragment target;

  /**
   * Kept so unbind can detach the click listener installed on it.
   */
  public View skipView;

  @UiThread
  public PlayGuideDialogFragment_ViewBinding(final PlayGuideDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field when the id is absent from
    // source; castView throws when the view found is not of the requested class.
    target.slidingView1 = Utils.findRequiredViewAsType(source, R.id.live_guide_sliding_view_1, "field 'slidingView1'", GuideSlidingView.class);
    target.guide1Layout = Utils.castView(Utils.findRequiredView(source, R.id.live_guide_tip1, "field 'guide1Layout'"), R.id.live_guide_tip1, "field 'guide1Layout'", LinearLayout.class);
    target.slidingView2L = Utils.castView(Utils.findRequiredView(source, R.id.live_guide_sliding_view_2l, "field 'slidingView2L'"), R.id.live_guide_sliding_view_2l, "field 'slidingView2L'", GuideSlidingView.class);
    target.slidingView2R = Utils.castView(Utils.findRequiredView(source, R.id.live_guide_sliding_view_2R, "field 'slidingView2R'"), R.id.live_guide_sliding_view_2R, "field 'slidingView2R'", GuideSlidingView.class);
    target.guide2Layout = Utils.castView(Utils.findRequiredView(source, R.id.live_guide_tip2, "field 'guide2Layout'"), R.id.live_guide_tip2, "field 'guide2Layout'", RelativeLayout.class);
    target.guide3Layout = Utils.castView(Utils.findRequiredView(source, R.id.live_guide_tip3, "field 'guide3Layout'"), R.id.live_guide_tip3, "field 'guide3Layout'", LinearLayout.class);
    target.slidingView3 = Utils.castView(Utils.findRequiredView(source, R.id.live_guide_sliding_view_3, "field 'slidingView3'"), R.id.live_guide_sliding_view_3, "field 'slidingView3'", GuideSlidingView.class);
    target.slidingView4L = Utils.castView(Utils.findRequiredView(source, R.id.live_guide_sliding_view_4l, "field 'slidingView4L'"), R.id.live_guide_sliding_view_4l, "field 'slidingView4L'", GuideSlidingView.class);
    target.slidingView4R = Utils.castView(Utils.findRequiredView(source, R.id.live_guide_sliding_view_4R, "field 'slidingView4R'"), R.id.live_guide_sliding_view_4R, "field 'slidingView4R'", GuideSlidingView.class);
    target.guide4Layout = Utils.castView(Utils.findRequiredView(source, R.id.live_guide_tip4, "field 'guide4Layout'"), R.id.live_guide_tip4, "field 'guide4Layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.live_guide_sliding_view_skip, "method 'skipOnClick'");
    skipView = view;
    // Clicks go through a DialogClickListener built with the fragment and code 3, not straight to
    // a fragment method.
    view.setOnClickListener(new DialogClickListener(target, 3));
  }

  @Override
  public final void unbind() {
    // The local copy keeps the fragment reachable after the field is nulled, so its view fields
    // can still be cleared below.
    PlayGuideDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.slidingView1 = null;
    target.guide1Layout = null;
    target.slidingView2L = null;
    target.slidingView2R = null;
    target.guide2Layout = null;
    target.guide3Layout = null;
    target.slidingView3 = null;
    target.slidingView4L = null;
    target.slidingView4R = null;
    target.guide4Layout = null;

    // Detaching the listener stops further skip clicks from reaching the fragment after unbinding.
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
