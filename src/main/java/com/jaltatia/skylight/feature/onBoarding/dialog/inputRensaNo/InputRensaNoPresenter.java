/*
 * Presenter for the password dialog; it adds nothing to BasePresenter.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.inputRensaNo;

import com.jaltatia.skylight.feature.base.BasePresenter;

public class InputRensaNoPresenter extends BasePresenter<InputRensaNoView> {
}
