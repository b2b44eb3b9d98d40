package com.jaltatia.network.common;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * Appends query parameters to a URL. Names and values are form-encoded in UTF-8; parameters the
 * URL already has are kept.
 */
public class URLBuilder {
    private final StringBuilder url;
    private boolean hasQuery;

    public URLBuilder(String url) throws URISyntaxException {
        URI uri = new URI(url);
        this.url = new StringBuilder(url);
        this.hasQuery = uri.getRawQuery() != null;
    }

    /**
     * Adds one parameter and returns this builder.
     */
    public URLBuilder addParameter(String name, String value) {
        url.append(hasQuery ? '&' : '?').append(encode(name)).append('=').append(encode(value));
        hasQuery = true;
        return this;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
