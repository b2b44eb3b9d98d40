/*
 * Presenter for the password dialog; it adds nothing to BasePresenter.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class InputPwdPresenter extends BasePresenter<InputPwdView> {

}
