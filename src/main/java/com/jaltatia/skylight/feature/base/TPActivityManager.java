/*
 * Keeps a lazily created singleton that holds a list of activities and finishes them in bulk. Both
 * finish methods lock the manager and skip activities that are already finishing. finishAll also
 * empties the list, while finishAllExceptLogin leaves every entry in place.
 */
package com.jaltatia.skylight.feature.base;

import android.app.Activity;

import com.jaltatia.skylight.feature.login.LoginActivity;

import java.util.ArrayList;

public class TPActivityManager {

    public static TPActivityManager instance;
    public ArrayList<Activity> activities;

    public static TPActivityManager getInstance() {
        if (instance == null) {
            synchronized (TPActivityManager.class) {
                if (instance == null) {
                    // The list is assigned before the manager is stored in instance.
                    TPActivityManager manager = new TPActivityManager();
                    manager.activities = new ArrayList<>();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public final synchronized void finishAll() {
        for (Activity activity : this.activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        this.activities.clear();
    }

    public final synchronized void finishAllExceptLogin() {
        for (Activity activity : this.activities) {
            if (!activity.getClass().equals(LoginActivity.class) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
