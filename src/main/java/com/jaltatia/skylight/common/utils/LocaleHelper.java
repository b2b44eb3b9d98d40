package com.jaltatia.skylight.common.utils;

import java.util.Locale;

/**
 * The locale as the cloud takes it: language and country joined by "_", such as "en_US", or the
 * language alone when the locale has no country.
 */
public class LocaleHelper {

    public static String formatLocale(Locale locale) {
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }
}
