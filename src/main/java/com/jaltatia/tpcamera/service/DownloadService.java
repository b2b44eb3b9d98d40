/*
 * An Android service with no binding interface, since onBind returns null.
 */
package com.jaltatia.tpcamera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
