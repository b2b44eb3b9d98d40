package com.jaltatia.tpcamera.business.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.jaltatia.tpcamera.business.tddp.TddpManager;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.model.db.DeviceDetailBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks for the given cameras on the local network. A camera that answers takes the address it
 * answered from and is marked local (a cloud camera's detail keeps it); the others are marked
 * not local. The results come on the main thread.
 */
public class DeviceSearcher {
    private final List<CameraBeen> cameras;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DeviceSearchCallback {
        void onSearchFinished();

        void onDevicesFound(List<CameraBeen> cameras);

        void onDevicesLost(List<CameraBeen> cameras);
    }

    public DeviceSearcher(List<CameraBeen> cameras, Fragment owner) {
        this.cameras = cameras == null ? new ArrayList<CameraBeen>() : new ArrayList<>(cameras);
        this.context = owner.getActivity().getApplicationContext();
    }

    /** Whether the camera was found on the local network. */
    public static boolean isReachable(CameraBeen camera) {
        return camera.getIsLocal() && camera.getIP() != null;
    }

    /**
     * Looks for the one camera, in the calling thread (a screen that needs it before the list's
     * search has found it); whether it answered.
     */
    public static boolean locate(Context context, CameraBeen camera) {
        return apply(camera, TddpManager.searchDevices(context));
    }

    /** Marks the camera local at the address it answered from, or not local; keeps it in its detail. */
    private static boolean apply(CameraBeen camera, List<CameraBeen> answered) {
        CameraBeen local = null;
        for (CameraBeen candidate : answered) {
            if (candidate.getMac() != null && candidate.getMac().equalsIgnoreCase(camera.getMac())) {
                local = candidate;
            }
        }
        camera.setIsLocal(local != null);
        if (local != null) {
            camera.setIP(local.getIP());
            camera.setIIP(local.getIP());
            camera.setStreamPort(local.getStreamPort());
        }
        if (camera.getDeviceId() != null && camera.getIsRegister()) {
            DeviceDetailBeen detail = DaoImp.getDetailBeen(camera.getDeviceId());
            if (detail == null) {
                detail = new DeviceDetailBeen();
                detail.setDeviceId(camera.getDeviceId());
            }
            detail.setCameraLocIP(local == null ? null : local.getIP());
            detail.setStreamPort(local == null ? null : local.getStreamPort());
            DaoImp.saveDetailBeen(detail);
        }
        return local != null;
    }

    public void search(final DeviceSearchCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CameraBeen> answered = TddpManager.searchDevices(context);
                final List<CameraBeen> found = new ArrayList<>();
                final List<CameraBeen> lost = new ArrayList<>();
                for (CameraBeen camera : cameras) {
                    (apply(camera, answered) ? found : lost).add(camera);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDevicesFound(found);
                        callback.onDevicesLost(lost);
                        callback.onSearchFinished();
                    }
                });
            }
        }, "device-search").start();
    }
}
