/*
 * Receives the account-info reply for the Me screen: it caches the nickname and avatar URL in
 * AppContext, then, if the presenter still has a view, shows the nickname and reloads the avatar.
 * Failure and error replies leave the view and the cached values as they were.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.widget.TextView;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.tplink.appserver.impl.GetAccountInfoResponse;

import mainTab.me.handlers.MePresenter;

import org.apache.commons.lang.StringUtils;

public final class AccountInfoHandler extends CloudResponseHandler {
    public final MePresenter presenter;

    public AccountInfoHandler(MePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(IOTResponse iotResponse) {
        // The cast assumes the reply carries account data. The values are cached before the view
        // check so they are kept even when no view is attached.
        GetAccountInfoResponse getAccountInfoResponse = (GetAccountInfoResponse) iotResponse.getData();
        String nickname = getAccountInfoResponse.getNickname();
        String avatarUrl = getAccountInfoResponse.getAvatarUrl();
        AppContext.setLoginNickName(nickname);
        AppContext.setAccountAvatarUrl(avatarUrl);
        BasePresenter basePresenter = presenter;
        if (basePresenter.isViewAttached()) {
            MeFragment meFragment = (MeFragment) basePresenter.getView();
            // An empty nickname keeps whatever name is already shown, and the null check covers a
            // view field cleared by unbind.
            if (!StringUtils.isEmpty(nickname)) {
                TextView nameTxv = meFragment.nameTxv;
                if (nameTxv != null) {
                    nameTxv.setText(nickname);
                }
            }
            meFragment.loadAvatar();
        }
    }

    @Override
    public final void onFailure(IOTResponse iotResponse) {
    }

    @Override
    public final void onError(IOTResponse iotResponse) {
    }
}
