/*
 * Static helpers that build SDK contexts for tests from a JSON config file and wait on
 * asynchronous SDK calls. loadTestConfig reads the config file's JSON into a TestConfig;
 * getUserContext takes its account, and getIOTContext turns that into an IOTContext through
 * toIOTContext. The config path, base directory and initialized flag are static state shared by
 * these methods, and loading is refused until initialized is true. TestResponseHandler lets a test
 * thread block until a callback reports the final outcome.
 */
package com.jaltatia.test;

import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.context.ContextFactory;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseHandler;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.config.AppServerParams;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.iot.exceptions.GeneralException;
import com.jaltatia.iot.exceptions.IOTRuntimeException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

import org.apache.commons.io.FileUtils;

public class TestUtils {

    private static String baseDir;
    private static File   configFile;
    private static AppServerParams appServerParams;

    private final static SDKLogger logger    = SDKLogger.getInstance(TestUtils.class.getName());
    private final static String    configDir = System.getProperty("sdk.config.dir",
            Utils.getDefaultConfigDir());
    private static String configFileName     = "test-config.json";
    private final static String sdkConfigPath = System.getProperty("sdk.config",
            "sdk-config.xml");
    /**
     * Volatile so a value set on one thread is seen by test threads calling loadTestConfig.
     */
    private static volatile boolean             initialized  = false;
    private static String configOverride = null;

    /**
     * The result is the existence found before any copy, so a call that creates the file from the
     * template still returns false; a null configFile returns false without creating anything.
     */
    private static boolean configFileExists(boolean createIfNeeded) {
        if (configFile == null) {
            return false;
        }
        boolean exists = configFile.exists();
        if (!exists && createIfNeeded) {
            createConfigFromTemplate();
        }
        return exists;
    }

    // Copies the bundled template into place as the test config file.
    private static void createConfigFromTemplate() {
        File configFile = new File(baseDir + "/" + configFileName);
        File configTemplate = new File(baseDir + "/test-config.json.template");
        Utils.copyResource("test", "test-config.json.template");
        try {
            // The static field is pointed at the new path before the copy, so it keeps that path
            // even when the copy throws.
            TestUtils.configFile = configFile;
            FileUtils.copyFile(configTemplate, configFile);
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new IOTRuntimeException(Integer.valueOf(ErrorConstants.IOT_IO_EXCEPTION), e);
        }
    }

    /**
     * Copies only token, email, account id, password and terminal id into a fresh UserContextImpl,
     * so a TestAccount's first and last names are not carried into the context; null input gives
     * null, not a context.
     */
    public static IOTContext toIOTContext(UserContext context) {
        if (context == null) {
            return null;
        }
        UserContextImpl impl = new UserContextImpl();
        impl.setAccountToken(context.getAccountToken());
        impl.setEmail(context.getEmail());
        impl.setAccountId(context.getAccountId());
        impl.setPassword(context.getPassword());
        impl.setTerminalId(context.getTerminalId());
        return ContextFactory.createContext(impl, null);
    }

    /**
     * Checks run in order: uninitialized state throws IOTRuntimeException, and a missing file
     * throws GeneralException without creating it from the template, because the flag passed is
     * false.
     */
    public static TestConfig loadTestConfig() {
        if (!initialized) {
            throw new IOTRuntimeException(Integer.valueOf(ErrorConstants.IOT_DEPENDENT_SERVICE_NOT_INITIALIZED), "TestUtils not initialized");
        }
        if (!configFileExists(false)) {
            throw new GeneralException("test-config json file not found");
        }
        String jsonConfig;
        try {
            // Reads the file again on every call, so edits to it show up on the next load; the
            // single-argument readFileToString uses the platform default charset.
            jsonConfig = FileUtils.readFileToString(configFile);
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage(),e);
            throw new IOTRuntimeException(Integer.valueOf(ErrorConstants.IOT_IO_EXCEPTION), e);
        }
        return JsonUtils.fromJson(TestConfig.class, jsonConfig);
    }

    public static AppServerParams getAppServerParams() {
        return appServerParams;
    }

    public static IOTContext getIOTContext() {
        UserContext ctx = getUserContext();
        return toIOTContext(ctx);
    }

    public static TestResponseHandler getIOTResponseHandler() {
        return new TestResponseHandler();
    }

    /**
     * Each call reloads and parses the config file, so every returned account is a new object.
     */
    public static UserContext getUserContext() {
        TestConfig config = loadTestConfig();
        return config.getAccount();
    }

    /**
     * Response handler whose latch starts at one: the first onComplete, onException or onFailed
     * releases every waiting getter, while onProgress only records the latest response.
     */
    public static class TestResponseHandler extends IOTResponseHandler {

        /**
         * Holds whatever callback ran last, so a progress or second terminal callback arriving
         * after the latch opens overwrites it.
         */
        IOTResponse response;

        CountDownLatch latch = new CountDownLatch(1);

        /**
         * Blocks with no timeout until a terminal callback; if interrupted it restores the
         * interrupt flag and returns the current response, which is null if no callback has run
         * yet.
         */
        public IOTResponse getIOTResponse() {
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            return response;
        }

        /**
         * Waits the same way as getIOTResponse, then returns the stored response as JSON instead
         * of the object.
         */
        public String getResponse() {
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            return JsonUtils.toJson(response);
        }

        @Override
        public void onComplete(IOTResponse response) {
            this.response = response;
            logger.logInfoFormat("Complete: %s", JsonUtils.toJson(response));
            latch.countDown();
        }

        @Override
        public void onException(IOTResponse response) {
            this.response = response;
            logger.logError("Exception: " + JsonUtils.toJson(response));
            latch.countDown();
        }

        @Override
        public void onFailed(IOTResponse response) {
            this.response = response;
            logger.logError("Failed: " + JsonUtils.toJson(response));
            latch.countDown();
        }

        @Override
        public void onProgress(IOTResponse response) {
            this.response = response;
            logger.logInfoFormat("Progress %s", JsonUtils.toJson(response));
        }

    }
}
