/*
 * Declares a single callback that receives new bounds as a RectF.
 */
package app.callbacks2;

import android.graphics.RectF;

public interface BoundsCallback {

    /** Dispatch boundary changes */
    void onBoundsChanged(RectF bounds);
}
