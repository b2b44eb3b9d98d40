package com.jaltatia.widget.GLSurfaceView.snapshot;

import android.graphics.Bitmap;

/**
 * Receives a snapshot of the video view (gpu true when the renderer made it).
 */
public interface SnapshotListener {
    void onSnapshot(boolean gpu, Bitmap bitmap);
}
