/*
 * Forwards the events of a VodConnection to the owning CameraVodConnection's callback, with
 * behaviour set by mode. CameraVodConnection builds two relays: primaryRelay with mode 0 and
 * secondaryRelay with mode 1. Any non-zero mode passes every event straight through when a
 * callback is set. Mode 0 also keeps the owner's state: it clears loading on preparing, ready or
 * local failure, installs the ready connection as primaryConnection under videoLock, and drops the
 * connecting, relay-failed and closed events.
 */
package camera.vod;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionCallback;

/** Relays VOD connection callbacks to the owner's VodConnectionCallback while handling the owner's state. */
public final class VodCallbackRelay implements VodConnectionCallback {

    /** The CameraVodConnection that owns this relay. */
    public final CameraVodConnection owner;

    /** Role of this relay: 0 manages the primary connection, any other value only forwards. */
    public final int mode;

    /** Creates a new VodCallbackRelay. */
    public VodCallbackRelay(CameraVodConnection owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private void handleStart(VodConnection connection) {
        // Intentionally empty
    }

    private void handleMessage(String message) {
        // Intentionally empty
    }

    private void handleReady(VodConnection connection) {
        // Intentionally empty
    }

    @Override
    public void onPreparing(VodConnection vodConnection) {
        switch (mode) {
            case 0:
                // The callback is read once into a local, so the null check and the call use the
                // same reference even if owner.callback is replaced meanwhile.
                VodConnectionCallback cb = owner.callback;
                if (cb != null) {
                    cb.onPreparing(vodConnection);
                }
                // loading is cleared only after the callback has run, so the callback still sees
                // loading as true.
                owner.loading.set(false);
                break;
            default:
                VodConnectionCallback cb2 = owner.callback;
                if (cb2 != null) {
                    cb2.onPreparing(vodConnection);
                }
                break;
        }
    }

    @Override
    public void onConnecting(VodConnection vodConnection) {
        switch (mode) {
            case 0:
                // Mode 0 swallows connecting events; the owner's callback only hears of them
                // through a relay with another mode.
                break;
            default:
                VodConnectionCallback cb = owner.callback;
                if (cb != null) {
                    cb.onConnecting(vodConnection);
                }
                break;
        }
    }

    @Override
    public void onConnectionReady(VodConnection vodConnection) {
        switch (mode) {
            case 0:
                // Holding videoLock keeps this swap from interleaving with releaseByType(16),
                // which clears primaryConnection under the same lock.
                synchronized (owner.videoLock) {
                    // Any earlier primary connection gives its port back before it is replaced, so
                    // an old port is not left held when a new connection becomes ready.
                    if (owner.primaryConnection != null) {
                        ConnectionManager.getInstance().releasePort(owner.primaryConnection.getPortId());
                    }
                    owner.primaryConnection = null;
                    // While the owner is closing, the fresh connection is not kept: its port is
                    // released at once and the callback is not told it is ready.
                    if (owner.closing.get()) {
                        ConnectionManager.getInstance().releasePort(vodConnection.getPortId());
                    } else {
                        owner.primaryConnection = vodConnection;
                        VodConnectionCallback cb = owner.callback;
                        if (cb != null) {
                            cb.onConnectionReady(vodConnection);
                        }
                    }
                }
                // These steps run even when the connection was discarded for closing, so a late
                // ready still clears loading and resets errorCount to 0.
                owner.loading.set(false);
                owner.errorCount = 0;
                break;
            default:
                VodConnectionCallback cb = owner.callback;
                if (cb != null) {
                    cb.onConnectionReady(vodConnection);
                }
                break;
        }
    }

    @Override
    public void onRelayFailed(String error) {
        switch (mode) {
            case 0:
                break;
            default:
                VodConnectionCallback cb = owner.callback;
                if (cb != null) {
                    cb.onRelayFailed(error);
                }
                break;
        }
    }

    @Override
    public void onConnectionClosed(VodConnection vodConnection) {
        switch (mode) {
            case 0:
                break;
            default:
                VodConnectionCallback cb = owner.callback;
                if (cb != null) {
                    cb.onConnectionClosed(vodConnection);
                }
                break;
        }
    }

    @Override
    public void onLocalFailed(String error) {
        switch (mode) {
            case 0:
                // In mode 0 a local failure reaches the callback only if the owner is neither
                // closing nor stopped and holds no secondary connection; loading is cleared in
                // every case.
                if (!owner.closing.get() && !owner.stopped.get() && owner.secondaryConnection == null) {
                    VodConnectionCallback cb = owner.callback;
                    if (cb != null) {
                        cb.onLocalFailed(error);
                    }
                }
                owner.loading.set(false);
                break;
            default:
                VodConnectionCallback cb = owner.callback;
                if (cb != null) {
                    cb.onLocalFailed(error);
                }
                break;
        }
    }
}
