/*
 * Fragment-activity counterpart of TPActivity, with the same layout, ButterKnife, EventBus and
 * HTTP task key handling. Here initAll runs data, then views, then listeners. onDestroy cancels
 * this instance's HTTP tasks before calling releaseResources.
 */
package com.jaltatia.tpcamera.activity.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.jaltatia.tpcamera.http.task.HttpTaskManager;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;

public abstract class TPFragmentActivity extends FragmentActivity implements LifecycleAware, HttpTaskOwner {

    /**
     * Unique per instance through hashCode; it is the key passed to HttpTaskManager.cancelTasks in
     * onDestroy.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    public void initListeners() {

    }

    public void initAll() {
        initData();
        initViews();
        initListeners();
    }

    protected void initData() {

    }

    protected void initViews() {

    }

    public void onInitComplete() {

    }

    @Override
    public String getTaskKey() {
        return httpTaskKey;
    }

    public void releaseResources() {

    }

    @Override
    public Resources getResources() {
        // Forces a default configuration on every call, so settings such as the system font scale
        // are not applied to these resources.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // Needs the content view from initLayout, so it comes after that call, and views are bound
        // before initAll runs.
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        initAll();
        onInitComplete();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpTaskManager.getInstance().cancelTasks(httpTaskKey);
        releaseResources();
    }


}
