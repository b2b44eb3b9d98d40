/*
 * Handles two buttons on the region choice screen, chosen by mode. Mode 0 confirms the selected
 * region: if the screen was opened from the dashboard, it sends an UpdateAccountInfoRequest with
 * the new country code; otherwise it returns the code to the calling activity. Any other mode acts
 * like the back button.
 */
package region;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.region.CloudRegionChooseActivity;
import com.jaltatia.skylight.feature.region.LoginUtils;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.UpdateAccountInfoRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;

import app.callback.ResponseDispatcher;

public final class RegionChooseClickListener implements View.OnClickListener {
    public final int mode;
    public final CloudRegionChooseActivity activity;

    public RegionChooseClickListener(CloudRegionChooseActivity cloudRegionChooseActivity, int mode) {
        this.mode = mode;
        this.activity = cloudRegionChooseActivity;
    }

    @Override
    public final void onClick(View view) {
        CloudRegionChooseActivity cloudRegionChooseActivity = this.activity;
        switch (mode) {
            case 0:
                // From the dashboard, the change is sent to the server. The loading view is shown
                // first, and the reply goes to ResponseDispatcher with the activity and code 16.
                if (cloudRegionChooseActivity.isFromDashboard) {
                    LoginUtils.hideKeyboard(cloudRegionChooseActivity);
                    cloudRegionChooseActivity.loadingView.show();
                    UpdateAccountInfoRequest updateAccountInfoRequest = new UpdateAccountInfoRequest();
                    String currentAppServerUrl = AppCloudUrlContext.getCurrentAppServerUrl(AppContext.getCurrentLoginAccount(), updateAccountInfoRequest);
                    updateAccountInfoRequest.setEmail(AppContext.getCurrentLoginAccount());
                    updateAccountInfoRequest.setNickname(AppContext.getLoginNickName());
                    // The app server URL is set only when one is known; a null or empty value
                    // leaves that field of the request unset.
                    if (!TextUtils.isEmpty(currentAppServerUrl)) {
                        updateAccountInfoRequest.setAppServerUrl(currentAppServerUrl);
                    }
                    updateAccountInfoRequest.setCountryCode(cloudRegionChooseActivity.regionCode);
                    AppServerService.getInstance().invoke(IOTRequest.builder().withUserContext(AppContext.getUserContext()).withRequest(updateAccountInfoRequest).build(), new ResponseDispatcher(cloudRegionChooseActivity, 16));
                    return;
                }
                // Otherwise the region code goes back to the caller under "REGION_CODE" with
                // RESULT_OK.
                LoginUtils.hideKeyboard(cloudRegionChooseActivity);
                Intent intent = new Intent();
                intent.putExtra("REGION_CODE", cloudRegionChooseActivity.regionCode);
                cloudRegionChooseActivity.setResult(Activity.RESULT_OK, intent);
                cloudRegionChooseActivity.finishWithAnim(0);
                return;
            // Any mode other than 0 hands off to the activity's own back handling.
            default:
                cloudRegionChooseActivity.onBackPressed();
        }
    }
}
