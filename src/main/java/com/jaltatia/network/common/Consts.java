/*
 * Holds shared constants: DEFAULT_CHARSET is the UTF-8 charset, and the private constructor blocks
 * instances.
 */
package com.jaltatia.network.common;

import java.nio.charset.Charset;

public final class Consts {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private Consts() {
    }
}
