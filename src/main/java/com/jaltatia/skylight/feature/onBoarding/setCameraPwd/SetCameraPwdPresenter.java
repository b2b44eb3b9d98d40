/*
 * Presenter for the password step; it adds nothing beyond what BasePresenter provides.
 */
package com.jaltatia.skylight.feature.onBoarding.setCameraPwd;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class SetCameraPwdPresenter extends BasePresenter<SetCameraPwdView> {
}
