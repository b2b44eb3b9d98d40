/*
 * Wraps a native request/response client from the TPNat library behind a long handle created in
 * the constructor. Each public method forwards to a native function with the current handle, and
 * getResponse fills a new TPHttpResponse from native code. close and finalize both release the
 * handle under the lock and reset it to 0, so only the first release reaches native code.
 */
package com.jaltatia.skylight.common.jni;

import com.jaltatia.skylight.common.network.TPHttpResponse;

import java.util.HashMap;

public class NClient {
    /**
     * 0 means no native client; it is reset after closing so that later close or finalize calls
     * skip the native release.
     */
    public long handle = 0;
    /**
     * Guards the check-and-clear of handle so that close and finalize cannot both release the same
     * native client.
     */
    public final Object lock = new Object();

    public NClient(){
        handle = createNative();
    }

    static {
        System.loadLibrary("TPNat");
    }

    public final void close(){
        synchronized(lock){
            if (handle != 0) {
                closeNative(handle);
                handle = 0;
            }
        }
    }

    public final void init(int port, String host){
        initNative(host, port, handle);
    }

    public final void sendRequest(String method, String resource, HashMap params){
        sendRequestNative(1, params, method, resource, handle);
    }

    public final void setTimeout(int sendTimeout, int receTimeout){
        setTimeoutNative(sendTimeout, receTimeout, handle);
    }

    public TPHttpResponse getResponse() {
        // Allocated on the Java side for the native call to fill; the native return code is not
        // checked, so the caller gets this object whatever it reports.
        TPHttpResponse response = new TPHttpResponse();
        getResponseNative(response, handle);
        return response;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        synchronized(lock){
            if (handle != 0) {
                closeNative(handle);
                handle = 0;
            }
        }
    }

    private native long createNative();
    private native int closeNative(long nativeId);
    private native int initNative(String host, int port, long nativeId);
    private native int sendRequestNative(int flag, HashMap<String, String> params,
                             String method,
                             String resource,
                             long nativeId);
    private native int setTimeoutNative(int sendTimeout, int receTimeout, long nativeId);
    private native int getResponseNative(TPHttpResponse response, long nativeId);
}
