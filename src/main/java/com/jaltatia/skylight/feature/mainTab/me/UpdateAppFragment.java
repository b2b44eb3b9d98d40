/*
 * Shows the pending update's log in a scrollable dialog with a remind-later button and an update
 * button. Both buttons read and then reset the update level held in AppContext. At levels 1 and 2,
 * either button also clears a stored updateApp flag.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

/**
 * Dialog shown when a new app version is available
 */

public class UpdateAppFragment extends TPDialogFragment {

    @BindView(R.id.dialog_app_update_content)
    TextView mUpdateContentTv;

    @BindView(R.id.dialog_app_update_negative_tv)
    TextView remindMeTv;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_update_app, container);
    }

    @Override
    public final void initViews() {
        String updateContent;
        String content = AppContext.getUpdateLog();
        // A missing update log shows an empty body rather than null.
        if (content != null)
            updateContent = content;
        else {
            updateContent = "";
        }
        mUpdateContentTv.setText(updateContent);
    }

    @Override
    public final void initData() {
        mUpdateContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // level 4: the update cannot be postponed or dismissed
        if (AppContext.getUpdateLevel() == 4) {
            remindMeTv.setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    @OnClick(R.id.dialog_app_update_negative_tv)
    public void remindLater() {
        // Only levels 1 and 2 write updateAppFlag false into the private updateApp preferences,
        // and apply saves the change asynchronously.
        if(AppContext.getUpdateLevel() == 1 || AppContext.getUpdateLevel() == 2) {
            SharedPreferences sharedPref = getContext().getSharedPreferences("updateApp", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPref.edit();
            mEditor.putBoolean("updateAppFlag", false);
            mEditor.apply();
        }

        // Clearing the level makes the version row show me_up_to_date on MeFragment's next
        // initData.
        AppContext.setUpdateLevel(-1);
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.dialog_app_update_positive_tv)
    public void updateApp() {
        if(AppContext.getUpdateLevel() == 1 || AppContext.getUpdateLevel() == 2) {
            SharedPreferences sharedPref = getContext().getSharedPreferences("updateApp", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPref.edit();
            mEditor.putBoolean("updateAppFlag", false);
            mEditor.apply();
        }
        AppUtils.openAppStore(getContext());
        // The level is checked before it is reset below, so a level 4 dialog stays open after
        // sending the user to the store. Reversing these two steps would dismiss it.
        if (AppContext.getUpdateLevel() != 4)
            dismissAllowingStateLoss();
        AppContext.setUpdateLevel(-1);
    }

}
