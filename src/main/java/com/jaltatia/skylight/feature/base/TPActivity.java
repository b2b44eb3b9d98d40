/*
 * Base activity that runs startup in a fixed order: setupContent, a crash-state check, view
 * binding, then initViews and initData once creation is done. If the crash status is missing or
 * marked crashed, it relaunches the welcome screen in a fresh task, finishes every tracked
 * activity and kills the process. isActive follows the resume, pause, result and state-save
 * callbacks. finish is final and always plays the slide-back pair. The start helpers pick enter
 * and exit animations by an integer code through getTransitionAnims.
 */
package com.jaltatia.skylight.feature.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.common.utils.CrashCheckUtil;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;

public abstract class TPActivity extends AppCompatActivity {

    /**
     * Set true at the end of onCreate, on resume and on an activity result, and set false on pause
     * and on state save.
     */
    public boolean isActive = false;

    public abstract void setupContent();

    public abstract void initViews();

    public abstract void initData();

    public void networkAvailableChanged(NetworkAvailableEvent event) {
        //network state changed event, override to handle this event
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled only on API 30 and above, and before super.onCreate and
        // setupContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        // setupContent runs before the crash check and before ButterKnife.bind, so the content is
        // already set when they run.
        setupContent();
        CrashCheckUtil.AppStatus appStatus = CrashCheckUtil.getInstance().appStatus;
        // A null status is handled the same as CRASHED, and the process is ended either way, so
        // the bind below runs only after a passing check.
        if (appStatus == null || appStatus == CrashCheckUtil.AppStatus.CRASHED) {
            Log.logError("BaseActivity", "CrashCheckUtil.getInstance().checkIsCrashed()");
            Application context = ApplicationContext.getInstance().getApplicationContext();
            Intent intent = new Intent(context, WelcomeActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so WelcomeActivity
            // starts as the root of a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            TPActivityManager.getInstance().finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        ButterKnife.bind(this, getWindow().getDecorView());
        isActive = true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both hooks run after onCreate has finished, so the views bound there are ready;
        // initViews always runs before initData.
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // The current flag from AppContext is reported on every resume, not only when the network
        // state changes.
        networkAvailableChanged(new NetworkAvailableEvent(AppContext.networkAvailable));
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        hideKeyboard();
    }

    @Override
    public final void finish() {
        finishWithAnim(0);
    }

    /**
     * Code 0 slides back, 1 pops down and 2 fades. Code 3 skips the override, so the default
     * transition plays. Any other code, such as 4, passes two zero ids, which gives no animation.
     */
    public final void finishWithAnim(int transition) {
        super.finish();
        if (transition != 3) {
            int[] transitionAnim = new int[2];
            if (transition == 0) {
                transitionAnim[0] = R.anim.slide_in_left;
                transitionAnim[1] = R.anim.slide_out_right;
            } else if (transition == 1) {
                transitionAnim[0] = R.anim.pop_down_in;
                transitionAnim[1] = R.anim.pop_down_out;
            } else if (transition == 2) {
                transitionAnim[0] = android.R.anim.fade_in;
                transitionAnim[1] = android.R.anim.fade_out;
            }
            overridePendingTransition(transitionAnim[0], transitionAnim[1]);
        }
    }

    // 0: slide, 1: pop up, 2: fade, 3 and 4: fragment slide; any other value gives no animation
    public static int[] getTransitionAnims(int transition) {
        // Each call returns a new array holding the enter id then the exit id; for example, code 1
        // gives {pop_up_in, pop_up_out}.
        int[] transitionAnim = new int[2];
        if (transition == 0) {
            transitionAnim[0] = R.anim.slide_in_right;
            transitionAnim[1] = R.anim.slide_out_left;
        } else if (transition == 1) {
            transitionAnim[0] = R.anim.pop_up_in;
            transitionAnim[1] = R.anim.pop_up_out;
        } else if (transition == 2) {
            transitionAnim[0] = android.R.anim.fade_in;
            transitionAnim[1] = android.R.anim.fade_out;
        } else if (transition == 4) {
            transitionAnim[0] = R.anim.fragment_in_left;
            transitionAnim[1] = R.anim.fragment_out_right;
        } else if (transition == 3) {
            transitionAnim[0] = R.anim.fragment_in_right;
            transitionAnim[1] = R.anim.fragment_out_left;
        }
        return transitionAnim;
    }

    public final void startActivityWithAnim(Class cls, int transition) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivityWithAnim(intent, transition);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        int[] transitionAnim = getTransitionAnims(0);
        overridePendingTransition(transitionAnim[0], transitionAnim[1]);
    }

    public final void startActivityWithAnim(Intent intent, int transition) {
        startActivity(intent);
        int[] transitionAnim = getTransitionAnims(transition);
        overridePendingTransition(transitionAnim[0], transitionAnim[1]);
    }

    public final void startActivityAndFinish(Class cls, int transition) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        // finishWithAnim sets the slide-back pair first; the pair for transition below is set
        // last.
        finishWithAnim(0);
        int[] transitionAnim = getTransitionAnims(transition);
        overridePendingTransition(transitionAnim[0], transitionAnim[1]);
    }

    public final int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public final void hideKeyboard() {
        // peekDecorView does not create the decor, so nothing is hidden before the window has one.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is delivered before onResume, so isActive is already true while the result is
        // being handled.
        isActive = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // isActive is cleared here as well, not only in onPause.
        isActive = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        try {
            // Only IllegalStateException is caught; the back press then does nothing further.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            // ignored
        }
    }

}
