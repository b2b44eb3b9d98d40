/*
 * Shows a storage screen with a current SMB path and a list of SMB entries, all built in memory by
 * loadSampleSmbList. initViews fills the data and creates the adapter, and initData then puts the
 * current path into the header text and attaches the adapter to a vertical list, so initViews must
 * run before initData. Taps on a list row, its detail icon or the current entry come back into
 * this class, which toasts the path or opens SMBInfoActivity. The back button and system back both
 * finish with transition 1.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.adapter.SMBListAdapter;
import com.jaltatia.tpcamera.model.SMBBean;
import com.jaltatia.tpcamera.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class StorageSMBSettingActivity extends BaseActivity implements SMBListAdapter.OnItemClickListener {
    @BindView(R.id.current_smb_info_text)
    TextView mCurSMBInfoText;
    @BindView(R.id.storage_smb_list)
    RecyclerView mSMBListView;

    private SMBListAdapter adapter;
    private List<SMBBean> smbList;
    private SMBBean currentSmb;

    // fills in a fixed current entry and sample list entries
    private void loadSampleSmbList() {
        currentSmb = new SMBBean("smb://192.168.75.204/test/");
        smbList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            SMBBean s = new SMBBean("smb://xxxx" + i);
            smbList.add(s);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_storage_smb_setting);
    }

    @Override
    public void onSmbItemClick(RecyclerView.Adapter<?> adapter, View view, int position, int viewType) {
        // viewType carries the id of the clicked view rather than a row type, so each case matches
        // a layout id, and any other id does nothing.
        switch (viewType) {
            case R.id.item_smb_layout:
                // The adapter parameter hides the field; it is cast back to SMBListAdapter to read
                // the tapped entry's path.
                Toast.makeText(this, ((SMBListAdapter)adapter).getItem(position).getPath(),
                        Toast.LENGTH_LONG).show();
                break;
            case R.id.item_smb_detail_icon:
                // The Intent carries no extras, so SMBInfoActivity gets nothing about which entry
                // was tapped.
                startActivity(new Intent(this, SMBInfoActivity.class));
                ActivityNavigator.applyTransition(2, this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on initViews having set currentSmb and adapter; otherwise getPath here throws
        // NullPointerException.
        mCurSMBInfoText.setText(currentSmb.getPath());
        LinearLayoutManager layoutManager = new LinearLayoutManager(StorageSMBSettingActivity.this);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSMBListView.setLayoutManager(layoutManager);
        mSMBListView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadSampleSmbList();
        adapter = new SMBListAdapter(this, smbList);
        adapter.setOnItemClickListener(this);
    }

    @OnClick(R.id.storage_smb_back_btn)
    void finishActivity(View view) {
        finish();
        ActivityNavigator.applyTransition(1, this);
    }

    @Override
    public void onBackPressed() {
        // finishActivity never reads its View, so passing null is fine.
        finishActivity(null);
        super.onBackPressed();
    }

    @OnClick(R.id.current_smb_layout)
    void showCurSMBInfo(View view) {
        startActivity(new Intent(this, SMBInfoActivity.class));
        ActivityNavigator.applyTransition(2, this);

    }
}
