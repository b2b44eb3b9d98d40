/*
 * Holds the HTTP request method names and a default flag value of zero, for use by other classes
 * in the protocol package.
 */
package com.jaltatia.network.protocol;

import com.jaltatia.network.common.Consts;

import java.nio.charset.Charset;

public final class HTTP {

    /**
     * HTTP request methods.
     */
    public enum HTTP_METHOD {
        GET,
        POST,
        HEAD,
        TRACE,
        PUT,
        DELETE,
        OPTIONS

        }

    public static final int DEFAULT_FLAG = 0;

    static {
        Charset contentCharset = Consts.DEFAULT_CHARSET;
        Charset protocolCharset = Consts.DEFAULT_CHARSET;
    }

}
