package subscription;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;

import java.util.List;

/**
 * Answer to a push-topic subscription (type 1): once the cloud accepts it, the plain topic names
 * are stored as the account's subscriptions; a refusal leaves the stored ones as they were.
 */
public final class SubscribeResponseHandler extends CloudResponseHandler {

    public final int type;
    public final List<String> subscriptions;

    public SubscribeResponseHandler(int type, List<String> subscriptions) {
        this.type = type;
        this.subscriptions = subscriptions;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        AppContext.setSubscriptions(subscriptions);
    }

    @Override
    public void onFailure(IOTResponse response) {
        Log.logError("SubscribeResponseHandler", "subscribe failed: " + response.getMsg());
    }

    @Override
    public void onError(IOTResponse response) {
        Log.logError("SubscribeResponseHandler", "subscribe error: " + response.getMsg());
    }
}
