/*
 * Provides the byte scrambling used on local socket traffic and the checks that turn a device
 * call's outcome into an error response. encode and decode overwrite the array they receive and
 * return that same array. Each checkError variant returns null when it finds no error, so callers
 * treat null as success.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.common.Response;
import com.jaltatia.tpcommon.model.smartlife.iot.Method;

public class TPClientUtils {

    // Autokey XOR: each output byte becomes the key for the next one, starting from 0xAB.
    public static byte[] encode(byte[] data) {
        // Example: a first byte of 0x7B ('{') becomes 0xAB ^ 0x7B = 0xD0, and 0xD0 is then the key
        // for the second byte.
        byte key = (byte) 0xAB;
        int nextKey;
        for (int i = 0; i < data.length; i++) {
            nextKey = data[i];
            data[i] = (byte) (key ^ nextKey);
            key = data[i];
        }
        return data;
    }

    // Reverses encode(): each input byte becomes the key for the next one.
    public static byte[] decode(byte[] data) {
        if (data != null && data.length > 0) {
            byte key = (byte) 0xAB;
            int nextKey;
            for (int i = 0; i < data.length; i++) {
                nextKey = data[i];
                data[i] = (byte) (key ^ nextKey);
                // The key here is the scrambled input byte, not the result; with 0xD0 in, 0xAB ^
                // 0xD0 gives back 0x7B and the next key is 0xD0, matching encode.
                key = (byte) nextKey;
            }
        }
        return data;
    }

    public static IOTResponse checkError(IOTRequest iotRequest, TPDeviceResponse response) {

        // Errors are checked in a fixed order: the client's own exception, then the cloud
        // response's exception, then a non-success cloud status with its code and message.
        IOTResponse tpResp = response.getCloudResponse();

        if(response.getException() != null){
            return iotRequest.clone(response.getException());
        } else if (tpResp != null && tpResp.getException() != null) {
            return iotRequest.clone(tpResp.getException());
        } else if (tpResp != null && tpResp.getStatus() != IOTResponseStatus.SUCCESS) {
            return iotRequest.clone(tpResp.getErrorCode().intValue(), tpResp.getMsg());
        }
        return null;
    }

    public static IOTResponse checkError(IOTRequest iotRequest, TPDeviceResponse response, Method method) {
        // Transport and cloud errors take priority, so the device-level code in method is read
        // only when the call itself succeeded.
        IOTResponse iotResponse = checkError(iotRequest, response);
        if (iotResponse == null) {
            iotResponse = checkError(iotRequest, method);
        }
        return iotResponse;
    }

    public static IOTResponse checkError(IOTRequest iotRequest, Method method) {
        IOTResponse iotResponse = null;
        // A null method counts as a failed parse and yields FAILED with a fixed message; an
        // err_code of 0 yields null, any other code is copied with its message.
        if (method == null) {
            iotResponse = iotRequest.clone(IOTResponseStatus.FAILED, (Response) null);
            iotResponse.setMsg("failed to resolve command");
        } else if (method.err_code.intValue() != 0) {
            iotResponse = iotRequest.clone(method.err_code.intValue(), method.err_msg);
        }
        return iotResponse;
    }

}
