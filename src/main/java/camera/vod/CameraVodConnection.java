package camera.vod;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionCallback;
import com.jaltatia.skylight.common.utils.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import tasks.TaskRunner;

/** Per-camera VOD connection with primary, secondary and picture connections. */
public final class CameraVodConnection {

    private static final String TAG = "CameraVodConnection";

    /** The camera ID associated with this connection. */
    public final String cameraId;

    /** Callback for connection events. */
    public VodConnectionCallback callback;

    /** Lock for primary connection access. */
    public final Object videoLock = new Object();

    /** Lock for secondary connection access. */
    public final Object secondaryLock = new Object();

    /** Lock for picture connection access. */
    public final Object pictureLock = new Object();

    /** Whether the connection is currently loading. */
    public final AtomicBoolean loading;

    /** Whether the connection has been stopped. */
    public final AtomicBoolean stopped;

    /** Whether the connection is paused. */
    public final AtomicBoolean paused;

    /** Whether the connection is closing. */
    public final AtomicBoolean closing;

    /** Whether the connection has been released. */
    public final AtomicBoolean released;

    /**
     * Reset to 0 by the primary relay each time a primary connection becomes ready.
     */
    public int errorCount;

    /** The primary connection. */
    public VodConnection primaryConnection;

    /** The secondary connection. */
    public VodConnection secondaryConnection;

    /** The picture (snapshot) connection. */
    public VodConnection pictureConnection;

    /** Relay for primary connection callbacks. */
    public final VodCallbackRelay primaryRelay;

    public final TaskRunner pendingTask;

    /** Relay that only forwards callbacks. */
    public final VodCallbackRelay secondaryRelay;

    /** Set while the picture (main) or video (sub) connection is not wanted any more. */
    public final AtomicBoolean mainCanceled = new AtomicBoolean(false);
    public final AtomicBoolean subCanceled = new AtomicBoolean(false);

    /** Set while a relay connection for pictures or video is being made. */
    public final AtomicBoolean mainRelayConnecting = new AtomicBoolean(false);
    public final AtomicBoolean subRelayConnecting = new AtomicBoolean(false);

    /** p2p attempts made for video since the last cancelAll. */
    public int p2pRetryTime;

    /** Creates a connection holder for the given camera id. */
    public CameraVodConnection(String cameraId) {
        // Mode 0 makes primaryRelay adopt and release the primary connection. Mode 1 makes
        // secondaryRelay forward every event unchanged.
        this.primaryRelay = new VodCallbackRelay(this, 0);
        this.pendingTask = new TaskRunner(this, 16);
        this.secondaryRelay = new VodCallbackRelay(this, 1);
        this.cameraId = cameraId;
        this.loading = new AtomicBoolean(false);
        this.stopped = new AtomicBoolean(false);
        this.paused = new AtomicBoolean(false);
        this.closing = new AtomicBoolean(false);
        this.released = new AtomicBoolean(false);
        this.errorCount = 0;
    }

    /**
     * Marks this connection as released and releases the picture connection.
     */
    public final void releasePicture() {
        // The flag is set before pictureLock is taken, so it turns true even while another thread
        // holds the lock.
        this.released.set(true);
        synchronized (this.pictureLock) {
            if (this.pictureConnection != null) {
                Log.logError(TAG, "release vod picture" + this.pictureConnection);
                // The field is cleared after the port is released, so a second call finds null and
                // releases nothing.
                ConnectionManager.getInstance().releasePort(this.pictureConnection.getPortId());
            }
            this.pictureConnection = null;
        }
    }

    /**
     * Gives up the video connection of a type (16 p2p, 0 relay) and lets a new one be made.
     */
    public final void cancelConnection(int type) {
        releaseByType(type);
        if (type == 16) {
            this.loading.set(false);
        } else if (type == 0) {
            this.subRelayConnecting.set(false);
        }
    }

    /**
     * Stops the picture (main) connection.
     */
    public final void stop() {
        this.mainCanceled.set(true);
        this.mainRelayConnecting.set(false);
        releasePicture();
    }

    /**
     * Releases the connection by type; type 0 releases the secondary connection, 16 releases the primary connection,
     * and other types are ignored.
     */
    public final void releaseByType(int type) {
        // Each branch takes only its own lock, so releasing the secondary never waits on videoLock
        // or the other way round. Both branches clear the field, so repeat calls release a port at
        // most once.
        if (type == 0) {
            synchronized (this.secondaryLock) {
                if (this.secondaryConnection != null) {
                    Log.logError(TAG, "release vod video" + this.secondaryConnection);
                    ConnectionManager.getInstance().releasePort(this.secondaryConnection.getPortId());
                }
                this.secondaryConnection = null;
            }
            return;
        }
        if (type != 16) {
            return;
        }
        synchronized (this.videoLock) {
            if (this.primaryConnection != null) {
                Log.logError(TAG, "release vod video" + this.primaryConnection);
                ConnectionManager.getInstance().releasePort(this.primaryConnection.getPortId());
            }
            this.primaryConnection = null;
        }
    }
}
