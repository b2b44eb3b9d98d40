/*
 * Lists the storage ways a camera supports with the current one first, and lets the user reorder
 * them. initViews builds the adapter, and initData attaches it to a drag-sort list with dragging
 * turned off. The edit text toggles edit mode, and leaving edit mode makes the first item the
 * current way. Tapping an item opens the SD card or SMB settings screen. Going back returns the
 * current way to the caller with result code 1253.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.adapter.StorageWayAdapter;
import com.jaltatia.tpcamera.model.StorageWay;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.widget.DragSortListView.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class DetectionStorageSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.md_storage_select_list)
    DragSortListView mStorageSelectListView;

    @BindView(R.id.storage_back_btn)
    View mBackBtn;

    @BindView(R.id.edit_storage_tv)
    TextView mEditStorageText;

    private StorageWayAdapter storageAdapter;
    /**
     * This holds a string resource id, not an index. It defaults to the SD option and is the value
     * the caller gets back.
     */
    private int currentStorageWay = R.string.md_storage_sd;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_detection_storage_setting);
    }

    @Override
    protected void initData() {
        super.initData();
        mEditStorageText.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mStorageSelectListView.setOnItemClickListener(itemClickListener);
        mStorageSelectListView.setDropListener(dropListener);
        mStorageSelectListView.setDivider(null);
        // storageAdapter is created in initViews, so initViews must already have run.
        mStorageSelectListView.setAdapter(storageAdapter);
        // Dragging stays off until edit mode is entered.
        mStorageSelectListView.setDragEnabled(false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        List<StorageWay> storageWays = new ArrayList<>();
        // Without extras, the list stays empty and the current way keeps its SD default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentStorageWay = bundle.getInt("CURRENT_STORAGE_WAY", R.string.md_storage_sd);
            // The current way goes first. For example, if the current way is SMB and the supported
            // list is [SD, SMB], the result is SMB, SD.
            storageWays.add(new StorageWay(currentStorageWay));
            ArrayList<Integer> storageWayList = bundle.getIntegerArrayList("STORAGE_WAY_SUPPORT");
            if (storageWayList != null) {
                for (int i = 0, length = storageWayList.size(); i < length; i++) {
                    // This skips the current way so it is not listed twice, comparing int values
                    // after unboxing.
                    if (storageWayList.get(i) != currentStorageWay) {
                        storageWays.add(new StorageWay(storageWayList.get(i)));
                    }
                }
            }
        }
        storageAdapter = new StorageWayAdapter(this, storageWays);
    }

    @Override
    public void onBackPressed() {
        // The launching intent is reused as the result, with the current way written under the
        // same key it was read from.
        Intent intent = getIntent();
        intent.putExtra("CURRENT_STORAGE_WAY", currentStorageWay);
        setResult(1253, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storage_back_btn:
                // This returns the same result as onBackPressed: the current way under
                // CURRENT_STORAGE_WAY with code 1253.
                Intent intent = getIntent();
                intent.putExtra("CURRENT_STORAGE_WAY", currentStorageWay);
                setResult(1253, intent);
                finish();
                finish();
                break;
            case R.id.edit_storage_tv: {
                // The selected state marks edit mode: a tap while selected saves and leaves edit
                // mode, and any other tap enters it.
                if (mEditStorageText.isSelected()) {
                    storageAdapter.setEditMode(false);
                    mEditStorageText.setSelected(false);
                    mEditStorageText.setText(R.string.action_edit);
                    mStorageSelectListView.setDragEnabled(false);
                    // the first entry after reordering becomes the active storage way
                    if (storageAdapter.getCount() > 0) {
                        // An empty adapter leaves currentStorageWay unchanged.
                        currentStorageWay = ((StorageWay) storageAdapter.getItem(0)).getName();
                    }
                } else {
                    storageAdapter.setEditMode(true);
                    mEditStorageText.setSelected(true);
                    mEditStorageText.setText(R.string.action_save);
                    mStorageSelectListView.setDragEnabled(true);
                }
            }
        }
    }

    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop at the starting position changes nothing. Otherwise the item is removed at
            // from and reinserted at to, so with insertItem placing it at that index, drop(0, 2)
            // on [A, B, C] gives [B, C, A].
            if (from != to) {
                StorageWay item = (StorageWay) storageAdapter.getItem(from);
                storageAdapter.removeItem(from);
                storageAdapter.insertItem(item, to);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StorageWay way = (StorageWay) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            // The item's string id picks the settings screen: SD card or SMB.
            if (way.getName() == R.string.md_storage_sd) {
                intent.setClass(DetectionStorageSettingActivity.this, StorageSDCardSettingActivity.class);
            } else if (way.getName() == R.string.md_storage_smb) {
                intent.setClass(DetectionStorageSettingActivity.this, StorageSMBSettingActivity.class);
            }
            startActivity(intent);
            ActivityNavigator.applyTransition(2, DetectionStorageSettingActivity.this);

        }
    };
}
