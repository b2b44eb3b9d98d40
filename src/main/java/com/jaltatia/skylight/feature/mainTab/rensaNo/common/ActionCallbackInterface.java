/*
 * Callback RensaNoCheck invokes to let the caller continue after its checks.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.common;

public interface ActionCallbackInterface {

    void onFinished();

}
