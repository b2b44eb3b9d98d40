/*
 * Shows the device list in a RecyclerView and lets the user mark rows before moving on to
 * FeedBackInfoActivity. Row toggles reach selectedPositions through DeviceSelectionListener, while
 * the adapter keeps its own per-row flags for drawing. The go-on button turns the chosen positions
 * into device objects and stores them in the static FeedBackGlobal.errorDevices, where skip stores
 * null instead. initData uses recyclerView, so it must run after the views are bound.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack.feedBackChooseDevice;

import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackGlobal;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackInfoActivity;

import callbacks.WindowInsetsListener;
import app.listeners.NavigationClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FeedBackChooseDeviceActivity extends TPActivity {
    @BindView(R.id.feed_back_choose_device_rv)
    RecyclerView recyclerView;
    @BindView(R.id.feed_back_choose_device_go_on_btn)
    ImageButton goOnButton;

    public List deviceList;
    public FeedBackChooseDeviceAdapter adapter;

    /**
     * Adapter positions of checked rows, used as indexes into deviceList; as a HashSet, repeated
     * adds of one position keep a single entry.
     */
    public final HashSet<Integer> selectedPositions = new HashSet<>();

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_feedback_choose_device);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.me_feedback);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.feed_back_choose_device_go_on_layout), new WindowInsetsListener());
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        deviceList = SystemTools.getDeviceList();
        adapter = new FeedBackChooseDeviceAdapter();
        adapter.itemClickListener = null;
        adapter.devices = deviceList;
        adapter.context = this;
        recyclerView.setAdapter(adapter);
        // Each holder copies the listener when it is created, and setAdapter only requests a
        // layout, so setting the listener here still reaches the holders built on the next layout
        // pass.
        adapter.setOnItemClickListener(new DeviceSelectionListener(this));
    }

    @OnClick(R.id.feed_back_choose_device_go_on_btn)
    public void goOnClick() {
        ArrayList<DeviceContextImpl> errorDevices = new ArrayList<>();
        // HashSet order is unspecified, so errorDevices need not follow list order. With nothing
        // selected this stores an empty list, unlike skip, which stores null.
        for (Integer selectedPosition : selectedPositions) {
            errorDevices.add((DeviceContextImpl) deviceList.get(selectedPosition));
        }
        FeedBackGlobal.errorDevices = errorDevices;
        startActivityWithAnim(FeedBackInfoActivity.class, 0);
    }

    @OnClick(R.id.feed_back_choose_device_skip)
    public void skipOnClick() {
        FeedBackGlobal.errorDevices = null;
        startActivityWithAnim(FeedBackInfoActivity.class, 0);
    }
}
