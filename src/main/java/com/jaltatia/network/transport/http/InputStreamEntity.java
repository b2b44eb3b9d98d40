/*
 * Describes one upload part: its byte stream plus a filename, content type, declared length and
 * extra part headers. Setting the length or the type also records the matching part header, which
 * HttpMultipartClient writes into the part header block.
 */
package com.jaltatia.network.transport.http;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class InputStreamEntity implements Serializable {
    private static final long serialVersionUID = -2741359814649782981L;
    private String filename;
    /**
     * Marked transient, so the stream is not serialized and is null on a deserialized copy.
     */
    public final transient InputStream inputStream;
    private String contentType;
    private long contentLength;
    private Map<String, String> headers;

    public InputStreamEntity(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Creates the map on first use; repeating a header name replaces the earlier value.
     */
    public void addHeader(String header, String value) {
        if (this.headers == null) {
            this.headers = new HashMap();
        }

        this.headers.put(header, value);
    }

    public long getContentLength() {
        return this.contentLength;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getFilename() {
        return this.filename;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }

    /**
     * The value also feeds the request's Content-Length in HttpMultipartClient, so it must equal
     * the stream's real byte count.
     */
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
        this.addHeader("Content-Length", Long.toString(contentLength));
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
        this.addHeader("Content-Type", contentType);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
