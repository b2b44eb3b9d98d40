/*
 * Dialog that, when its continue action runs, dismisses itself and opens the system location
 * settings.
 */
package com.jaltatia.skylight.feature.onBoarding.checkStatus;

import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class OpenLocationDialog extends TPDialogFragment {

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @OnClick
    public void continueOnClick() {
        // The state-loss variant dismisses even after the host's state is saved; settings is
        // started from the activity, so request code 401 returns to the activity, not to this
        // dialog.
        dismissAllowingStateLoss();
        getActivity().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                401);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dialog_open_location, container);
    }
}
