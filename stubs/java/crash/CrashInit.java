package crash;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK that AppContext starts after installing its own crash
 * handler. No crash-report service can be had here, so starting it sends nothing anywhere; the
 * app's CrashHandler still logs every crash.
 */
public final class CrashInit {

    private CrashInit() {
    }

    public static void init(Context context) {
    }
}
