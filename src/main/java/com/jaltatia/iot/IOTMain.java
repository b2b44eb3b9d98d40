/*
 * Boots the SDK from an SDKConfig handed in through the fluent Initializer: usingConfig parses or
 * accepts the config, usingDependencyInitializer adds an optional hook, and init runs the static
 * setup. That setup builds the Configuration that is then read through Configuration.getConfig(),
 * replaces java.util.logging settings when a logging section exists, registers the Gson type
 * adapters named in the config, loads SSL certificates and allowed hostnames into the shared
 * SSLUtils trust manager, runs the listed installers and calls the dependency hook last. The state
 * it writes lives in static places (Configuration, JsonUtils, SSLUtils.trustManager, the logger
 * field), so init changes process-wide behaviour and a repeated call adds to what an earlier one
 * left.
 */
package com.jaltatia.iot;

import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.HTTPConfig;
import com.jaltatia.iot.config.IOT;
import com.jaltatia.iot.config.Network;
import com.jaltatia.iot.config.SDKConfig;
import com.jaltatia.iot.config.SSLCertificateConfig;
import com.jaltatia.iot.config.SSLCertificates;
import com.jaltatia.iot.config.SSLCertificatesConfig;
import com.jaltatia.iot.config.SSLConfig;
import com.jaltatia.iot.config.SSLHostnames;
import com.jaltatia.iot.config.SSLHostnamesConfig;
import com.jaltatia.iot.config.json.GsonAdapter;
import com.jaltatia.iot.config.logging.LoggingConfig;
import com.jaltatia.iot.exceptions.ConfigurationException;
import com.jaltatia.iot.exceptions.GeneralException;
import com.jaltatia.iot.installer.Installer;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.network.NetworkAppContext;
import com.jaltatia.network.protocol.SDKTrustManager;
import com.jaltatia.network.protocol.SSLUtils;
import com.jaltatia.network.transport.http.TrustAllCertificates;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;

import org.apache.commons.io.FileUtils;
import org.simpleframework.xml.core.Persister;

public class IOTMain {
    /**
     * Null until init has reset and reloaded the LogManager; it is assigned only after that step.
     */
    private static SDKLogger logger = null;

    /**
     * internal init method that given an SDKConfig, will init the entire IoT
     * SDK.
     */
    private static void init(SDKConfig sdkConfig, DependencyInitializer initializer) {

        // Initializer.init passes its sdkConfig field as it stands, which is still null if no
        // usingConfig call came first; this check runs before any global state is touched.
        IOTUtils.checkMandatoryParameter(sdkConfig, "sdkConfig");

        // configure
        new Configuration(sdkConfig);

        // configure logging
        if (Configuration.getConfig() != null && Configuration.getConfig().getLogging() != null) {
            // reset drops the handlers and levels of every logger in the JVM before the new
            // properties are read; it runs only when a logging section exists, otherwise the
            // existing logging setup stays as it was.
            LogManager.getLogManager().reset();
            LoggingConfig loggingConfig = Configuration.getConfig().getLogging();
            if (loggingConfig == null) {
                throw new RuntimeException("Logging Config cannot be found in SDKConfig cannot be null");
            }
            try {
                // An IOException here aborts init as an unchecked exception after the
                // Configuration has already been built.
                LogManager.getLogManager().readConfiguration(loggingConfig.toInputStream());
            } catch (IOException e) {
                throw new RuntimeException("cannot config SDKLogging", e);
            }
        }

        logger = SDKLogger.getInstance(IOTMain.class.getName());

        // register mandatory adapters
        // json adapter

        if (Configuration.getConfig() == null || Configuration.getConfig().getJson() == null
                        || Configuration.getConfig().getJson().getGsonAdapters() == null
                        || Configuration.getConfig().getJson().getGsonAdapters().getGsonAdapters() == null) {
            // If any link from config to json to gsonAdapters to the adapter list is null, no
            // adapter is registered and only a fine-level message is logged.
            JsonUtils.logger.logFine("no Json adapter is registered to gson. Default adapter would be used");
        } else {
            List<GsonAdapter> gsonAdapters = Configuration.getConfig().getJson().getGsonAdapters().getGsonAdapters();
            for (GsonAdapter gsonAdapter : gsonAdapters) {
                try {
                    // Each entry names one target class and a list of adapter classes, and each
                    // adapter is registered against that target; names are trimmed so surrounding
                    // whitespace does not break the lookup. A missing class ends that entry at the
                    // failure point, keeps adapters already registered and moves on: target A with
                    // adapters [B, Missing, C] registers only B.
                    Class<?> clazz = Class.forName(gsonAdapter.getClassName().trim());
                    for (String adapterClassName : gsonAdapter.getAdapterClassNames())
                        JsonUtils.registerTypeAdapter(clazz, Class.forName(adapterClassName.trim()));
                } catch (ClassNotFoundException e) {
                    JsonUtils.logger.logError("JsonAdapter Registration: cannot find class " + gsonAdapter.getClassName());
                }
            }
        }

        // initialize certificates;
        initializeNetworkConfig(sdkConfig);

        // run installers
        runInstallers();

        // initialize dependency injection
        if (initializer != null) {
            initializer.initialize();
        }

        logger.info("IoT SDK Initialized.");
    }

