/*
 * Handles the reply to a service URL lookup made for a feedback submission. On success it takes
 * the URL for serviceId, stores it encrypted per account together with a timestamp, sets it on the
 * presenter and submits the content and paths held here. A missing URL, a failure or an error
 * instead tells an attached view that the submission failed.
 */
package feedback;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackPresenter;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlResponse;

import java.util.List;

/**
 * Receives the feedback service URL, caches it for the account under the keys that
 * FeedBackPresenter.getCachedFeedBackUrl reads, then submits the feedback it carries.
 */
public final class AppServiceCallback extends CloudResponseHandler {
    public final FeedBackPresenter presenter;
    public final String serviceId;
    public final String content;
    public final List<String> pathList;

    public AppServiceCallback(FeedBackPresenter presenter, String serviceId, String content, List<String> pathList) {
        this.presenter = presenter;
        this.serviceId = serviceId;
        this.content = content;
        this.pathList = pathList;
    }

    @Override
    public final void onSuccess(IOTResponse iotResponse) {
        // The URL map is keyed by service id; an id absent from the reply gives null and is
        // handled as a failure.
        String url = ((GetAppServiceUrlResponse) iotResponse.getData()).getServiceUrls().get(serviceId);
        if (url == null) {
            onFailure(iotResponse);
            return;
        }
        // Both keys end in the MD5 hex of the login account, so each account keeps its own cached
        // URL.
        String accountHex = Utils.md5Hex(AppContext.getCurrentLoginAccount());
        PreferenceHelper.getInstance().putEncryptedString("FEEDBACK_URL." + accountHex, url);
        PreferenceHelper.getInstance().preferences.edit().putLong("FEEDBACK_URL_ATV." + accountHex, System.currentTimeMillis()).apply();
        // The presenter's URL is set before submitFeedback is called with the content and paths
        // kept from the original request.
        presenter.feedBackUrl = url;
        presenter.submitFeedback(content, pathList);
    }

    @Override
    public final void onFailure(IOTResponse iotResponse) {
        // With no view attached the failure is dropped without notice.
        if (presenter.isViewAttached()) {
            presenter.getView().onSubmitFailure();
        }
    }

    @Override
    public final void onError(IOTResponse iotResponse) {
        onFailure(iotResponse);
    }
}
