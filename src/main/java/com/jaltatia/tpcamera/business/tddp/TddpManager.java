package com.jaltatia.tpcamera.business.tddp;

import android.content.Context;

import com.jaltatia.tpcamera.business.callback.TddpCallback;
import com.jaltatia.tpcamera.model.CameraBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the local network for cameras (TDDP on UDP port 1068) on a thread of its own. The
 * search goes to the broadcast address unless the setting tpcamera.search.host names another,
 * and to port 1068 unless tpcamera.search.port names another.
 */
public class TddpManager {
    static final byte TYPE_SEARCH = 3;
    static final byte SUB_TYPE_SEARCH = 10;

    /** The cameras that answer, with registered ones only if asked, of the model when one is given. */
    private static List<CameraBeen> searchNow(Context context, boolean withRegistered, String model) {
        Tddp tddp = new Tddp(context);
        ArrayList<String> replies = tddp.searchDevices(SUB_TYPE_SEARCH, TYPE_SEARCH, tddp.searchPacket,
                System.getProperty("tpcamera.search.host"), 2, 1000, true);
        List<CameraBeen> cameras = new ArrayList<>();
        for (CameraBeen camera : CameraBeen.iniForVer(replies, withRegistered)) {
            if (model == null || camera.getType().contains(model)) {
                cameras.add(camera);
            }
        }
        return cameras;
    }

    /** Fills found with the cameras of the model that answer; registered ones only if asked. */
    public static void search(final boolean withRegistered, final List<CameraBeen> found, final String model,
                              final TddpCallback callback, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CameraBeen> cameras = searchNow(context, withRegistered, model);
                synchronized (found) {
                    found.clear();
                    found.addAll(cameras);
                }
                if (cameras.isEmpty()) {
                    callback.onFailure("no camera answered");
                } else {
                    callback.onSuccess(cameras.get(0).getDeviceId());
                }
            }
        }, "tddp-search").start();
    }

    /** Every camera that answers, in the calling thread. */
    public static List<CameraBeen> searchDevices(Context context) {
        return searchNow(context, true, null);
    }

    public static void searchDevices(boolean withRegistered, List<CameraBeen> found, TddpCallback callback, Context context) {
        search(withRegistered, found, null, callback, context);
    }
}
