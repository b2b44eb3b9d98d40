/*
 * Presenter for the set-password dialog, adding nothing to BasePresenter.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class SetPwdPresenter extends BasePresenter<SetPwdView> {

}
