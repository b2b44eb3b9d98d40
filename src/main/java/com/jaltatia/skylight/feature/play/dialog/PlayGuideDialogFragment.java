/*
 * Runs a non-cancelable, step-by-step guide over the live play page, built from four tip layouts
 * that each hold one or two sliding views. The flags showPtzGuide and showRulerGuide pick the
 * starting tip in initViews. Listeners attached there hide one tip and show the next as slides
 * complete. advancePtzGuide and advanceRulerGuide act only once both step flags of their guide are
 * true, recording the guide as shown through GuideUtil. The skip handler records whichever guides
 * were requested and, like the last step of each guide, posts a DelayedGuideAction on the shared
 * handler 100 ms later.
 */
package com.jaltatia.skylight.feature.play.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.GuideUtil;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPDialogFragment;
import com.jaltatia.widget.guideSlidingView.GuideSlidingView;

import playdialog.DelayedGuideAction;
import playdialog.Guide2LeftSlidingListener;
import playdialog.Guide2RightSlidingListener;
import playdialog.Guide4LeftSlidingListener;
import playdialog.Guide4RightSlidingListener;

/**
 * Live  play page play guide
 */
public class PlayGuideDialogFragment extends TPDialogFragment {
    /**
     * Created with the constructing thread's looper, so every delayed action posted here runs on
     * that thread; the end-of-guide and skip paths all post through it.
     */
    public final Handler handler = new Handler();

    @BindView(R.id.live_guide_sliding_view_1)
    GuideSlidingView slidingView1;
    @BindView(R.id.live_guide_tip1)
    LinearLayout guide1Layout;

    @BindView(R.id.live_guide_sliding_view_2l)
    GuideSlidingView slidingView2L;
    @BindView(R.id.live_guide_sliding_view_2R)
    GuideSlidingView slidingView2R;
    @BindView(R.id.live_guide_tip2)
    RelativeLayout guide2Layout;

    @BindView(R.id.live_guide_tip3)
    LinearLayout guide3Layout;
    @BindView(R.id.live_guide_sliding_view_3)
    GuideSlidingView slidingView3;

    @BindView(R.id.live_guide_sliding_view_4l)
    GuideSlidingView slidingView4L;
    @BindView(R.id.live_guide_sliding_view_4R)
    GuideSlidingView slidingView4R;
    @BindView(R.id.live_guide_tip4)
    RelativeLayout guide4Layout;

    /**
     * Completion flags for the two halves of the second and fourth tips; the matching advance
     * method does nothing until both flags of its pair are true.
     */
    public boolean ptzStep1Finished = false;
    public boolean ptzStep2Finished = false;
    public boolean rulerStep1Finished = false;
    public boolean rulerStep2Finished = false;

    /**
     * Must be set before initViews, which reads them; if both are false, initViews changes no tip
     * visibility and the layout's own defaults stay in effect.
     */
    public boolean showPtzGuide;
    public boolean showRulerGuide;

    /**
     * With both PTZ flags true, records the PTZ guide as shown, then either swaps straight to the
     * third tip when the ruler guide is also wanted, or hides the second tip and posts
     * DelayedGuideAction with code 0. Calling it again while both flags are still true records and
     * posts again.
     */
    public static void advancePtzGuide(PlayGuideDialogFragment fragment) {
        if (fragment.ptzStep1Finished && fragment.ptzStep2Finished) {
            GuideUtil.markGuideShown(fragment.getContext(), "ptz_guide");
            if (fragment.showRulerGuide) {
                fragment.guide2Layout.setVisibility(View.GONE);
                fragment.guide3Layout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the tip's space in the layout while the delayed action is
                // pending, unlike the GONE used when moving on to tip three.
                fragment.guide2Layout.setVisibility(View.INVISIBLE);
                fragment.handler.postDelayed(new DelayedGuideAction(fragment, 0), 100L);
            }
        }
    }

    /**
     * Same pattern for the ruler guide: once both ruler flags are true it records the guide, hides
     * the fourth tip and posts DelayedGuideAction with code 1; no tip follows this one.
     */
    public static void advanceRulerGuide(PlayGuideDialogFragment fragment) {
        if (fragment.rulerStep1Finished && fragment.rulerStep2Finished) {
            GuideUtil.markGuideShown(fragment.getContext(), "ruler_guide");
            fragment.guide4Layout.setVisibility(View.INVISIBLE);
            fragment.handler.postDelayed(new DelayedGuideAction(fragment, 1), 100L);
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_guide_live, container);
    }

    @Override
    public final void initViews() {
        this.setCancelable(false);
        // Pushes tips three and four below a band whose height is the screen width divided by
        // 1.78, plus a 75 dp offset. For a 1080 px wide screen, (int)(1080 / 1.78) gives 606
        // before the offset is added. The casts require both tips to sit in a RelativeLayout
        // parent, or they throw ClassCastException.
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) guide4Layout.getLayoutParams();
        params4.setMargins(0, (int) (SystemTools.getScreenWidth(getContext()) / 1.78) + SystemTools.dpToPx(getContext(), 75.0F), 0, 0);
        guide4Layout.setLayoutParams(params4);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) guide3Layout.getLayoutParams();
        params3.setMargins(0, (int) (SystemTools.getScreenWidth(getContext()) / 1.78) + SystemTools.dpToPx(getContext(), 75.0F), 0, 0);
        guide3Layout.setLayoutParams(params3);

        // PTZ takes priority: with both flags set, the guide starts at tip one and reaches the
        // ruler tips through advancePtzGuide.
        if (showPtzGuide) {
            guide1Layout.setVisibility(View.VISIBLE);
            guide2Layout.setVisibility(View.GONE);
            guide3Layout.setVisibility(View.GONE);
            guide4Layout.setVisibility(View.GONE);
        } else if (showRulerGuide) {
            guide1Layout.setVisibility(View.GONE);
            guide2Layout.setVisibility(View.GONE);
            guide3Layout.setVisibility(View.VISIBLE);
            guide4Layout.setVisibility(View.GONE);
        }

        // Guide1SlidingListener and Guide3SlidingListener change this fragment's tip layouts
        // directly, so those fields must stay bound while the guide is showing.
        slidingView1.setListener(new Guide1SlidingListener(this));

        slidingView2L.setListener(new Guide2LeftSlidingListener(this));

        slidingView2R.setListener(new Guide2RightSlidingListener(this));

        slidingView3.setListener(new Guide3SlidingListener(this));

        slidingView4L.setListener(new Guide4LeftSlidingListener(this));

        slidingView4R.setListener(new Guide4RightSlidingListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined here with a translucent no-title theme.
        setStyle(0, R.style.TranslucentNoTitle);
    }

    @Override
    public final void initData() {

    }

    /**
     * Records every requested guide as shown, then posts DelayedGuideAction with code 2 after 100
     * ms. With neither flag set, nothing is recorded but the action is still posted.
     */
    @OnClick(R.id.live_guide_sliding_view_skip)
    public void skipOnClick() {
        if (showPtzGuide && showRulerGuide) {
            GuideUtil.markGuideShown(getContext(), "ptz_guide");
            GuideUtil.markGuideShown(getContext(), "ruler_guide");
        } else if (showRulerGuide) {
            GuideUtil.markGuideShown(getContext(), "ruler_guide");
        } else if (showPtzGuide) {
            GuideUtil.markGuideShown(getContext(), "ptz_guide");
        }
        handler.postDelayed(new DelayedGuideAction(PlayGuideDialogFragment.this, 2), 100L);
    }
}
