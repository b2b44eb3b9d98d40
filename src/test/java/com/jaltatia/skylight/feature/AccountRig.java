package com.jaltatia.skylight.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.manage.LinkieCacheManager;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.RegisterRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import listener.SafeClickListener;
import stub.cloud.CloudStandIn;

/**
 * The account screens' tests run the app as a user does: from WelcomeActivity, against the cloud
 * stand-in on this machine.
 */
public final class AccountRig {
    public static final String PASSWORD = "Secret123";

    public final CloudStandIn cloud;

    public AccountRig() throws Exception {
        cloud = new CloudStandIn(0);
        System.setProperty("skylight.cloud.url", cloud.url());
        // Each test has a new application; drop what the last one left in static fields.
        PreferenceHelper.instance = null;
        AppContext.userContext = null;
        SafeClickListener.lastClickTime = 0;
        // The cloud client keeps each account's server address in memory too.
        for (String email : new String[]{"ann@example.com", "bob@example.com", "cid@example.com"}) {
            AppCloudUrlContext.removeCurrentAppServerUrl(email);
        }
    }

    public void stop() {
        cloud.stop();
        // The next test is a new install: the camera modules that this app kept in memory and in
        // its cache folder (which the cache manager keeps for the whole run) go too.
        LinkieManager.modulesCache.clear();
        File[] cached = new File(LinkieCacheManager.getInstance().cacheDir).listFiles();
        for (File file : cached == null ? new File[0] : cached) {
            file.delete();
        }
        System.clearProperty("skylight.cloud.url");
    }

    /** Runs the main looper, with its clock, until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks as a user does, not faster than the screens' click guard lets through. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
    }

    /** Waits for the activity to start the next screen, checks its class and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Waits for the activity to start the next screen and checks its class. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        waitFor(() -> {
            // The permission request shows as a started activity without a component.
            while (shadowOf(from).peekNextStartedActivity() != null
                    && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A first start with the storage permission granted: consent, then the start-up check. */
    public static LoginActivity startApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.checkBox.setChecked(true);
        welcome.actionButton.performClick();
        return next(welcome, LoginActivity.class);
    }

    /** An account registered through the app's cloud client, verified through its e-mail link when asked. */
    public void account(String email, boolean verified) throws Exception {
        RegisterRequest request = new RegisterRequest();
        request.setEmail(email);
        request.setPassword(PASSWORD);
        request.setNickname(email.split("@")[0]);
        request.setAppServerUrl(cloud.url());
        IOTResponse response = AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(request).build());
        assertEquals(IOTResponseStatus.SUCCESS, response.getStatus());
        if (verified) {
            openMailLink(email);
        }
    }

    /** Opens the link of the last e-mail the cloud sent to this address, as the user would. */
    public String openMailLink(String email) throws Exception {
        Matcher link = Pattern.compile("https?://\\S+").matcher(cloud.lastMailTo(email));
        assertTrue(link.find());
        try (InputStream in = new URL(link.group()).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The cloud's error code for the account that a token opens: 0 while the token is valid. */
    public int accountInfoError(String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(cloud.url() + "/?token=" + token).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write("{\"method\":\"getAccountInfo\",\"params\":{}}".getBytes(StandardCharsets.UTF_8));
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("error_code").getAsInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static MultiOperationInputLayout input(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static String message(ErrorBar errorBar) {
        return errorBar.messageView.getText().toString();
    }
}
