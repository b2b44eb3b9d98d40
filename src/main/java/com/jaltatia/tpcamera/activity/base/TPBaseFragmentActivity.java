/*
 * Adds fragment helpers, a launch helper and a lifecycle state field to TPFragmentActivity.
 * replaceFragment tags each fragment with its class name, and findFragment and removeFragment look
 * it up by that same tag, so matching is by class rather than by instance. Transactions use
 * commitAllowingStateLoss so they can run after the state has been saved. state reads DESTROY
 * before the first onResume and again after onDestroy, and each callback sets it after its super
 * call.
 */
package com.jaltatia.tpcamera.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.utils.log.Logger;

public abstract class TPBaseFragmentActivity extends TPFragmentActivity {

    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * A null tag returns null without touching the FragmentManager. A fragment under the tag that
     * is not a TPBaseFragment causes a ClassCastException.
     */
    public TPBaseFragment findFragmentByTag(String fragmentTag) {
        if (fragmentTag == null) {
            return null;
        }
        FragmentManager fm = getSupportFragmentManager();
        return (TPBaseFragment) fm.findFragmentByTag(fragmentTag);
    }

    /**
     * Looks up by the argument's class name, so it can return a different instance of the same
     * class that was added through replaceFragment.
     */
    public TPBaseFragment findFragment(TPBaseFragment fragment) {
        if (fragment == null) {
            return null;
        } else {
            String tag = fragment.getClass().getName();
            return findFragmentByTag(tag);
        }
    }

    protected void replaceFragment(int containerID, TPBaseFragment fragment) {
        replaceFragment(containerID, fragment, false);
    }

    /**
     * The class-name tag set here is what findFragment relies on. With addToBack, the back stack
     * entry lets Back undo the replace. commitAllowingStateLoss lets this run after
     * onSaveInstanceState, but the change may be lost if the activity is recreated.
     */
    protected void replaceFragment(int containerID, TPBaseFragment fragment, boolean addToBack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String tag = fragment.getClass().getName();
        ft.replace(containerID, fragment, tag);
        if (addToBack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes only when a fragment with the same class-name tag is present, and it removes the
     * instance passed in, not the one that was found.
     */
    protected void removeFragment(TPBaseFragment fragment) {
        if (findFragment(fragment) != null) {
            Logger.log("11111111111111111");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    public void launchClass(Activity source, Class<?> clazz) {

        Intent intent = new Intent();
        intent.setClass(source, clazz);
        source.startActivity(intent);
    }

    public enum FragmentActivityState {
        RESUME, PAUSE, STOP, DESTROY
    }

    public FragmentActivityState state = FragmentActivityState.DESTROY;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        state = FragmentActivityState.DESTROY;
    }

    @Override
    protected void onPause() {
        super.onPause();
        state = FragmentActivityState.PAUSE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = FragmentActivityState.RESUME;
    }

    @Override
    protected void onStop() {
        super.onStop();
        state = FragmentActivityState.STOP;
    }

}
