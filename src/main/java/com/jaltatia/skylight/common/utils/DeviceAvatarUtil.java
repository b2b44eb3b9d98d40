package com.jaltatia.skylight.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jaltatia.skylight.R;

import java.util.Locale;

/**
 * The built-in location avatars. A device keeps a built-in avatar under its English name, so the
 * name reads the same on every phone: between load and clear the app's strings are English, and
 * getAvatarDisplayName turns such a name into the phone's language.
 */
public class DeviceAvatarUtil {

    /*
     * Both lists run in the order of the location pickers' presets (baby room ... window,
     * customize), which index them by the preset's position; home, which no picker offers, is last.
     */

    public static final int[] avatarNameResIds = {
            R.string.onBoarding_set_location_baby_room,
            R.string.onBoarding_set_location_balcony,
            R.string.onBoarding_set_location_bathroom,
            R.string.onBoarding_set_location_bedroom,
            R.string.onBoarding_set_location_cat_tree,
            R.string.onBoarding_set_location_coat_room,
            R.string.onBoarding_set_location_dining_room,
            R.string.onBoarding_set_location_dog_house,
            R.string.onBoarding_set_location_entrance,
            R.string.onBoarding_set_location_fireplace,
            R.string.onBoarding_set_location_garage,
            R.string.onBoarding_set_location_gym,
            R.string.onBoarding_set_location_kitchen,
            R.string.onBoarding_set_location_living_room,
            R.string.onBoarding_set_location_office,
            R.string.onBoarding_set_location_outdoor,
            R.string.onBoarding_set_location_safe,
            R.string.onBoarding_set_location_shop,
            R.string.onBoarding_set_location_study,
            R.string.onBoarding_set_location_swimming_pool,
            R.string.onBoarding_set_location_warehouse,
            R.string.onBoarding_set_location_window,
            R.string.onBoarding_set_location_customize,
            R.string.onBoarding_set_location_home
    };

    public static final int[] avatarResIds = {
            R.drawable.location_baby_room,
            R.drawable.location_balcony,
            R.drawable.location_bathroom,
            R.drawable.location_bedroom,
            R.drawable.location_cat_tree,
            R.drawable.location_coat_room,
            R.drawable.location_dining_room,
            R.drawable.location_dog_house,
            R.drawable.location_entrance,
            R.drawable.location_fireplace,
            R.drawable.location_garage,
            R.drawable.location_gym,
            R.drawable.location_kitchen,
            R.drawable.location_living_room,
            R.drawable.location_office,
            R.drawable.location_outdoor,
            R.drawable.location_safe,
            R.drawable.location_shop,
            R.drawable.location_study,
            R.drawable.location_swimming_pool,
            R.drawable.location_warehouse,
            R.drawable.location_window,
            R.drawable.location_customize,
            R.drawable.location_home
    };

    public static Locale savedLocale;

    /** Switches the app's strings to English until clear. */
    public static synchronized void load(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        savedLocale = configuration.locale;
        configuration.setLocale(Locale.ENGLISH);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Gives the app's strings their language back. */
    public static synchronized void clear(Context context) {
        if (savedLocale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(savedLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        savedLocale = null;
    }

    /** A built-in avatar's name in the phone's language; any other name as it is. */
    public static String getAvatarDisplayName(Context context, String name, Boolean isDefault) {
        if (name == null || Boolean.FALSE.equals(isDefault)) {
            return name;
        }
        int index = -1;
        load(context);
        for (int i = 0; i < avatarNameResIds.length && index < 0; i++) {
            if (name.equals(context.getString(avatarNameResIds[i]))) {
                index = i;
            }
        }
        clear(context);
        return index < 0 ? name : context.getString(avatarNameResIds[index]);
    }

    /** Whether a name the user typed is taken by a built-in avatar, in English or the phone's language. */
    public static boolean isLocationNameUsed(Context context, String name) {
        for (int resId : avatarNameResIds) {
            if (name.equalsIgnoreCase(context.getString(resId))) {
                return true;
            }
        }
        boolean used = false;
        load(context);
        for (int resId : avatarNameResIds) {
            used |= name.equalsIgnoreCase(context.getString(resId));
        }
        clear(context);
        return used;
    }
}
