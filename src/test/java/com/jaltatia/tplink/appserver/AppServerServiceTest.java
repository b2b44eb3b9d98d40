package com.jaltatia.tplink.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.iot.IOTMain;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlRequest;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlResponse;
import com.jaltatia.tplink.appserver.impl.GetAppConfigInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetAppConfigInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetDeviceListRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceListResponse;
import com.jaltatia.tplink.appserver.impl.LoginRequest;
import com.jaltatia.tplink.appserver.impl.LoginResponse;
import com.jaltatia.tplink.appserver.impl.PassthroughRequest;
import com.jaltatia.tplink.appserver.impl.PassthroughResponse;
import com.jaltatia.tplink.appserver.impl.PostPushInfoRequest;
import com.jaltatia.tplink.appserver.impl.RegisterRequest;
import com.jaltatia.tplink.appserver.impl.UploadAppConfigInfoRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appinit.AppServerInitializer;
import stub.camera.CameraStandIn;
import stub.cloud.CloudStandIn;

/**
 * The cloud jobs through AppServerService, set up as the app's start does it, against the cloud
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServerServiceTest {
    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "Secret123";

    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        startCloud(60_000);
    }

    private void startCloud(long tokenLifetimeMillis) throws Exception {
        if (cloud != null) {
            cloud.stop();
        }
        cloud = new CloudStandIn(0, tokenLifetimeMillis);
        // Each test has a new application; the preferences must be its own.
        PreferenceHelper.instance = null;
        System.setProperty("skylight.cloud.url", cloud.url());
        // As WelcomePresenter.initSdk: the shipped SDK configuration and the app's initializer.
        String config = FileUtils.readFileToString(new File("src/main/assets/sdk-config.xml"), "UTF-8");
        // The initializer wires AppServerService's dependencies; send and passthrough rely on
        // AppServerService.getInstance() having been set up here.
        IOTMain.initializer().usingConfig(config).usingDependencyInitializer(new AppServerInitializer()).init();
        // Clears the stored password so that no token renewal can log in again unless a test sets
        // one.
        AppContext.setLoginPassword("");
    }

    @After
    public void stopCloud() {
        cloud.stop();
        System.clearProperty("skylight.cloud.url");
    }

    @Test
    public void deviceListShowsTheCamerasBoundToTheAccount() throws Exception {
        UserContextImpl user = newUser(EMAIL, PASSWORD);
        assertEquals(0, deviceList(user).getData().getListing().size());
        // CAM2 is sent with colons and another model, so both forms of MAC and model are accepted
        // into the listing.
        bindCamera("CAM1", "a0b1c2d3e4f5", "NC200", null);
        bindCamera("CAM2", "A0:B1:C2:D3:E4:F6", "NC450", null);
        // The app lists only its own camera models.
        bindCamera("PLUG", "a0b1c2d3e4f7", "HS100", null);
        newUser("bob@example.com", PASSWORD);
        // Bound to another account, this camera must not show up in Ann's list.
        bindCamera("BOBS", "a0b1c2d3e4f8", "NC200", "bob@example.com");

        List<DeviceContextImpl> devices = deviceList(user).getData().getListing();
        // Two of the five binds: PLUG's model is filtered out and BOBS belongs to Bob.
        assertEquals(2, devices.size());
        // The listing order is not relied on, so CAM1 is picked by its id.
        DeviceContextImpl first = devices.get(0).getDeviceId().equals("CAM1") ? devices.get(0) : devices.get(1);
        // Sent as a0b1c2d3e4f5, the MAC comes back upper-cased and split by colons:
        // A0:B1:C2:D3:E4:F5.
        assertEquals("A0:B1:C2:D3:E4:F5", first.getMacAddress());
        assertTrue(first.isBoundToCloud());
    }

    @Test
    public void signedInAccountUsesTheServerUrlThatLoginReturned() throws Exception {
        UserContextImpl user = newUser(EMAIL, PASSWORD);
        // Once logged in, path requests go to the account's own server, not to the configured one.
        System.setProperty("skylight.cloud.url", "http://127.0.0.1:9");
        assertEquals(IOTResponseStatus.SUCCESS, deviceList(user).getStatus());
        AppCloudUrlContext.removeCurrentAppServerUrl(EMAIL);
        // With the saved URL removed, the request falls back to the configured address and no
        // longer succeeds.
        assertNotEquals(IOTResponseStatus.SUCCESS, deviceList(user).getStatus());
    }

    /** Without a stored password no new token can be had, and the server's error stands. */
    @Test
    public void expiredTokenIsRenewedOnceByLoggingInAgain() throws Exception {
        // Tokens last one second here, and the sleep below of 1100 ms lets the login token expire
        // before the request.
        startCloud(1000);
        UserContextImpl user = newUser(EMAIL, PASSWORD);
        AppContext.setCurrentLoginAccount(EMAIL);
        AppContext.setLoginPassword(PASSWORD);
        Thread.sleep(1100);
        assertEquals(IOTResponseStatus.SUCCESS, deviceList(user).getStatus());
        // The request succeeds with an expired token only if a new login happened, which leaves a
        // token different from the one newUser got.
        assertNotEquals(user.getAccountToken(), AppContext.getLoginToken());
    }

    @Test
    public void passthroughReachesTheCameraThroughTheCloud() throws Exception {
        UserContextImpl user = newUser(EMAIL, PASSWORD);
        CameraStandIn camera = new CameraStandIn(0, 0, "campass");
        try {
            // What the app sends the camera when it sets it up: its login, then the account to bind to.
            String base = "http://127.0.0.1:" + camera.port();
            // The camera's login takes the password Base64-encoded; its JSON reply carries the
            // session token used for the bind below.
            String token = JsonParser.parseString(post(base + "/login.fcgi", "Username=admin&Password="
                    + Base64.getEncoder().encodeToString("campass".getBytes(StandardCharsets.UTF_8))))
                    .getAsJsonObject().get("token").getAsString();
            // Binding through the camera makes the camera, not the test, register itself to the
            // account, so the device list is checked afterward.
            post(base + "/cloud.fcgi", "token=" + token + "&command=bind&username=" + URLEncoder.encode(EMAIL, "UTF-8")
                    + "&password=" + PASSWORD + "&cameraname=Porch");
            assertEquals(camera.deviceId, deviceList(user).getData().getListing().get(0).getDeviceId());

            // The command is relayed by the cloud to the camera, and the camera's reply comes back
            // as a JSON string in responseData.
            IOTResponse<PassthroughResponse> response = passthrough(user, camera.deviceId,
                    "{\"command\":\"LINKIE\",\"content\":{\"smartlife.cam.ipcamera.system\":{\"get_sys_status\":{}}}}");
            assertEquals(IOTResponseStatus.SUCCESS, response.getStatus());
            JsonObject reply = JsonParser.parseString(response.getData().getResponseData()).getAsJsonObject();
            assertEquals(camera.deviceId, reply.getAsJsonObject("responseData").getAsJsonObject("smartlife.cam.ipcamera.system")
                    .getAsJsonObject("get_sys_status").getAsJsonObject("sys_info").get("devid").getAsString());
        } finally {
            camera.stop();
        }
        // Once the camera is stopped, the cloud can no longer reach it, and the test expects error
        // -20571.
        assertEquals(-20571, (int) passthrough(user, camera.deviceId, "{}").getErrorCode());
    }

    private static IOTResponse<PassthroughResponse> passthrough(UserContextImpl user, String deviceId, String command) {
        PassthroughRequest passthrough = new PassthroughRequest();
        passthrough.setRequestData(JsonParser.parseString(command));
        // Goes through passthrough rather than invoke; the device id selects which bound camera
        // the cloud relays to.
        return AppServerService.getInstance().passthrough(
                IOTRequest.builder().withUserContext(user).withDeviceId(deviceId).withRequest(passthrough).build());
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form as its body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
    }

    @Test
    public void accountStatusGivesTheAccountsServer() throws Exception {
        // The status moves from 0 before sign-up, to 3 after registering, to 1 once the
        // verification link has been opened.
        assertEquals(0, accountStatus(EMAIL).getStatus());
        register(EMAIL, PASSWORD);
        assertEquals(3, accountStatus(EMAIL).getStatus());
        open(link(EMAIL, "verify"));
        AccountStatusAndUrlResponse status = accountStatus(EMAIL);
        assertEquals(1, status.getStatus());
        assertEquals(cloud.url(), status.getAccountApiUrl());
    }

    @Test
    public void appConfigurationIsKeptForTheAccount() throws Exception {
        UserContextImpl user = newUser(EMAIL, PASSWORD);
        UploadAppConfigInfoRequest upload = new UploadAppConfigInfoRequest();
        // The upload carries its own full endpoint URL and token, unlike the get below, which uses
        // the user context.
        upload.setAppServerUrl(cloud.url() + "/api/v2/common/uploadAppConfigInfo");
        upload.setCloudUserName(EMAIL);
        upload.setToken(user.getAccountToken());
        upload.setFeatureInfo("{\"liveOrder\":[\"CAM1\"]}");
        assertEquals(IOTResponseStatus.SUCCESS, send(upload, user).getStatus());
        GetAppConfigInfoRequest get = new GetAppConfigInfoRequest();
        get.setCloudUserName(EMAIL);
        // The feature info comes back byte-identical, so it is kept as an opaque string.
        assertEquals("{\"liveOrder\":[\"CAM1\"]}", ((GetAppConfigInfoResponse) send(get, user).getData()).getFeatureInfo());
    }

    @Test
    public void pushTokenIsRegisteredOnlyWhenLoggedIn() throws Exception {
        PostPushInfoRequest push = new PostPushInfoRequest();
        push.setDeviceToken("push-token-1");
        push.setMobileType("ANDROID");
        // Without a user context the push registration is refused with -20651, and with a
        // logged-in user it succeeds.
        assertEquals(-20651, (int) send(push, null).getErrorCode());
        assertEquals(IOTResponseStatus.SUCCESS, send(push, newUser(EMAIL, PASSWORD)).getStatus());
    }

    private AccountStatusAndUrlResponse accountStatus(String email) {
        AccountStatusAndUrlRequest request = new AccountStatusAndUrlRequest();
        request.setCloudUserName(email);
        return (AccountStatusAndUrlResponse) send(request, null).getData();
    }

    private IOTResponse register(String email, String password) {
        RegisterRequest request = new RegisterRequest();
        request.setEmail(email);
        request.setPassword(password);
        request.setNickname(email.split("@")[0]);
        request.setRegionCode("US");
        return send(request, null);
    }

    private IOTResponse<LoginResponse> login(String email, String password) {
        LoginRequest request = new LoginRequest();
        request.setEmail(email);
        request.setPassword(password);
        // No refresh token is asked for, so renewal relies on the stored password.
        request.setRefreshTokenNeeded(Boolean.FALSE);
        return send(request, null);
    }

    /** Signs up, opens the verification link and logs in, keeping the server URLs as LoginResponseHandler does. */
    private UserContextImpl newUser(String email, String password) throws IOException {
        register(email, password);
        open(link(email, "verify"));
        LoginResponse login = login(email, password).getData();
        // Saving both URLs is what routes this account's later requests to the account's own
        // server.
        AppCloudUrlContext.saveCurrentAppServerUrl(email, login.getAccountApiUrl(), login.getAppServerUrlV2());
        AppContext.setLoginToken(login.getToken());
        UserContextImpl user = new UserContextImpl();
        user.setEmail(email);
        user.setAccountToken(login.getToken());
        return user;
    }

    private IOTResponse<GetDeviceListResponse> deviceList(UserContextImpl user) {
        GetDeviceListRequest request = new GetDeviceListRequest();
        // Only camera devices are requested, so other device types stay out of the listing.
        request.setDeviceType("IPCAMERA");
        return send(request, user);
    }

    /** What a camera sends when the app has handed it the account's credentials. */
    private void bindCamera(String deviceId, String mac, String model, String owner) throws IOException {
        JsonObject bind = new JsonObject();
        // A null owner binds to Ann's account, so only Bob's camera needs its owner named.
        bind.addProperty("cloudUserName", owner == null ? EMAIL : owner);
        bind.addProperty("cloudPassword", PASSWORD);
        bind.addProperty("deviceId", deviceId);
        bind.addProperty("deviceMac", mac);
        bind.addProperty("deviceModel", model);
        bind.addProperty("deviceType", "IPCAMERA");
        HttpURLConnection connection = (HttpURLConnection) new URL(cloud.url() + "/device/bind").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(bind.toString().getBytes(StandardCharsets.UTF_8));
        // The reply body must contain error_code 0; any other code fails the bind here, not later
        // in a list assertion.
        assertTrue(new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8).contains("\"error_code\":0"));
    }

    @SuppressWarnings("unchecked")
    private <T> IOTResponse<T> send(Request data, UserContextImpl user) {
        IOTRequest.RequestBuilder builder = IOTRequest.builder().withRequest(data);
        // Register, login, status and push-without-login go out without a user context, which
        // leaves the request anonymous.
        if (user != null) {
            builder.withUserContext(user);
        }
        return AppServerService.getInstance().invoke(builder.build());
    }

    private String link(String email, String page) {
        // The first URL in the last mail whose path ends in the given page with a query, such as a
        // verify link, is used; the assertion fails if the mail has none.
        Matcher matcher = Pattern.compile("http://\\S+/" + page + "\\?\\S+").matcher(cloud.lastMailTo(email));
        assertTrue(matcher.find());
        return matcher.group();
    }

    private static String open(String url) throws IOException {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // body; an empty body makes Scanner throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, and it does not return 0 for this non-empty buffer, so
        // the loop ends only after the last bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
