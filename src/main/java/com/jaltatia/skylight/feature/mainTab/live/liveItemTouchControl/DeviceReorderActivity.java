/*
 * Lets the user reorder devices in a list split by two header rows, and saves the order on back.
 * initViews parses the device list from the unorderList intent extra, then builds the shared
 * DeviceGroupBean and an adapter over it. initData attaches the layout manager, the adapter and a
 * long-press drag helper, whose moves swap rows in that same bean. onBackPressed then passes the
 * bean's current row order to AppContext.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpActivity;

import app.listeners.NavigationClickListener;
import callbacks.WindowInsetsListener;

import mvp.MvpPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeviceReorderActivity extends TPMvpActivity<DeviceReorderView, DeviceReorderPresenter> implements DeviceReorderView {
    /**
     * Gets this activity so it can reach deviceGroupBean and adapter when a drag step arrives.
     */
    public final DeviceReorderMoveListener moveListener = new DeviceReorderMoveListener(this);
    public LinearLayoutManager layoutManager;
    public DeviceGroupBean deviceGroupBean;
    public DeviceReorderItemAdapter adapter;
    public Toolbar toolbar;
    @BindView(R.id.device_reorder_rv)
    RecyclerView deviceRecyclerView;
    public final NoOpMenuItemClickListener menuItemClickListener = new NoOpMenuItemClickListener();


    @Override
    public final MvpPresenter createPresenter() {
        return new DeviceReorderPresenter();
    }

    @Override
    public final void initViews() {
        List<DeviceContextImpl> deviceContextList = new ArrayList<>();
        Gson gson = new Gson();
        Intent intent = getIntent();
        String unorderList=intent.getStringExtra("unorderList");
        Type type = new TypeToken<List<DeviceContextImpl>>() {}.getType();
        // Replaces the empty list above with the parsed one. The TypeToken keeps the element type,
        // so Gson builds DeviceContextImpl objects rather than maps.
        deviceContextList=gson.fromJson(unorderList, type);
        deviceGroupBean= AppContext.buildDeviceGroupBean(deviceContextList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new DeviceReorderItemAdapter();
        // The adapter and the move listener read the same bean, so each swap made during a drag is
        // what the adapter shows and what is saved on back.
        adapter.groupBean = deviceGroupBean;
    }

    @Override
    public final void initData() {
        // Relies on layoutManager and adapter created in initViews, so this must run after it.
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceRecyclerView.setAdapter(adapter);

        LiveItemTouchHelperCallBack callback = new LiveItemTouchHelperCallBack();
        callback.onItemMoveListener = moveListener;
        // Overwritten below: setDragEnable(true) on the helper sets canDrag to true, so long-press
        // drag ends up enabled.
        callback.canDrag = false;

        LiveItemTouchHelper liveItemTouchHelper = new LiveItemTouchHelper(callback);
        liveItemTouchHelper.callback = callback;
        liveItemTouchHelper.attachToRecyclerView(deviceRecyclerView);
        liveItemTouchHelper.setDragEnable(true);
    }

    @Override
    public final void setupContent() {
        // Must come before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.activity_device_reorder);
        toolbar =(Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.camera_priority_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 9));
        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        View itemsContainer = findViewById(R.id.device_reorder_rv);
        ViewCompat.setOnApplyWindowInsetsListener(itemsContainer, new WindowInsetsListener());


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_device_reorder, menu);
        // Returning true shows the inflated menu. Its item clicks go to menuItemClickListener,
        // which consumes them.
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Hands over the live list in its dragged order, header rows included.
        AppContext.setLiveItemOrder(deviceGroupBean.getChildItemList());
        super.onBackPressed();
    }




}
