/*
 * Callbacks the set-password dialog implements: one to show a network error, one after the new
 * password is set.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd;

import com.jaltatia.skylight.feature.base.BaseView;

public interface SetPwdView extends BaseView {

    public abstract void showNetworkError();

    public abstract void onPasswordSet(String password);

}
