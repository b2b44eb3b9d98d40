/*
 * Second step of the mode guide: a non-cancellable overlay with one hole over a region reaching
 * toward the right screen edge, plus edit-now and not-now actions. The hole's top comes from
 * setLocation or a 235 dp default, and its right edge follows the screen width. Edit now dismisses
 * and calls the listener; not now dismisses and marks the guide under the key "mode_guide" through
 * GuideUtil.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.GuideUtil;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPDialogFragment;
import com.jaltatia.widget.guideBackGround.GuideBackgroundLayout;
import com.jaltatia.widget.guideBackGround.HoleBean;

import java.util.ArrayList;
import java.util.List;

public class ModeGuide2DialogFragment extends TPDialogFragment {

    @BindView(R.id.mode_guide_bg_layout)
    GuideBackgroundLayout guideBackgroundLayout;

    public ModeGuide2Listener listener;

    /**
     * Values at or below zero select the 235 dp default in initViews.
     */
    public int holeTop = -1;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_guide_mode_2, viewGroup);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
        setCancelable(false);

        int deviceWidth = SystemTools.getScreenWidth(getContext());

        int top = this.holeTop;
        if (top <= 0) {
            top = SystemTools.dpToPx(getContext(), 235);
        }

        // Spans from 125 dp to 10 dp short of the right screen edge and is 109 dp tall; with a
        // 1080 px screen and 3 px per dp the hole runs from 375 to 1050 across and from top to top
        // plus 327 down.
        RectF onlineMode = new RectF(SystemTools.dpToPx(getContext(), 125), top, deviceWidth - SystemTools.dpToPx(getContext(), 10),top + SystemTools.dpToPx(getContext(), 109));

        HoleBean holeBean = new HoleBean(onlineMode, 1, getContext());

        List<HoleBean> date = new ArrayList<>();
        date.add(holeBean);

        guideBackgroundLayout.setDate(date);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @OnClick
    public void onEditNowClick() {
        dismissAllowingStateLoss();

        if (listener != null) {
            listener.onEditNow();
        }
    }

    @OnClick
    public void onNotNowClick() {
        dismissAllowingStateLoss();

        // Only this path marks the guide here; edit now does not.
        GuideUtil.markGuideShown(getActivity(), "mode_guide");
    }

    public void setHoles(List<HoleBean> holeBeans) {
        // Ignored until the fragment is added; the holes are not stored for later.
        if (isAdded()) {
            guideBackgroundLayout.setDate(holeBeans);
        }
    }

    public void setLocation(int top) {
        this.holeTop = top;
    }

    public void setModeGuide2Listener(ModeGuide2Listener listener) {
        this.listener = listener;
    }

    public interface  ModeGuide2Listener {
        void onEditNow();
    }
}
