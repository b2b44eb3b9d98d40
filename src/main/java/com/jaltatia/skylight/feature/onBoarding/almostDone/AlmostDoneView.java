/*
 * Callbacks through which AlmostDoneFragment's presenter can start cloud binding, report success
 * through showCompletePage or onSetupFinished, or report a failed bind.
 */
package com.jaltatia.skylight.feature.onBoarding.almostDone;

import com.jaltatia.skylight.feature.base.BaseView;

public interface AlmostDoneView extends BaseView {

    void startCloudBinding();

    void showCompletePage();

    void showBindFailedDialog();

    void onSetupFinished();

}
