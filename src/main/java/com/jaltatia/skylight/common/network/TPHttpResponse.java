/*
 * Mutable result that the native client fills in. A response that is never filled has status -1,
 * null data and an empty header map. The setters store the given references without copying.
 */
package com.jaltatia.skylight.common.network;

import java.util.HashMap;

public class TPHttpResponse {
    private HashMap<String, String> respHeader = new HashMap<>();
    private int statusCode = -1;
    private byte[] data = null;

    public void setRespHeader(HashMap<String, String> respHeader) {
        this.respHeader = respHeader;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public HashMap<String, String> getRespHeader() {
        return this.respHeader;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public byte[] getData() {
        return this.data;
    }
}
