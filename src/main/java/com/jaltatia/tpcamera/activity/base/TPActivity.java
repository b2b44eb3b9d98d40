/*
 * Root of the plain activity hierarchy. onCreate sets the layout through initLayout, binds
 * ButterKnife views, registers with EventBus, then runs the init hooks in the order views, data,
 * listeners, followed by onInitComplete. onDestroy unregisters from EventBus, calls
 * releaseResources and cancels this activity's HTTP tasks. Subclasses override the empty hooks.
 */
package com.jaltatia.tpcamera.activity.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.jaltatia.tpcamera.http.task.HttpTaskManager;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;

public abstract class TPActivity extends Activity implements LifecycleAware, HttpTaskOwner {

    /**
     * Built from hashCode once per instance, so HttpTaskManager cancels only the tasks filed under
     * this activity's key.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    protected void initData() {

    }

    public void initListeners() {

    }

    protected void initViews() {

    }

    @Override
    public String getTaskKey() {
        return httpTaskKey;
    }

    public void initAll() {
        initViews();
        initData();
        initListeners();
    }

    public void onInitComplete() {

    }

    public void releaseResources() {

    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Resets the configuration to defaults on every call, so system settings such as font
        // scale do not affect the resources this activity gets.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // Must follow initLayout, because binding looks up views in the content view that was just
        // set.
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        initAll();
        onInitComplete();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseResources();
        HttpTaskManager.getInstance().cancelTasks(httpTaskKey);
    }
    
}
