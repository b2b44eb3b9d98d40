/*
 * Holds the account's camera list and a map of stream sessions keyed by session id, both under
 * this object's lock. start and saveCameras replace the list with a copy, so later changes to the
 * caller's list don't show here; stop empties the session map. openSession returns the session
 * already kept under that id or makes and keeps a new one. findSession only looks, and gives null
 * when none is kept.
 */
package com.jaltatia.tpcamera.business.storage;

import android.content.Context;

import com.jaltatia.tpcamera.business.connection.StorageSession;
import com.jaltatia.tpcamera.model.CameraBeen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's cameras while the app is in front, and the stream sessions opened to them;
 * stopping (the app going to the background) drops the sessions.
 */
public class StorageManager {
    /**
     * Keyed by session id alone; deviceId and encryptType only matter when a session is first
     * made.
     */
    private final Map<String, StorageSession> sessions = new HashMap<>();
    private List<CameraBeen> cameras = new ArrayList<>();

    public synchronized void start(Context context, String account, String token, List<CameraBeen> cameras) {
        saveCameras(context, account, token, cameras);
    }

    public synchronized void stop(int reason) {
        sessions.clear();
    }

    public synchronized void saveCameras(Context context, String account, String token, List<CameraBeen> cameras) {
        this.cameras = cameras == null ? new ArrayList<CameraBeen>() : new ArrayList<>(cameras);
    }

    public synchronized List<CameraBeen> getCameras() {
        // Returns the held list itself, not a copy.
        return cameras;
    }

    public synchronized StorageSession openSession(Context context, String deviceId, String encryptType, String sessionId) {
        StorageSession session = sessions.get(sessionId);
        if (session == null) {
            session = new StorageSession(deviceId, encryptType, sessionId);
            sessions.put(sessionId, session);
        }
        return session;
    }

    public synchronized StorageSession findSession(Context context, String deviceId, String encryptType, String sessionId) {
        return sessions.get(sessionId);
    }
}