    private static void initializeNetworkConfig(final SDKConfig sdkConfig) {
        // A missing Network or HttpConfig section leaves SSL state untouched, but an HttpConfig
        // without an SSLConfig still goes on and reaches the trust-all branch below with null.
        Network net = sdkConfig.getNetwork();
        if (net == null) {
            // does not require network
            return;
        }

        HTTPConfig httpConfig = net.getHttpConfig();
        if (httpConfig == null) {
            // does not require http
            return;
        }

        SSLConfig sslConfig = httpConfig.getSslConfig();

        // initialize ssl config
        initializeSslConfig(sslConfig);
    }

    private static void initializeSslConfig(final SSLConfig sslConfig) {
        if (sslConfig == null) {
            // With no SSL section, certificate checking is switched to the library's trust-all
            // mode and the method returns, so no hostnames are registered either.
            TrustAllCertificates.installTrustAll();
            return;
        }

        // Each level from AllowedCertificates down to a non-empty Certificate list is required;
        // the first missing one stops init with a ConfigurationException naming its path.
        SSLCertificatesConfig sslCertsConfig = sslConfig.getAllowedCertificates();

        if (sslCertsConfig == null) {
            throw new ConfigurationException("SDKConfig.Network.HttpConfig.SSLConfig.AllowedCertificates is required");
        }

        SSLCertificates sslCerts = sslCertsConfig.getCertificates();

        if (sslCerts == null) {
            throw new ConfigurationException(
                            "SDKConfig.Network.HttpConfig.SSLConfig.AllowedCertificates.SSLCertificates is required");
        }

        List<SSLCertificateConfig> certs = sslCerts.getCertificate();

        if (certs == null || certs.size() <= 0) {
            throw new ConfigurationException(
                            "SDKConfig.Network.HttpConfig.SSLConfig.AllowedCertificates.SSLCertificates.Certificate[] is required");
        }

        for (SSLCertificateConfig certConfig : certs) {
            try {
                String resourcePath = certConfig.getResourcePath();
                Certificate cert;
                // The resource path is checked first, so when both it and url are set the
                // application asset is loaded and url is ignored; url is opened as a local file
                // path.
                if (!Utils.isBlank(certConfig.getResourcePath())) {
                    // load from the application assets
                    try (InputStream assetStream = NetworkAppContext.getInstance().getApplicationContext()
                                    .getResources().getAssets().open(resourcePath)) {
                        cert = CertificateFactory.getInstance("X.509").generateCertificate(assetStream);
                    }
                } else if (!Utils.isBlank(certConfig.getUrl())) {
                    // load from a file path
                    try (FileInputStream stream = FileUtils.openInputStream(new File(certConfig.getUrl()))) {
                        cert = CertificateFactory.getInstance("X.509").generateCertificate(stream);
                    }
                } else {
                    cert = null;
                }

                // no resource path or url given
                if (cert == null) {
                    continue;
                }

                // Each certificate is stored in the shared trust manager's keystore under its
                // configured key, so two entries with the same key leave only the later
                // certificate, and the trust manager is rebuilt after every entry.
                SDKTrustManager trustManager = SSLUtils.trustManager;
                String key = certConfig.getKey();
                try {
                    trustManager.keyStore.setCertificateEntry(key, cert);
                    trustManager.initTrustManager();
                } catch (KeyStoreException e) {
                    throw new RuntimeException(e);
                }
            }
            catch (Exception e) {
                // Any failure while reading, parsing or storing one certificate aborts init, and
                // the certificates added before it stay in the keystore.
                throw new RuntimeException(e);
            }
        }

        // now add in hostnames to allow
        SSLHostnamesConfig sslHostnamesConfig = sslConfig.getAllowedHostnames();

        // Hostnames are optional, but a present AllowedHostnames section must contain Hostnames;
        // each name is added to certList only if not already there, so repeated init calls add no
        // duplicates.
        if (sslHostnamesConfig != null) {
            SSLHostnames sslHostnames = sslHostnamesConfig.getHostnames();
            if (sslHostnames == null) {
                throw new ConfigurationException(
                                "SDKConfig.Network.HttpConfig.SSLConfig.AllowedHostnames.Hostnames is required");
            }
            List<String> hostnames = sslHostnames.getHostname();
            for (String hostname : hostnames) {
                if (!SSLUtils.trustManager.certList.contains(hostname)) {
                    SSLUtils.trustManager.certList.add(hostname);
                }
            }
        }

    }

