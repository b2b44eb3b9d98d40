/*
 * Reuses every $Device field and accessor through inheritance and adds nothing of its own.
 */
package com.jaltatia.tplink.appserver.internal;

class GetDeviceInfoRes extends $Device {
    public GetDeviceInfoRes() {
    }
}
