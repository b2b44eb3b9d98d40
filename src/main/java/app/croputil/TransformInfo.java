package app.croputil;

import android.view.MotionEvent;

/**
 * Follows a two-finger rotation gesture: angle holds the rotation in degrees since the last event,
 * which is handed to the listener as it happens.
 */
public final class TransformInfo {
    public final TransformListener listener;
    public float angle;
    public float lastX1;
    public float lastY1;
    public float lastX2;
    public float lastY2;
    public boolean tracking;

    public TransformInfo(TransformListener listener) {
        this.listener = listener;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    savePoints(event);
                    angle = 0;
                    tracking = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && event.getPointerCount() > 1) {
                    float before = (float) Math.toDegrees(Math.atan2(lastY1 - lastY2, lastX1 - lastX2));
                    savePoints(event);
                    float now = (float) Math.toDegrees(Math.atan2(lastY1 - lastY2, lastX1 - lastX2));
                    angle = now - before;
                    // A turn across the +-180 line is the short way round, not nearly a full turn.
                    if (angle > 180) {
                        angle -= 360;
                    } else if (angle < -180) {
                        angle += 360;
                    }
                    if (listener != null) {
                        listener.onTransformChanged(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return true;
    }

    public final void savePoints(MotionEvent event) {
        lastX1 = event.getX(0);
        lastY1 = event.getY(0);
        lastX2 = event.getX(1);
        lastY2 = event.getY(1);
    }
}
