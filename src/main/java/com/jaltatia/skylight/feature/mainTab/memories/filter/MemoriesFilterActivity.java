/*
 * Lets the user narrow the memories list by media kind (video, picture), liked state and
 * per-location device names, then hands the choice back to the caller. initViews reads the
 * incoming bean and asks MemoryManager, on its executor, to load locations. onLocationsLoaded
 * later builds the expandable adapter and restores earlier device choices into it. applyFilter
 * copies the check boxes and the adapter's selections into the bean and finishes with it as the
 * result. The adapter stays null until locations arrive, so both applyFilter and the toolbar reset
 * handler test it before use.
 */
package com.jaltatia.skylight.feature.mainTab.memories.filter;

import android.content.Intent;
import android.view.Menu;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.memory.MemoryLocationInfo;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.common.manage.memory.MemoryManagerLocationCallback;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.widget.swipeRecyclerView.ExpandableRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import callbacks.WindowInsetsListener;
import memoryfilter.MemoryFilterAdapter;

import app.listeners.NavigationClickListener;

public class MemoriesFilterActivity extends TPActivity implements MemoryManagerLocationCallback {

    @BindView(R.id.memories_filter_recycler_view)
    ExpandableRecyclerView recyclerView;
    @BindView(R.id.memory_filter_record_video_check_box)
    CheckBox videoCheckBox;
    @BindView(R.id.memory_filter_record_picture_check_box)
    CheckBox pictureCheckBox;
    @BindView(R.id.memory_filter_like_check_box)
    CheckBox likeCheckBox;

    /**
     * Working filter: a default bean when no extra was passed, otherwise what clone() returns for
     * the passed bean. applyFilter sends it back.
     */
    public MemoriesFilterBean filter;
    /**
     * Built only in onLocationsLoaded and null before that, so every user of it must allow for
     * null.
     */
    public MemoryFilterAdapter adapter;
    public Toolbar toolbar;

    @Override
    public final void initViews() {
        // Same extra key that applyFilter uses when it returns the result.
        MemoriesFilterBean result = (MemoriesFilterBean) getIntent().getSerializableExtra("MemoriesFilterBean");
        if (result == null) {
            filter = new MemoriesFilterBean();
        } else {
            filter = result.clone();
        }
        // The callback is registered before loadLocations is submitted, so a load that finishes
        // quickly still finds this activity. onDestroy clears it again.
        MemoryManager.getInstance().setMemoryManagerLocationCallback(this);
        MemoryManager instance = MemoryManager.getInstance();
        instance.executor.submit(instance::loadLocations);
    }

    @Override
    public final void initData() {
        videoCheckBox.setChecked(filter.isHasVideo());
        pictureCheckBox.setChecked(filter.isHasPicture());
        likeCheckBox.setChecked(filter.isOnlyLike());
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_memories_filter);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.memory_filter_title);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setNavigationIcon(R.drawable.cancel_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
        toolbar.setOnMenuItemClickListener(new MenuClickListener(this));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.memories_filter_apply_layout),
                new WindowInsetsListener());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_memories_filter, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters so that MemoryManager no longer holds a reference to this finished activity.
        MemoryManager.getInstance().setMemoryManagerLocationCallback(null);
    }

    @OnClick(R.id.memories_filter_apply_tv)
    public void applyFilter() {
        Intent intent = new Intent();
        filter.setHasPicture(pictureCheckBox.isChecked());
        filter.setHasVideo(videoCheckBox.isChecked());
        filter.setOnlyLike(likeCheckBox.isChecked());
        // Without an adapter the locations never loaded, so the bean keeps whatever device
        // selection it arrived with.
        if (adapter != null) {
            // copy the checked device names of every location into lists
            HashMap<String, Set<String>> checkedDevices = adapter.selectedDevices;
            HashMap<String, List<String>> onlyDeviceName = new HashMap<>(checkedDevices.size());
            for (Map.Entry<String, Set<String>> entry : checkedDevices.entrySet()) {
                List<String> deviceNames = new ArrayList<>(entry.getValue().size());
                deviceNames.addAll(entry.getValue());
                onlyDeviceName.put(entry.getKey(), deviceNames);
            }
            filter.setOnlyDeviceName(onlyDeviceName);
        }
        intent.putExtra("MemoriesFilterBean", filter);
        // Result code 1014, with the updated bean under "MemoriesFilterBean".
        setResult(1014, intent);
        finishWithAnim(0);
    }

    @Override
    public final void onLocationsLoaded(ArrayList<MemoryLocationInfo> result) {
        // Cleans each location's device list in place. A null list becomes empty and null names
        // are removed, so ["A", null, "B"] becomes ["A", "B"].
        if (result.size() > 0) {
            for (MemoryLocationInfo info : result) {
                List<String> deviceNames = info.getDeviceNames();
                if (deviceNames == null) {
                    info.setDeviceNames(new ArrayList<String>(0));
                    continue;
                }
                if (deviceNames.size() <= 0) {
                    continue;
                }
                for (Iterator<String> iterator = deviceNames.iterator(); iterator.hasNext(); ) {
                    if ( iterator.next() == null) {
                        iterator.remove();
                    }
                }
            }
        }

        // A new adapter is built on every call. It starts with no selected devices and no expanded
        // groups.
        adapter = new MemoryFilterAdapter();
        adapter.context = this;
        adapter.locations = new ArrayList<>(4);
        adapter.selectedDevices = new HashMap<>();
        adapter.expandedGroups = new HashSet<>();
        // Makes sure no location reaches the adapter with a null device list.
        for (MemoryLocationInfo info : result) {
            if (info.getDeviceNames() == null) {
                info.setDeviceNames(new ArrayList<String>(1));
            }
        }
        adapter.locations.addAll(result);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.expandableManager = recyclerView.getRecyclerViewExpandableItemManager();
        Map<String, List<String>> onlyDeviceName = filter.getOnlyDeviceName();
        // Re-applies device choices carried in the bean by turning each location's list into a
        // set. For example {"Home": ["cam1", "cam1"]} becomes {"Home": {"cam1"}}.
        // notifyDataSetChanged then redraws the rows with those ticks.
        if (onlyDeviceName != null && onlyDeviceName.size() > 0) {
            HashMap<String, Set<String>> checkedDevices = adapter.selectedDevices;
            checkedDevices.clear();
            for (Map.Entry<String, List<String>> entry : onlyDeviceName.entrySet()) {
                Set<String> deviceNames = new HashSet<>(entry.getValue().size());
                deviceNames.addAll(entry.getValue());
                checkedDevices.put(entry.getKey(), deviceNames);
            }
            adapter.notifyDataSetChanged();
        }
        recyclerView.setNestedScrollingEnabled(false);
    }
}
