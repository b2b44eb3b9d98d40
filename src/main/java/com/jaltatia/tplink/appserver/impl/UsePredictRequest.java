/*
 * Declares no fields; it only reports the method "usePredict" and returns a null v2 path.
 */
package com.jaltatia.tplink.appserver.impl;

public class UsePredictRequest extends AppServerRequest {
    @Override
    public String getMethod() {
        return "usePredict";
    }

    @Override
    public String getPathV2() {
        return null;
    }
}
