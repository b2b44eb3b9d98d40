/*
 * Takes the reply to a request made for the region choice screen and decides how that activity
 * ends. On success it saves the account API URL and the app server URL from the
 * AccountStatusAndUrlResponse for the logged-in account, records the chosen region code, hides the
 * loading view and closes the activity. On failure or error it hides the loading view and shows a
 * network error toast, and the activity stays open.
 */
package region;

import android.widget.Toast;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.region.CloudRegionChooseActivity;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlResponse;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;
import com.jaltatia.widget.customToast.CustomToast;

public final class AccountRegionResponseHandler extends CloudResponseHandler {
    public final CloudRegionChooseActivity activity;

    public AccountRegionResponseHandler(CloudRegionChooseActivity cloudRegionChooseActivity) {
        this.activity = cloudRegionChooseActivity;
    }

    @Override
    public final void onSuccess(IOTResponse data) {
        // getData() must be an AccountStatusAndUrlResponse, and both URLs are read before anything
        // is saved.
        String accountApiUrl = ((AccountStatusAndUrlResponse) data.getData()).getAccountApiUrl();
        String appServerUrlV2 = ((AccountStatusAndUrlResponse) data.getData()).getAppServerUrlV2();
        AppCloudUrlContext.saveCurrentAppServerUrl(AppContext.getCurrentLoginAccount(), accountApiUrl, appServerUrlV2);
        CloudRegionChooseActivity cloudRegionChooseActivity = this.activity;
        // The region code comes from the activity's selection at the moment the reply arrives, not
        // from when the request was sent.
        AppContext.setAccountRegionCode(cloudRegionChooseActivity.regionCode);
        cloudRegionChooseActivity.loadingView.hide();
        cloudRegionChooseActivity.finishWithAnim(0);
    }

    @Override
    public final void onFailure(IOTResponse data) {
        CloudRegionChooseActivity cloudRegionChooseActivity = this.activity;
        cloudRegionChooseActivity.loadingView.hide();
        CustomToast.makeToastFromResource(cloudRegionChooseActivity, R.string.network_error_unknown, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handled the same way as onFailure.
     */
    @Override
    public final void onError(IOTResponse data) {
        CloudRegionChooseActivity cloudRegionChooseActivity = this.activity;
        cloudRegionChooseActivity.loadingView.hide();
        CustomToast.makeToastFromResource(cloudRegionChooseActivity, R.string.network_error_unknown, Toast.LENGTH_SHORT).show();
    }
}
