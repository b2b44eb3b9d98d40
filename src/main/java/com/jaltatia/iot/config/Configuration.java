/*
 * Keeps one process-wide SDK configuration in a static field. Constructing a Configuration stores
 * the given SDKConfig there and replaces any earlier one; getConfig reads it back. If the
 * app-server section is present and its terminal UUID is empty as judged by ConfigUtils.isEmpty, a
 * random UUID is generated and stored there.
 */
package com.jaltatia.iot.config;

import com.jaltatia.iot.config.util.ConfigUtils;

import java.util.UUID;

public class Configuration {
    private static SDKConfig sdkConfig = null;

    public Configuration(SDKConfig sdkConfig) {
        if (sdkConfig == null) throw new RuntimeException("sdkConfig is required");
        Configuration.sdkConfig = sdkConfig;

        initCloud(sdkConfig);
    }

    public static SDKConfig getConfig() {
        return Configuration.sdkConfig;
    }

    /**
     * Init Cloud config
     */
    private static void initCloud(SDKConfig sdkConfig) {
        if (sdkConfig == null) return;

        if (sdkConfig.getTplinkAppServer() == null)
            return;

        if (ConfigUtils.isEmpty(sdkConfig.getTplinkAppServer().getTerminalUUID()))
            sdkConfig.getTplinkAppServer().setTerminalUUID(UUID.randomUUID().toString());
    }

    /**
     * Set TerminalUUID
     */
    public static void setTerminalUUID(String uuid) {
        // The static field starts as null, so this call fails unless a Configuration has been
        // constructed first.
        if (sdkConfig == null) throw new RuntimeException("SDK has not been initialized");
        if (ConfigUtils.isEmpty(uuid)) throw new RuntimeException("terminalUUID is required");

        sdkConfig.getTplinkAppServer().setTerminalUUID(uuid);
    }
}
