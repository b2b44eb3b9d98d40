/*
 * Handler subclass whose constructors pass straight to Handler; the no-argument form binds to the
 * calling thread's looper.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler() {
    }

    public LooperHandler(final Looper looper, final Handler.Callback callback) {
        super(looper, callback);
    }

    public LooperHandler(final Looper looper) {
        super(looper);
    }
}
