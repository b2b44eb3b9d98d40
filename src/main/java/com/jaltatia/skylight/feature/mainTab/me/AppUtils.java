/*
 * Opens this app's store page, trying the market URI first and falling back to the web page.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltatia.skylight.AppContext;

import java.lang.ref.WeakReference;

public class AppUtils {
    public static void openAppStore(Context context) {

        String packageName = AppContext.getAppPackageName();
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        Context cxt = contextWeakReference.get();

        try {
            Uri uri = Uri.parse("market://details?id=".concat(packageName));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the launch work when the context passed in is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cxt.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(cxt.getPackageManager()) != null) {
                cxt.startActivity(intent);
            }
        }
    }
}
