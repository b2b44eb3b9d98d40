/*
 * Maps a host name to a drawable by comparing it with localized avatar names loaded by
 * DeviceAvatarUtil, and falls back to the home-location drawable when none match.
 */
package com.jaltatia.widget.liveFloatingView;

import android.content.Context;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.DeviceAvatarUtil;

public class DeviceAvatarSelector {

    /**
     * The first 24 entries are scanned between load and clear, and the first match wins; if
     * hostName equals the string of avatarNameResIds[3], avatarResIds[3] is returned. A null
     * hostName throws NullPointerException.
     */
    public static int getAvatarResId(Context context, String hostName) {
        int index = 0;
        DeviceAvatarUtil.load(context);
        int itemResId = R.drawable.location_home;
        while (true) {
            if (index < 24) {
                if (hostName.equals(context.getString(DeviceAvatarUtil.avatarNameResIds[index]))) {
                    itemResId = DeviceAvatarUtil.avatarResIds[index];
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        DeviceAvatarUtil.clear(context);
        return itemResId;
    }
}
