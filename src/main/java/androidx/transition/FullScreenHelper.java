/*
 * Both static methods act through the insets controller of the window's decor view, keeping no
 * state, so each call takes effect alone and either may repeat.
 */
package androidx.transition;

import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Hides and shows the system bars around a full-screen video.
 */
public final class FullScreenHelper {

    /**
     * The private constructor blocks outside instances.
     */
    private FullScreenHelper() {
    }

    public static void enterFullScreen(Window window) {
        // systemBars covers the status and navigation bars together.
        WindowCompat.getInsetsController(window, window.getDecorView()).hide(WindowInsetsCompat.Type.systemBars());
    }

    public static void exitFullScreen(Window window) {
        WindowCompat.getInsetsController(window, window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
    }
}
