/*
 * Wraps one device and one request as a Runnable so the request can run later, with its result
 * delivered to the request's response handler.
 */
package com.jaltatia.iot.devices;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;

public class DeviceCommand implements Runnable {
    private SmartDevice device;
    private IOTRequest command;

    private static final SDKLogger logger = SDKLogger.getInstance(DeviceCommand.class.getName());

    public DeviceCommand(SmartDevice device, IOTRequest command) {
        this.device = device;
        this.command = command;
    }

    public IOTRequest getCommand() {
        return command;
    }

    public SmartDevice getDevice() {
        return device;
    }

    /**
     * Any exception, including one thrown by the handler itself, is logged and turned into an
     * error response by cloning the request. That response goes to the handler, which can
     * therefore be called twice. Without a handler the response is dropped.
     */
    @Override
    public void run() {
        IOTResponse response = null;
        try {
            response = device.invoke(command);

            if (command.getResponseHandler() != null) {
                command.getResponseHandler().handle(response);
            }
        } catch (Exception ex) {
            logger.logErrorWithCause(ex.getMessage(), ex);
            if (command.getResponseHandler() != null) {
                command.getResponseHandler().handle(command.clone(ex));
            }
        }

    }

    public void setCommand(IOTRequest command) {
        this.command = command;
    }

    public void setDevice(SmartDevice device) {
        this.device = device;
    }
}