    /**
     * Entry point to SDK; hides the configuration of the SDK and simply ask
     * customer to call the init method
     * 
     * @return A simple Initializer object that initializes the SDK.
     */
    public static Initializer initializer() {
        return new Initializer();
    }

    private static void runInstallers() {
        IOT iot = Configuration.getConfig().getIot();
        // Without an IOT section, an installer list, or with an empty list, no installer runs.
        if (iot == null || iot.getInstallers() == null) {
            return;
        }

        List<String> installerClassNames = iot.getInstallers().getInstaller();

        if (installerClassNames == null || installerClassNames.size() <= 0) {
            return;
        }

        Class<?> installerCls;
        Installer installer = null;
        // Each class is created through its public no-argument constructor and install runs only
        // when isInstalled reports false; a failure is logged and the loop goes on, so [A,
        // Missing, B] still runs A and B.
        for (String installerClassName : installerClassNames) {
            try {
                installerCls = Class.forName(installerClassName);
                installer = (Installer) installerCls.newInstance();
                if (!installer.isInstalled()) {
                    installer.install();
                }
            }
            catch (Exception e) {
                // supress exception; but will log it
                if (logger != null) {
                    Level level = Level.SEVERE;
                    if (logger.isLoggable(level)) {
                        logger.log(logger.createRecord(level, "Skylight_Unable to run installer: %s", e,
                                        new Object[] {installerClassName}));
                    }
                }
                else {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects settings without checking them until init; each usingConfig call replaces the
     * previous config, so the last one wins.
     */
    public static class Initializer {
        private SDKConfig sdkConfig = null;
        private DependencyInitializer initializer = null;

        public void init() {
            IOTMain.init(sdkConfig, initializer);
        }

        public Initializer usingDependencyInitializer(DependencyInitializer initializer) {
            this.initializer = initializer;
            return this;
        }

        public Initializer usingConfig(String config) {
            Persister p = new Persister();
            try {
                // Simple XML's Persister parses the XML text into an SDKConfig; any parse or
                // mapping error comes back as a GeneralException.
                this.sdkConfig = p.read(SDKConfig.class, config);
            }
            catch (Exception ex) {
                throw new GeneralException(ex);
            }
            return this;
        }

        public Initializer usingConfig(File f) {
            try {
                // Reads the whole file with the platform's default charset and passes the text on
                // to the String overload.
                return usingConfig(FileUtils.readFileToString(f));
            }
            catch (IOException ioe) {
                throw new GeneralException(ioe);
            }
        }

        /**
         * Takes an already built SDKConfig as is, with no parsing or checks.
         */
        public Initializer usingConfig(SDKConfig config) {
            this.sdkConfig = config;
            return this;
        }
    }

}
