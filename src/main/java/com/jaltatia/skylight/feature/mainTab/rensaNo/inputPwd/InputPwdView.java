/*
 * View callbacks for the password dialog: password verified, or password incorrect.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd;

import com.jaltatia.skylight.feature.base.BaseView;

public interface InputPwdView extends BaseView {


    void onPwdVerified(String password);

    void showPwdIncorrect();



}
