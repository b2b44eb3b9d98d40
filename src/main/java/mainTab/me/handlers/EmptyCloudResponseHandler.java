/*
 * Cloud response handler whose success, failure and error callbacks all do nothing, so every
 * outcome of the request is discarded.
 */
package mainTab.me.handlers;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;

public final class EmptyCloudResponseHandler extends CloudResponseHandler {

    @Override
    public final void onSuccess(IOTResponse response) {
    }

    @Override
    public final void onFailure(IOTResponse response) {
    }

    @Override
    public final void onError(IOTResponse response) {
    }
}
