/*
 * Handles the cloud reply to a multi-command request that reads detection settings from a camera.
 * On success it takes the camera command out of the reply. Then, for each fetch flag set at
 * construction, it reads one section of that command, pushes the result to the presenter's view
 * when one is attached, and records it through DortaRaPresenter's setters keyed by the device's
 * MAC address. The SMTP section is also handed to the device cache manager and saved through
 * SystemTools. Success, failure and error all call onSettingsSaved on an attached view before
 * anything else.
 */
package dortara;

import requests.RequestHelper;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.ScheduleModules;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandResponse;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaPresenter;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

/**
 * Each fetch flag selects one section of the reply to read; a section whose flag is false is
 * skipped even if the reply carries it.
 */
public final class DetectStateResponseHandler extends CloudResponseHandler {
    public final boolean fetchCrying;
    public final boolean fetchEmail;
    public final boolean fetchMotion;
    public final boolean fetchSchedule;
    public final boolean fetchSmtp;
    public final boolean fetchSound;
    public final DeviceContext deviceContext;
    public final DortaRaPresenter presenter;

    public DetectStateResponseHandler(DortaRaPresenter dortaRaPresenter, boolean fetchSchedule, DeviceContext deviceContext, boolean fetchSound, boolean fetchMotion, boolean fetchCrying, boolean fetchEmail, boolean fetchSmtp) {
        this.presenter = dortaRaPresenter;
        this.fetchSchedule = fetchSchedule;
        this.deviceContext = deviceContext;
        this.fetchSound = fetchSound;
        this.fetchMotion = fetchMotion;
        this.fetchCrying = fetchCrying;
        this.fetchEmail = fetchEmail;
        this.fetchSmtp = fetchSmtp;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        // The cast and unwrapping run outside any try block, so a null data object or a different
        // data type throws out of onSuccess before any section is read.
        LinkieCameraCommand linkieCameraCommand = (LinkieCameraCommand) ((SendMultiLinkieCommandResponse) response.getData()).getLinkieCameraCommand();
        if (this.presenter.isViewAttached()) {
            ((DortaRaView) this.presenter.getView()).onSettingsSaved();
        }
        // Each section has its own try block catching NullPointerException, so a section missing
        // from the reply, or a null anywhere along its field path, skips only that section and the
        // later ones still run. A NullPointerException thrown from a view or presenter call inside
        // the block is caught the same way.
        if (this.fetchSchedule) {
            try {
                List<LinkieCameraCommand.Schedule.ScheduleModules> scheduleModules = linkieCameraCommand.schedule.get_switches.modules;
                List<ScheduleModules> modules = new ArrayList<>();
                for (LinkieCameraCommand.Schedule.ScheduleModules scheduleModule : scheduleModules) {
                    modules.add(new ScheduleModules(scheduleModule.user, scheduleModule.schedule));
                }
                // Schedule counts as enabled when at least one module's schedule is true, and
                // BooleanUtils.isTrue treats null as false. For modules with schedules false, null
                // and true the result is true. An empty module list gives false, while a null list
                // throws in the loop above and is caught.
                boolean isEnable = false;
                for (ScheduleModules module : modules) {
                    if (BooleanUtils.isTrue(module.getSchedule())) {
                        isEnable = true;
                    }
                }
                if (this.presenter.isViewAttached()) {
                    ((DortaRaView) this.presenter.getView()).showSoundDetectEnable(this.deviceContext.getMacAddress(), isEnable);
                }
                DortaRaPresenter.setScheduleEnable(this.deviceContext.getMacAddress(), isEnable);
            } catch (NullPointerException e) {
                Log.logError("dortaRaP", "scheduleNull");
            }
        }
        if (this.fetchSound) {
            try {
                // Only the exact string "on" gives true, so "ON" or "off" give false; a null value
                // throws here and the section is skipped without touching the view or presenter.
                boolean isEnable = linkieCameraCommand.soundDetect.get_is_enable.value.equals("on");
                if (this.presenter.isViewAttached()) {
                    ((DortaRaView) this.presenter.getView()).showMotionDetectEnable(this.deviceContext.getMacAddress(), isEnable);
                }
                DortaRaPresenter.setSoundDetectEnable(this.deviceContext.getMacAddress(), isEnable);
            } catch (NullPointerException e) {
                Log.logError("dortaRaP", "soundNul");
            }
        }
        if (this.fetchMotion) {
            try {
                boolean isEnable = linkieCameraCommand.motionDetect.get_is_enable.value.equals("on");
                if (this.presenter.isViewAttached()) {
                    ((DortaRaView) this.presenter.getView()).showAppNotifyEnable(this.deviceContext.getMacAddress(), isEnable);
                }
                DortaRaPresenter.setMotionDetectEnable(this.deviceContext.getMacAddress(), isEnable);
            } catch (NullPointerException e) {
                Log.logError("dortaRaP", "motionNul");
            }
        }
        if (this.fetchCrying) {
            try {
                boolean isEnable = linkieCameraCommand.cryingDetect.get_cry_detect_enable.value.equals("on");
                if (this.presenter.isViewAttached()) {
                    ((DortaRaView) this.presenter.getView()).showCryDetectEnable(this.deviceContext.getMacAddress(), isEnable);
                }
                DortaRaPresenter.setCryDetectEnable(this.deviceContext.getMacAddress(), isEnable);
            } catch (NullPointerException e) {
            }
        }
        if (this.fetchEmail) {
            try {
                boolean isEnable = linkieCameraCommand.delivery.get_email_status.is_enable.equals("on");
                if (this.presenter.isViewAttached()) {
                    ((DortaRaView) this.presenter.getView()).showEmailNotifyEnable(this.deviceContext.getMacAddress(), isEnable);
                }
                Log.logError("DortaRa", "email get" + isEnable);
                DortaRaPresenter.setEmailNotifyEnable(this.deviceContext.getMacAddress(), isEnable);
            } catch (NullPointerException e) {
                Log.logError("dortaRaP", "emailNul");
            }
        }
        if (this.fetchSmtp) {
            try {
                // The SMTP state is built field by field from get_SMTP, so a null delivery or
                // get_SMTP aborts the whole section before the view, cache or saved copy are
                // updated.
                SmtpState smtpState = new SmtpState();
                smtpState.setFrom(linkieCameraCommand.delivery.get_SMTP.from);
                smtpState.setInterval(linkieCameraCommand.delivery.get_SMTP.interval);
                smtpState.setEnable(linkieCameraCommand.delivery.get_SMTP.enable);
                smtpState.setEncrypt(linkieCameraCommand.delivery.get_SMTP.encrypt);
                smtpState.setMailHub(linkieCameraCommand.delivery.get_SMTP.mail_hub);
                List<String> to = linkieCameraCommand.delivery.get_SMTP.to;
                // Recipients are set only when the list is present and not empty; otherwise the
                // state keeps whatever SmtpState holds by default. Each recipient copies the
                // overall enable flag, with null read as false, so with enable true and two
                // addresses both entries are enabled.
                if (to != null && to.size() > 0) {
                    ArrayList<SmtpState.SmtpEmailState> emailStates = new ArrayList<>();
                    for (String str : linkieCameraCommand.delivery.get_SMTP.to) {
                        SmtpState.SmtpEmailState smtpEmailState = new SmtpState.SmtpEmailState();
                        smtpEmailState.setEmail(str);
                        smtpEmailState.setEnable(BooleanUtils.isTrue(smtpState.getEnable()));
                        emailStates.add(smtpEmailState);
                    }
                    smtpState.setToEmail(emailStates);
                }
                if (this.presenter.isViewAttached()) {
                    ((DortaRaView) this.presenter.getView()).showSmtpState(smtpState);
                }
                String macAddress = this.deviceContext.getMacAddress();
                // A fresh device context carrying only the MAC address, and a device state that
                // holds only the SMTP state, is handed to the device cache; the same state is then
                // saved under the MAC through SystemTools.
                DeviceContextImpl deviceInfo = new DeviceContextImpl();
                deviceInfo.setMacAddress(macAddress);
                DeviceState deviceState = new DeviceState();
                deviceState.setSmtpState(smtpState);
                deviceInfo.setDeviceState(deviceState);
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceInfo);
                SystemTools.saveSmtpState(macAddress, smtpState);
            } catch (NullPointerException e) {
                Log.logError("dortaRaP", "emailNul");
            }
        }
    }

    @Override
    public final void onFailure(IOTResponse response) {
        // Failure and error reach the view with the same onSettingsSaved call as success; they
        // differ only in the log prefix, "excep " here and "fail " in onError.
        if (this.presenter.isViewAttached()) {
            ((DortaRaView) this.presenter.getView()).onSettingsSaved();
        }
        RequestHelper.logResponse(response, new StringBuilder("excep "), "sendMutiCommands");
    }

    @Override
    public final void onError(IOTResponse response) {
        if (this.presenter.isViewAttached()) {
            ((DortaRaView) this.presenter.getView()).onSettingsSaved();
        }
        RequestHelper.logResponse(response, new StringBuilder("fail "), "sendMutiCommands");
    }
}
