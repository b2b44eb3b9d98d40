/*
 * Interpolator that stays at 0 until about 0.3, rises linearly to 1 by about 0.7, then stays at 1.
 */
package expandable;

import android.view.animation.Interpolator;

public final class SnapInterpolator implements Interpolator {
    public final float offset;
    public final float scale;
    public final float tolerance;

    public SnapInterpolator() {
        this.offset = 0.3f;
        this.tolerance = 0.19999999f;
        this.scale = 2.5000002f;
    }

    @Override
    public final float getInterpolation(float input) {
        float f;
        // Example: 0.5 gives (0.5 - 0.3) * 2.5 = 0.5, while 0.8 lies outside the band and gives 1.
        if (Math.abs(input - 0.5f) < this.tolerance) {
            f = (input - this.offset) * this.scale;
        } else {
            f = input < 0.5f ? 0.0f : 1.0f;
        }
        return f;
    }
}
