package concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler AsyncTask keeps on the main looper for its results.
 */
public final class ResultHandler extends Handler {
    public ResultHandler() {
        super();
    }

    public ResultHandler(Looper looper) {
        super(looper);
    }
}
