package handlers;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.common.utils.Log;

/**
 * Logs how a request sent to a camera on the app's behalf ended (type 14: the phone's time zone
 * pushed to a newly bound camera); nothing waits on the answer.
 */
public final class RequestCallback extends CloudResponseHandler {

    public final Object request;
    public final int type;

    public RequestCallback(Object request, int type) {
        this.request = request;
        this.type = type;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        Log.logDebug("RequestCallback", type + " " + request.getClass().getSimpleName() + " done");
    }

    @Override
    public void onFailure(IOTResponse response) {
        Log.logError("RequestCallback", type + " " + request.getClass().getSimpleName() + " failed: " + response.getMsg());
    }

    @Override
    public void onError(IOTResponse response) {
        Log.logError("RequestCallback", type + " " + request.getClass().getSimpleName() + " error: " + response.getMsg());
    }
}
