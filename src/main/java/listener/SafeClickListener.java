package listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through and drops the clicks that follow it within
 * MIN_INTERVAL milliseconds, anywhere in the app, so a double tap does not run an action twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    public static final long MIN_INTERVAL = 500;
    public static long lastClickTime;

    public abstract void onSafeClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSafeClick(view);
        }
    }
}
