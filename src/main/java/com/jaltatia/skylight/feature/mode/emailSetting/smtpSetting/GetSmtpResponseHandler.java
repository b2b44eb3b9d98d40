/*
 * Callback for a request that reads the device's SMTP settings. On success it copies the response
 * into a new SmtpState and builds one recipient entry per "to" address. That state goes to the
 * attached activity as both the editable current state and the baseline original state. Failure
 * and error only hide the loading view. Every path does nothing once the presenter's view is
 * detached.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.GetSmtpResponse;
import com.jaltatia.iot.devices.common.SmtpState;

import java.util.ArrayList;

import org.apache.commons.lang.BooleanUtils;

public final class GetSmtpResponseHandler extends CloudResponseHandler {

    public final SmtpSettingPresenter presenter;

    public GetSmtpResponseHandler(SmtpSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        if (presenter.isViewAttached()) {
            GetSmtpResponse getSmtpResponse = (GetSmtpResponse) response.getData();
            SmtpState mailState = new SmtpState();
            mailState.setEnable(getSmtpResponse.isEnable());
            mailState.setEncrypt(getSmtpResponse.getEncrypt());
            mailState.setFrom(getSmtpResponse.getFrom());
            mailState.setInterval(getSmtpResponse.getInterval());
            mailState.setMailHub(getSmtpResponse.getMailHub());
            // With a null or empty address list, setToEmail is never called and the state keeps
            // its default recipients.
            if (getSmtpResponse.getTo() != null && getSmtpResponse.getTo().size() > 0) {
                ArrayList<SmtpState.SmtpEmailState> stateList = new ArrayList<>();
                for (String itemTo : getSmtpResponse.getTo()) {
                    SmtpState.SmtpEmailState emailState = new SmtpState.SmtpEmailState();
                    emailState.setEmail(itemTo);
                    // Each recipient's flag copies the overall enable flag; BooleanUtils.isTrue
                    // turns a null Boolean into false.
                    emailState.setEnable(BooleanUtils.isTrue(getSmtpResponse.isEnable()));
                    stateList.add(emailState);
                }
                mailState.setToEmail(stateList);
            }
            // The cast requires the presenter's view to be a SmtpSettingActivity.
            SmtpSettingActivity activity = (SmtpSettingActivity) presenter.getView();
            activity.mLoadingView.hide();
            activity.hasSmtp = true;
            activity.recipientAdapter.setRecipients(mailState.getAllEnableToEmail());
            // Two separate clones are stored, so reassigning fields on currentState leaves
            // originalState as loaded.
            activity.currentState = mailState.clone();
            activity.originalState = mailState.clone();
            // Called last, after hasSmtp, recipients and both states have been set.
            activity.refreshSenderInfo();
        }
    }

    @Override
    public final void onFailure(IOTResponse response) {
        if (presenter.isViewAttached()) {
            SmtpSettingActivity activity = (SmtpSettingActivity) presenter.getView();
            activity.mLoadingView.hide();
        }
    }

    @Override
    public final void onError(IOTResponse response) {
        if (presenter.isViewAttached()) {
            SmtpSettingActivity activity = (SmtpSettingActivity) presenter.getView();
            activity.mLoadingView.hide();
        }
    }

}
