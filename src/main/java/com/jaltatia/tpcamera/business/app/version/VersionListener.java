package com.jaltatia.tpcamera.business.app.version;

import com.jaltatia.tpcamera.model.db.AppVersionBeen;

/**
 * The answer of an app version check.
 */
public interface VersionListener {
    void onVersionError(int errorCode, String msg);

    void onNewVersion(AppVersionBeen newVersion);

    void onNoUpdate(String msg);
}
