/*
 * Holds the UTF-8 Charset, looked up once at class initialization.
 */
package com.jaltatia.common.utils;

import java.nio.charset.Charset;

public class Constants {

    public static final Charset utf8Charset;

    static {
        System.lineSeparator();
        utf8Charset = Charset.forName("UTF-8");
    }
}
