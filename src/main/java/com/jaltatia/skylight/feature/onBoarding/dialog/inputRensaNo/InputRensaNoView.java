/*
 * View contract for the password dialog; it adds nothing to BaseView.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.inputRensaNo;

import com.jaltatia.skylight.feature.base.BaseView;

public interface InputRensaNoView extends BaseView {
}
