/*
 * Mutable zoom and progress state shared by reference, with small derived readings.
 */
package image.zoom;

import android.graphics.PointF;

public final class ImageZoomState {
    public int mode = 0;
    public final PointF point = new PointF();
    public int count = 0;
    public int position = 0;
    public int flag = 0;
    public boolean landscape = true;
    public float minScale = 1.2f, maxScale = 1.7f, defaultScale = 1.7f;
    public float offsetX, offsetY;
    public int width, height;
    public boolean locked = false;
    public int override = -1;
    public int pending = 0;

    public final float getRatio() {
       // Progress per unit width, e.g. count 50 over width 200 gives 0.25; zero width yields 0
       // instead of dividing.
       return width == 0 ? 0f : count * 1f / width;
    }
    public final int getLimit() {
        if (landscape) {
            // A non-negative override wins; -1 falls back to width here or height below.
            return override < 0 ? width : override;
        } else {
            return override < 0 ? height : override;
        }
    }
    public final boolean hasProgress() {
        return count > 0;
    }
}
