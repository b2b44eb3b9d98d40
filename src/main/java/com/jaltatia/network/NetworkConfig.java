/*
 * Loads "network-config.properties" from the app assets once into a ConfigHelper and serves
 * integer settings from it. getInstance builds the single instance on first use, under a lock,
 * once NetworkAppContext has been given an Application. A failed load leaves the instance unset.
 */
package com.jaltatia.network;

import com.jaltatia.common.helpers.Config;
import com.jaltatia.common.helpers.ConfigHelper;
import com.jaltatia.common.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkConfig implements Config {
    public static final Logger logger = Logger.getLogger(NetworkConfig.class.getName());
    public static volatile NetworkConfig instance = null;
    public final ConfigHelper configHelper;

    public NetworkConfig() throws IOException {
        ConfigHelper helper = null;
        // If no Application was set, getApplicationContext returns null and this call throws
        // NullPointerException, which the catch below turns into an IOException.
        try (InputStream is = NetworkAppContext.getInstance().getApplicationContext().getAssets().open("network-config.properties")) {
            ConfigHelper loaded = new ConfigHelper();
            (loaded.properties = new Properties()).load(is);
            helper = loaded;
        } catch (Exception e) {
            // an unreadable config file fails construction so a later call can try again
            throw new IOException(e.getMessage(), e);
        }
        this.configHelper = helper;
    }

    public static NetworkConfig getInstance() {
        if (NetworkConfig.instance == null) {
            synchronized (Config.class) {
                if (NetworkConfig.instance == null) {
                    try {
                        NetworkConfig.instance = new NetworkConfig();
                    } catch (IOException e) {
                        // The failure is logged at SEVERE and rethrown unchecked, so callers of
                        // getInstance receive a RuntimeException.
                        logger.log(Level.SEVERE, e.getMessage(), e);

                        throw new RuntimeException(e);
                    }
                }
            }
        }

        return NetworkConfig.instance;
    }

    /**
     * 读取整数配置项，缺失时返回 5000
     */
    public final int getIntProperty(String property) {
        if (Utils.isBlank(property)) {
            return 5000;
        }

        String value = Utils.isBlank(property) ? null : configHelper.properties.getProperty(property);

        // Properties returns null for an absent key, so such a key lands in this same fallback. A
        // stored "3000" returns 3000, while a non-numeric value such as "3s" makes Integer.valueOf
        // throw NumberFormatException.
        if (Utils.isBlank(value)) {
            return 5000;
        }

        return Integer.valueOf(value);
    }
}
