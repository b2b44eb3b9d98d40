/*
 * Static helpers for the region screen: find the device's country as a code that CloudRegionCode
 * knows, map such a code to a localized name, check for an English UI language, and hide the soft
 * keyboard.
 */
package com.jaltatia.skylight.feature.region;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.jaltatia.skylight.common.utils.Log;

import java.util.Locale;

public class LoginUtils {

    public static String getCountryCode(Context context) {
        if (context == null) {
            return "";
        }

        // Sources are tried SIM, then network, then configuration locale, each only when the
        // previous one gave null or empty.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = null;
        if (telephonyManager != null) {
            countryCode = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = telephonyManager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        // Only keep a country code that maps to a known region
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(LoginUtils.getRegionName(context, countryCode))) {
            // Codes without a region name become null; a SIM code "de" matches DE ignoring case
            // and is returned still lowercase.
            countryCode = null;
        }
        return countryCode;
    }

    public static String getRegionName(Context context, String countryCode) {
        String regionName = "";
        try {
            // A null code throws inside fromSymbol and an unknown one gives -1; both leave the
            // name empty.
            int resourceId = CloudRegionCode.fromSymbol(countryCode);
            if (-1 != resourceId) {
                regionName = context.getString(resourceId);
            }
        } catch (Exception e) {
            Log.logError("LoginUtils", "getRegionStr error");
        }
        return regionName;
    }

    public static boolean isUsLocale(Context context) {
        // Only the language is compared, so en_GB also counts.
        if (Locale.US.getLanguage()
                     .equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            return true;
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so with no focus there is nothing to hide.
        if (imm == null || activity.getCurrentFocus() == null) {
            return;
        }
        imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                                            .getWindowToken(), 0);
    }
}
