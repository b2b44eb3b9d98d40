/*
 * A base for settings screens that keeps the soft keyboard hidden when the window first appears.
 */
package com.jaltatia.tpcamera.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.jaltatia.tpcamera.activity.base.TPBaseActivity;

public abstract class BaseConfigActivity extends TPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is set before super.onCreate, so it is in place before TPBaseActivity's own
        // setup.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

}
