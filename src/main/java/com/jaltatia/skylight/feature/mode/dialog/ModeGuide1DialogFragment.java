/*
 * Full-screen guide overlay that cuts one highlighted hole in a background layout and waits for a
 * tap. The caller may set the hole's top edge with setLocation before the dialog builds its views;
 * otherwise a default top is used. setHoles can replace the holes later, but only once the
 * fragment is added. The dialog cannot be cancelled, so closing it rests on the listener given to
 * the background layout.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPDialogFragment;
import com.jaltatia.widget.guideBackGround.GuideBackgroundLayout;
import com.jaltatia.widget.guideBackGround.HoleBean;

import java.util.ArrayList;
import java.util.List;

public class ModeGuide1DialogFragment extends TPDialogFragment {

    @BindView(R.id.mode_guide_bg_layout)
    GuideBackgroundLayout guideBackgroundLayout;

    public GuideModeTipClickListener listener;

    /**
     * -1 means unset; any value at or below zero makes initViews fall back to 238 dp.
     */
    public int holeTop = -1;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_guide_mode_1, viewGroup);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
        setCancelable(false);

        int top = this.holeTop;
        if (top <= 0) {
            top = SystemTools.dpToPx(getContext(), 238);
        }

        // The hole is a 100 dp square starting 16 dp from the left at the chosen top; with top 600
        // px and 3 px per dp it spans 48 to 348 across and 600 to 900 down.
        RectF onlineMode = new RectF(SystemTools.dpToPx(getContext(), 16), top, SystemTools.dpToPx(getContext(), 116), top + SystemTools.dpToPx(getContext(), 100));

        HoleBean holeBean = new HoleBean(onlineMode, 0, getContext());

        List<HoleBean> date = new ArrayList<>();
        date.add(holeBean);

        guideBackgroundLayout.setDate(date);
        guideBackgroundLayout.setListener(new ModeGuide1ViewClickListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate so it is in place before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    public void setHoles(List<HoleBean> holeBeans) {
        // Before the fragment is added the layout is not bound yet, so the new holes are dropped
        // rather than kept for later.
        if (isAdded()) {
            guideBackgroundLayout.setDate(holeBeans);
        }
    }

    public void setLocation(int top) {
        this.holeTop = top;
    }

    public void setListener(GuideModeTipClickListener listener) {
        this.listener = listener;
    }

    public interface GuideModeTipClickListener {
        void onTipClick();
    }
}
