/*
 * Shows two switches that control whether a live icon and a speed indicator are displayed, and
 * saves each choice under a shared-preference key. initData reads both flags, applies them through
 * the view interface, and only then attaches a PreferenceCheckListener to each checkbox. After
 * that, each toggle updates visibility and the stored flag.
 */
package com.jaltatia.skylight.feature.mainTab.me.preference;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpActivity;

import app.listeners.NavigationClickListener;

import org.apache.commons.lang.BooleanUtils;

public class PreferenceActivity extends TPMvpActivity<PreferenceView, PreferencePresenter> implements PreferenceView{
    @BindView(R.id.preference_live_iv)
    ImageView liveImage;
    @BindView(R.id.preference_speed_iv)
    TextView speedImage;
    @BindView(R.id.preference_live_cb)
    CheckBox liveCheckBox;
    @BindView(R.id.preference_speed_cb)
    CheckBox speedCheckBox;

    public static final int defaultIndex = 0;

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_preference);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.me_Preference);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {
        // A missing key reads as true, so both items are visible on first launch.
        boolean liveVisible = PreferenceHelper.getInstance().preferences.getBoolean("LIVE_ICON_VISIBLE", true);
        boolean speedVisible = PreferenceHelper.getInstance().preferences.getBoolean("REAL_TIME_SPEED_VISIBLE", true);
        // If the presenter has no view attached, the stored flags are not applied and the layout
        // defaults stay in place.
        if (presenter.isViewAttached()) {
            presenter.getView().setLiveVisible(liveVisible);
            presenter.getView().setSpeedVisible(speedVisible);
        }
        // Listeners are attached after the initial setChecked calls, so restoring the state does
        // not write the same values back. Index 0 selects the listener's live branch, and 1 falls
        // to its speed branch.
        liveCheckBox.setOnCheckedChangeListener(new PreferenceCheckListener(this,defaultIndex));
        speedCheckBox.setOnCheckedChangeListener(new PreferenceCheckListener(this,defaultIndex + 1));
    }

    @Override
    public final PreferencePresenter createPresenter() {
        return new PreferencePresenter();
    }

    @Override
    public final void setLiveVisible(boolean visible) {
        // Image and checkbox are set together. After initData, a setChecked that changes the state
        // also triggers the listener, which stores the flag.
        if (BooleanUtils.isFalse(visible)) {
            liveImage.setVisibility(View.GONE);
            liveCheckBox.setChecked(false);
        } else {
            liveImage.setVisibility(View.VISIBLE);
            liveCheckBox.setChecked(true);
        }
    }

    @Override
    public final void setSpeedVisible(boolean visible) {
        if (BooleanUtils.isFalse(visible)) {
            speedImage.setVisibility(View.GONE);
            speedCheckBox.setChecked(false);
        } else {
            speedImage.setVisibility(View.VISIBLE);
            speedCheckBox.setChecked(true);
        }
    }
}
