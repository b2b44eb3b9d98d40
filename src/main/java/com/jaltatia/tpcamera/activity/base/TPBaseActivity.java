/*
 * Adds window setup, launch helpers and a lifecycle state field to TPActivity. onCreate applies
 * the no-title or full-screen flags before calling super.onCreate, because window features must be
 * requested before initLayout in TPActivity adds content. state is updated after each lifecycle
 * super call and reads DESTROY both before creation and after destruction.
 */
package com.jaltatia.tpcamera.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class TPBaseActivity extends TPActivity {

    public Activity activity;
    private boolean fullScreen = false;
    private boolean noTitleBar = true;

    public enum ActivityState {
        RESUME, PAUSE, STOP, DESTROY
    }

    public ActivityState state = ActivityState.DESTROY;

    public void launchIntent(Activity source, Intent intent) {
        source.startActivity(intent);
    }

    /**
     * Starts the target first and then finishes source, so back navigation from the target skips
     * source.
     */
    public void launchAndFinish(Activity source, Class<?> clazz) {
        launchClass(source, clazz);
        source.finish();
    }

    public void launchClass(Activity source, Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(source, clazz);
        source.startActivity(intent);
    }

    /**
     * Takes effect only if called before this class's onCreate runs, for example by a subclass
     * before its own super.onCreate call.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned first so code running inside super.onCreate can already use activity.
        this.activity = this;

        if (noTitleBar) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            getActionBar().show();
        }

        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        state = ActivityState.DESTROY;
    }

    @Override
    protected void onPause() {
        super.onPause();
        state = ActivityState.PAUSE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = ActivityState.RESUME;
    }

    @Override
    protected void onStop() {
        super.onStop();
        state = ActivityState.STOP;
    }

}
