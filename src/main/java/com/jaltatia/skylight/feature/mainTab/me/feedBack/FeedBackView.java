/*
 * Callbacks the feedback presenter's view receives when a submission succeeds or fails.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import com.jaltatia.skylight.feature.base.BaseView;

public interface FeedBackView extends BaseView {

    void onSubmitSuccess();

    void onSubmitFailure();
}
