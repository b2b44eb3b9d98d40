package com.jaltatia.tplink.appserver.internal;

/**
 * The server's reply: error_code and msg of the envelope, and its result mapped to the response
 * class. An error code of 0 means success.
 */
class AppServerRes<T> {
    private int errorCode;
    private String msg;
    private T result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
