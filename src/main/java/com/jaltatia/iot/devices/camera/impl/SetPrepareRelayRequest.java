/*
 * Request with no fields whose only content is the fixed call name "setPrepareRelay".
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetPrepareRelayRequest extends Request {
    @Override
    public String getMethod() {
        return "setPrepareRelay";
    }
}
