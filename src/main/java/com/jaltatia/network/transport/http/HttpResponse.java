/*
 * Holds one HTTP reply. The three-argument constructor fills the status code, message and text
 * body, while the empty constructor is used after a failed send with only the exception set. bytes
 * and inputStream are filled only through their setters.
 */
package com.jaltatia.network.transport.http;

import java.io.InputStream;

public class HttpResponse {
    public Integer responseCode;
    public String responseMessage;
    public String data;
    public byte[] bytes;
    public Exception exception;
    public InputStream inputStream;


    public byte[] getBytes() {
        return bytes;
    }

    public String getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * Unboxes responseCode, which only the three-argument constructor sets, so check getException
     * first on responses from a failed send.
     */
    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public HttpResponse() {
    }

    public HttpResponse(int respCode, String responseMessage, String data) {
        this.responseCode = respCode;
        this.responseMessage = responseMessage;
        this.data = data;
    }

}
