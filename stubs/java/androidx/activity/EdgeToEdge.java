/*
 * Stand-in for androidx.activity.EdgeToEdge, which comes with activity 1.8 and later; this build
 * links activity 1.2.4, which lacks it. Like the library's, enable lays the window out behind
 * transparent system bars.
 */
package androidx.activity;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

public final class EdgeToEdge {

    private EdgeToEdge() {
    }

    public static void enable(ComponentActivity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
