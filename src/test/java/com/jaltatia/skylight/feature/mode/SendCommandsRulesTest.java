/*
 * Checks SendCommandsUtil's counting rules without any camera. Each test sets the mode and the
 * answers still owed by cameras A and B by hand, then feeds answers through handleSuccess and
 * handleFail. Each of the two listener kinds turns calls into words in one list, so the assertions
 * check both what is reported and in what order. No camera count is reported, since
 * sendAllCommands is never called.
 */
package com.jaltatia.skylight.feature.mode;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.mode.config.DeviceModeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * How a mode send counts each camera's commands down and reports each camera and the end of the
 * batch, for the mode tab and for the detect settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendCommandsRulesTest {

    /**
     * Words in the order the listener was called. JUnit makes a new instance per test, so the list
     * needs no clearing.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Only the MAC is set, because the util's pending counts are keyed by it.
     */
    private static DeviceContext camera(String mac) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(mac);
        return deviceContext;
    }

    /**
     * Fills the util's fields by hand: the mode AWAY_MODE, and per MAC how many answers each
     * camera still owes. For example, util(2, 2) leaves A and B owing two each.
     */
    private SendCommandsUtil util(int commandsOfA, int commandsOfB) {
        SendCommandsUtil util = new SendCommandsUtil();
        util.modeType = DeviceModeType.AWAY_MODE;
        util.pendingCounts = new HashMap<>();
        util.pendingCounts.put("A", commandsOfA);
        util.pendingCounts.put("B", commandsOfB);
        return util;
    }

    @Test
    public void aCameraIsDoneAfterItsLastAnswerAndAFailureEndsItAtOnce() {
        SendCommandsUtil util = util(2, 2);
        util.setSendCommandsUtilListener(new SendCommandsListener() {
            public void onDeviceCommandFinish(DeviceContext d) { calls.add("ok " + d.getMacAddress()); }
            public void onDeviceCommandStart(DeviceContext d) { calls.add("failed " + d.getMacAddress()); }
            public void onDeviceCount(int count) { calls.add("cameras " + count); }
            public void onModeSent(DeviceModeType mode) { calls.add("done " + mode); }
            public void onCommandsCompleted() { calls.add("nothing"); }
        });
        // With 2 and 2: A's first success leaves it one and says nothing. B's failure reports B at
        // once, and B's late success adds nothing. A's second success reports A, and with no
        // camera left the batch ends with the mode.
        util.handleSuccess(camera("A"));
        util.handleFail(camera("B"));
        // B's second answer comes after it already failed: nothing more is said about B.
        util.handleSuccess(camera("B"));
        util.handleSuccess(camera("A"));
        assertEquals(Arrays.asList("failed B", "ok A", "done AWAY_MODE"), calls);
    }

    @Test
    public void theDetectSettingsScreenHearsTheSameThroughItsCallback() {
        // With one command each, B's success and A's failure each finish a camera. After the last
        // one, the callback's showLoading marks the end and is recorded as "done".
        SendCommandsUtil util = util(1, 1);
        util.setSendCommandsUtilListener(new SendCommandsUtil.SendCommandsUtilCallback() {
            public void showPendingCount(int count) { calls.add("cameras " + count); }
            public void hideLoading() { calls.add("nothing"); }
            public void showLoading() { calls.add("done"); }
            public void setCryDetectEnable(String mac, boolean enable) { }
            public void setAppNotifyEnable(String mac, boolean enable) { }
            public void setMotionDetectEnable(String mac, boolean enable) { }
            public void setSoundDetectEnable(String mac, boolean enable) { }
            public void setEmailNotifyEnable(String mac, boolean enable) { }
            public void handleFail(DeviceContext d) { calls.add("failed " + d.getMacAddress()); }
            public void handleSuccess(DeviceContext d) { calls.add("ok " + d.getMacAddress()); }
            public void setSmtp(DeviceContext d, SmtpState smtpState) { }
        });
        util.handleSuccess(camera("B"));
        util.handleFail(camera("A"));
        assertEquals(Arrays.asList("ok B", "failed A", "done"), calls);
    }
}
