/*
 * Shows a storage status screen whose four text views are filled with fixed strings in initData;
 * no values are read from a device or a share. The back button and the back key both close it with
 * transition 1.
 */
package com.jaltatia.tpcamera.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.utils.ActivityNavigator;

public class SMBInfoActivity extends BaseActivity {


    @BindView(R.id.current_smb_text)
    TextView mCurSMBText;

    @BindView(R.id.storage_smb_total_text)
    TextView mSMBTotalStorageText;

    @BindView(R.id.storage_smb_available_text)
    TextView mSMBAvailableStorageText;

    @BindView(R.id.storage_smb_status_text)
    TextView mSMBStatusText;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_smb_info);
    }


    @Override
    protected void initData() {
        super.initData();
        mCurSMBText.setText("smb//192.168.75.201/test/");
        mSMBTotalStorageText.setText("1024G");
        mSMBAvailableStorageText.setText("256GB");
        mSMBStatusText.setText("Write failed");

    }


    /**
     * Bound to the back button through the generated binding; it ignores its view argument, so
     * onBackPressed can pass null.
     */
    @OnClick(R.id.storage_smb_back_btn)
    void finishActivity(View view) {
        finish();
        ActivityNavigator.applyTransition(1, this);
    }

    @Override
    public void onBackPressed() {
        // Runs finish and the transition, then lets the default back handling run as well.
        finishActivity(null);
        super.onBackPressed();
    }
}
