/*
 * Serves the cloud requests on one HTTP context bound to 127.0.0.1. handle sends GET requests and
 * /resetPassword to page, /device/bind to bind, form or multipart posts to feedback or upload, and
 * every other post, after an optional HMAC signature check, to call. call switches on the method
 * name, taken from the last path segment or from a method/params envelope. A CloudError still
 * answers HTTP 200 with its error_code and msg, while a RuntimeException gives 400. Accounts,
 * sessions, devices and files sit in maps that all handler threads share, keyed by lowercased
 * e-mail, token, device id and file name. Most account and device methods first need a session
 * token, which auth checks against its expiry, and device methods go through bound, which refuses
 * a device that another account owns.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's cloud, which can't be had here: a small HTTP server on this machine.
 * It keeps accounts, their e-mail verification, tokens, the cameras bound to each account and the
 * uploaded avatars and settings in memory, answers the requests that the app's
 * AppServerHttpClient sends ({"error_code", "msg", "result"} replies), takes the bind request of
 * a camera, and passes the app's device requests on to the camera that bound itself. E-mails
 * (verification, password reset, feedback) go to an outbox that is printed and can be read.
 * Start: mvn exec:java -Dexec.mainClass=stub.cloud.CloudStandIn [-Dcloud.port=18080]
 */
public final class CloudStandIn {
    static final int INVALID_EMAIL = -20200;
    static final int ACCOUNT_NOT_FOUND = -20600;
    static final int WRONG_PASSWORD = -20601;
    static final int NOT_VERIFIED = -20602;
    static final int EMAIL_TAKEN = -20621;
    static final int ALREADY_VERIFIED = -20623;
    static final int TOKEN_INVALID = -20651;
    static final int BOUND_ELSEWHERE = -20506;
    static final int DEVICE_OFFLINE = -20571;
    static final int INVALID_ALIAS = -20572;
    static final int NOT_BOUND = -20580;
    static final int PARAMETER_MISSING = -20104;
    static final int NO_SUCH_APP = -23001;

    private final HttpServer server;
    private final long tokenLifetimeMillis;
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> appReleases = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> firmwares = new ConcurrentHashMap<>();
    private final List<String> outbox = Collections.synchronizedList(new ArrayList<String>());

    static final class Account {
        String email;
        String password;
        String nickname;
        String regionCode;
        String countryCode;
        String regTime;
        String accountId;
        String avatarUrl;
        String appConfig;
        String code;
        boolean verified;
        JsonObject pushInfo;
        JsonElement subscribeMsgType;
    }

    static final class Session {
        Account account;
        long expiry;
    }

    static final class Device {
        JsonObject info;
        Account owner;
        String alias;
        String relayUrl;
        String avatarUrl;
        String featureInfo;
    }

    static final class CloudError extends Exception {
        final int code;

        CloudError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        CloudStandIn cloud = new CloudStandIn(Integer.getInteger("cloud.port", 18080));
        System.out.println("Cloud stand-in listening at " + cloud.url());
    }

    public CloudStandIn(int port) throws IOException {
        this(port, 2 * 60 * 60 * 1000L);
    }

    public CloudStandIn(int port, long tokenLifetimeMillis) throws IOException {
        this.tokenLifetimeMillis = tokenLifetimeMillis;
        // The app signs its requests with these (AppEnvironment's access key and secret).
        secrets.put(System.getProperty("cloud.accessKey", "YOUR_ACCESS_KEY"), System.getProperty("cloud.secret", "YOUR_SECRET"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The last mail sent to this address, as "To: ..\nSubject: ..\n\nbody", or null. */
    public String lastMailTo(String email) {
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (outbox.get(i).startsWith("To: " + email + "\n")) {
                    return outbox.get(i);
                }
            }
        }
        return null;
    }

    /** Lists a release of an app in the store's catalogue that getNewestAppVersion answers from. */
    public void publishApp(String packageName, int versionCode, String versionName, int updateType, String log) {
        JsonObject release = new JsonObject();
        release.addProperty("versionCode", versionCode);
        release.addProperty("versionName", versionName);
        release.addProperty("appUpdateType", updateType);
        release.addProperty("versionLog", log);
        release.addProperty("appUrl", url() + "/apps/" + packageName);
        release.addProperty("size", "0");
        appReleases.put(packageName, release);
    }

    /** Lists a firmware for a hardware id, which getIntlFwVersions offers to cameras on older ones. */
    public void publishFirmware(String hwId, String fwVer, String title, String log) {
        JsonObject firmware = new JsonObject();
        firmware.addProperty("fwType", 0);
        firmware.addProperty("fwVer", fwVer);
        firmware.addProperty("fwTitle", title);
        firmware.addProperty("fwReleaseLog", log);
        firmware.addProperty("fwReleaseDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        firmware.addProperty("fwUrl", url() + "/firmware/" + hwId + "/" + fwVer);
        firmware.addProperty("fwLocation", 0);
        firmwares.computeIfAbsent(hwId, k -> Collections.synchronizedList(new ArrayList<JsonObject>())).add(firmware);
    }

    /**
     * A camera's event (Motion, Sound, ...) as the cloud pushes it: for each bound camera whose
     * account registered a phone (postPushInfo), the message's data, by the phone's push token.
     * Throws, saying why, when no phone is registered or no registered account has a camera.
     */
    public Map<String, Map<String, String>> push(String type) {
        Map<String, Map<String, String>> messages = new HashMap<>();
        List<String> registered = new ArrayList<>();
        for (Account account : accounts.values()) {
            String token = account.pushInfo == null ? null
                    : str(account.pushInfo, account.pushInfo.has("deviceToken") ? "deviceToken" : "mobileId");
            if (token == null || token.isEmpty()) {
                continue;
            }
            registered.add(account.email);
            for (Device device : devices.values()) {
                if (device.owner == account) {
                    Map<String, String> data = new HashMap<>();
                    data.put("msgType", type);
                    data.put("deviceId", device.info.get("deviceId").getAsString());
                    data.put("alias", account.email);
                    data.put("msgId", UUID.randomUUID().toString());
                    data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                    data.put("localTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    data.put("title", type + " detected");
                    data.put("content", device.alias + " detected " + type.toLowerCase(Locale.ROOT) + ".");
                    messages.put(token, data);
                }
            }
        }
        if (registered.isEmpty()) {
            throw new IllegalStateException("no phone is registered for push (the app registers after login)");
        }
        if (messages.isEmpty()) {
            throw new IllegalStateException("no camera is bound to " + String.join(", ", registered));
        }
        return messages;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        try {
            if ("GET".equals(exchange.getRequestMethod()) || path.equals("/resetPassword")) {
                page(exchange, base, path, query, body);
                return;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("error_code", 0);
            if (path.equals("/device/bind")) {
                bind(json(body));
            } else if (contentType.startsWith("multipart/form-data") || contentType.startsWith("application/x-www-form-urlencoded")) {
                Map<String, byte[]> parts = contentType.startsWith("multipart")
                        ? parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9))
                        : toBytes(parseForm(new String(body, StandardCharsets.UTF_8)));
                if (parts.containsKey("REQUEST")) {
                    reply.addProperty("msg", feedback(parts));
                } else {
                    reply.add("result", upload(base, lastSegment(path), query, parts));
                }
            } else {
                JsonObject request = json(body);
                String method = lastSegment(path);
                JsonObject params = request;
                // Requests without a path carry their method name and params in an envelope.
                if (request.has("method") && request.has("params")) {
                    method = request.get("method").getAsString();
                    params = request.getAsJsonObject("params");
                }
                String authorization = exchange.getRequestHeaders().getFirst("X-Authorization");
                if (authorization != null && !signatureMatches(authorization, exchange.getRequestHeaders().getFirst("Content-MD5"), body, path)) {
                    send(exchange, 401, "text/plain", "Signature mismatch".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply.add("result", call(base, method, params, query));
            }
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (CloudError e) {
            JsonObject reply = new JsonObject();
            reply.addProperty("error_code", e.code);
            reply.addProperty("msg", e.getMessage());
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject call(String base, String method, JsonObject p, Map<String, String> query) throws CloudError {
        JsonObject result = new JsonObject();
        Account account;
        Device device;
        switch (method) {
            case "register":
                register(base, p);
                break;
            case "resendRegEmail":
                account = existing(str(p, "email"));
                if (account.verified) {
                    throw new CloudError(ALREADY_VERIFIED, "Account already activated");
                }
                mailVerification(base, account);
                break;
            case "getAccountStatusAndUrl":
                account = accounts.get(key(str(p, "cloudUserName")));
                result.addProperty("status", account == null ? 0 : account.verified ? 1 : 3);
                result.addProperty("lockedMinutes", "0");
                result.addProperty("deletePending", 0);
                addUrls(result, base);
                break;
            case "login":
                return login(base, p, query);
            case "logout":
                auth(query);
                sessions.remove(query.get("token"));
                break;
            case "getAccountInfo":
                account = auth(query);
                result.addProperty("accountId", account.accountId);
                result.addProperty("email", account.email);
                result.addProperty("nickname", account.nickname);
                result.addProperty("regTime", account.regTime);
                result.addProperty("avatarUrl", account.avatarUrl);
                result.addProperty("countryCode", account.countryCode);
                result.addProperty("riskDetected", 0);
                break;
            case "updateAccountInfo":
                account = auth(query);
                if (p.has("nickname")) {
                    account.nickname = str(p, "nickname");
                }
                if (p.has("countryCode")) {
                    account.countryCode = str(p, "countryCode");
                }
                break;
            case "modifyCloudPassword":
                account = auth(query);
                if (!account.password.equals(str(p, "oldCloudPassword"))) {
                    throw new CloudError(WRONG_PASSWORD, "Incorrect password");
                }
                account.password = required(p, "newCloudPassword");
                break;
            case "getResetPasswordEmail":
                account = existing(str(p, "email"));
                account.code = UUID.randomUUID().toString();
                mail(account.email, "Reset your password", "Open " + base + "/resetPassword?email="
                        + encode(account.email) + "&code=" + account.code + " to choose a new password.");
                break;
            case "getAppConfigInfo":
                result.addProperty("featureInfo", auth(query).appConfig);
                break;
            case "uploadAppConfigInfo":
                auth(query).appConfig = str(p, "featureInfo");
                break;
            case "getAppServiceUrl":
            case "getWebServiceInfo":
                JsonObject urls = new JsonObject();
                for (JsonElement id : p.has("serviceIds") ? p.getAsJsonArray("serviceIds") : new JsonArray()) {
                    urls.addProperty(id.getAsString(), base);
                }
                result.add("serviceUrls", urls);
                Session session = query.get("token") == null ? null : sessions.get(query.get("token"));
                if (method.equals("getAppServiceUrl") && session != null) {
                    result.addProperty("regionCode", session.account.regionCode);
                }
                break;
            case "postPushInfo":
                auth(query).pushInfo = p;
                break;
            case "subscribeMsg":
                auth(query).subscribeMsgType = p.get("subscribeMsgType");
                break;
            case "getSubscribeMsg":
                account = auth(query);
                result.add("subscribeMsgType", account.subscribeMsgType == null ? new JsonArray() : account.subscribeMsgType);
                break;
            case "getNotice":
                // No notices are published here: the answer has no href.
                break;
            case "sendDocumentEmail":
                String document = str(p, "documentType");
                if (!"PrivacyPolicy".equals(document) && !"TermsOfUse".equals(document)) {
                    throw new CloudError(PARAMETER_MISSING, "Unknown document " + document);
                }
                mail(validEmail(p), document, "The document " + document + " that you asked for.");
                break;
            case "getNewestAppVersion":
                JsonObject release = appReleases.get(String.valueOf(str(p, "appPackageName")));
                if (release == null) {
                    throw new CloudError(NO_SUCH_APP, "No such app");
                }
                return release;
            case "getIntlFwVersions":
                auth(query);
                JsonArray newer = new JsonArray();
                // Without its hardware id, a bound camera's is the one it bound with.
                String hwId = str(p, "hwId");
                Device bound = devices.get(String.valueOf(str(p, "deviceId")));
                if (hwId == null && bound != null && bound.info.has("hwId")) {
                    hwId = bound.info.get("hwId").getAsString();
                }
                for (JsonObject firmware : firmwares.getOrDefault(String.valueOf(hwId), new ArrayList<JsonObject>())) {
                    if (compareVersions(firmware.get("fwVer").getAsString(), String.valueOf(str(p, "devFwCurrentVer"))) > 0) {
                        newer.add(firmware);
                    }
                }
                result.add("fwVersions", newer);
                break;
            case "getDeviceList":
                account = auth(query);
                JsonArray list = new JsonArray();
                for (Device d : devices.values()) {
                    if (d.owner == account) {
                        list.add(deviceEntry(base, d));
                    }
                }
                result.add("deviceList", list);
                break;
            case "setAlias":
                device = bound(auth(query), str(p, "deviceId"));
                String alias = str(p, "alias");
                if (alias == null || alias.trim().isEmpty()) {
                    throw new CloudError(INVALID_ALIAS, "Invalid alias");
                }
                device.alias = alias;
                break;
            case "unbindDevice":
                device = bound(auth(query), str(p, "deviceId"));
                devices.remove(device.info.get("deviceId").getAsString());
                try {
                    relay(device, JsonParser.parseString("{\"command\":\"UNBIND\"}"));
                } catch (CloudError e) {
                    // an offline camera stays bound in its own eyes
                }
                break;
            case "passthrough":
                device = bound(auth(query), str(p, "deviceId"));
                result.add("responseData", relay(device, p.get("requestData")));
                break;
            case "getDeviceInfo":
                return deviceEntry(base, bound(auth(query), str(p, "deviceId")));
            case "getDeviceConfigInfo":
                account = auth(query);
                JsonArray infos = new JsonArray();
                for (JsonElement id : p.has("deviceIdList") ? p.getAsJsonArray("deviceIdList") : new JsonArray()) {
                    // Like the uploads, an id that the account doesn't own is refused, not left out.
                    Device d = bound(account, id.getAsString());
                    JsonObject info = new JsonObject();
                    info.addProperty("deviceId", id.getAsString());
                    info.addProperty("featureInfo", d.featureInfo);
                    if (p.has("avatarNeeded") && p.get("avatarNeeded").getAsBoolean()) {
                        info.addProperty("avatarUrl", d.avatarUrl);
                    }
                    infos.add(info);
                }
                result.add("deviceConfigInfo", infos);
                break;
            case "uploadDeviceConfigInfo":
                bound(auth(query), str(p, "deviceId")).featureInfo = str(p, "featureInfo");
                break;
            default:
                throw new CloudError(PARAMETER_MISSING, "Unknown method " + method);
        }
        return result;
    }

    private static String validEmail(JsonObject p) throws CloudError {
        String email = str(p, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new CloudError(INVALID_EMAIL, "Invalid email");
        }
        return email;
    }

    private void register(String base, JsonObject p) throws CloudError {
        String email = validEmail(p);
        Account account = new Account();
        account.email = email.trim();
        account.password = required(p, "cloudPassword");
        account.nickname = str(p, "nickname");
        account.regionCode = str(p, "regionCode");
        account.regTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        account.accountId = Integer.toString(accounts.size() + 1);
        if (accounts.putIfAbsent(key(email), account) != null) {
            throw new CloudError(EMAIL_TAKEN, "Email already exists");
        }
        mailVerification(base, account);
    }

    private JsonObject login(String base, JsonObject p, Map<String, String> query) throws CloudError {
        String password = str(p, "cloudPassword");
        // A login without a password renews the session of the token it carries.
        if (password == null || password.isEmpty()) {
            auth(query);
            return new JsonObject();
        }
        Account account = existing(str(p, "cloudUserName"));
        if (!account.password.equals(password)) {
            throw new CloudError(WRONG_PASSWORD, "Incorrect password");
        }
        if (!account.verified) {
            throw new CloudError(NOT_VERIFIED, "Account not activated");
        }
        Session session = new Session();
        session.account = account;
        session.expiry = System.currentTimeMillis() + tokenLifetimeMillis;
        String token = UUID.randomUUID().toString();
        sessions.put(token, session);
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", "0");
        result.addProperty("token", token);
        if (p.has("refreshTokenNeeded") && p.get("refreshTokenNeeded").getAsBoolean()) {
            result.addProperty("refreshToken", UUID.randomUUID().toString());
        }
        result.addProperty("email", account.email);
        result.addProperty("nickname", account.nickname);
        result.addProperty("regTime", account.regTime);
        result.addProperty("avatarUrl", account.avatarUrl);
        result.addProperty("regionCode", account.regionCode);
        result.addProperty("riskDetected", 0);
        addUrls(result, base);
        return result;
    }

    /** A camera binds itself to the account whose credentials the app gave it. */
    private void bind(JsonObject p) throws CloudError {
        Account account = existing(str(p, "cloudUserName"));
        if (!account.password.equals(str(p, "cloudPassword"))) {
            throw new CloudError(WRONG_PASSWORD, "Incorrect password");
        }
        if (!account.verified) {
            throw new CloudError(NOT_VERIFIED, "Account not activated");
        }
        String deviceId = required(p, "deviceId");
        Device device = devices.get(deviceId);
        if (device != null && device.owner != account) {
            throw new CloudError(BOUND_ELSEWHERE, "Device is bound to another account");
        }
        if (device == null) {
            device = new Device();
            device.info = new JsonObject();
        }
        for (String name : new String[]{"deviceId", "deviceMac", "deviceModel", "deviceType", "deviceName", "deviceHwVer", "fwVer", "hwId", "fwId", "oemId"}) {
            if (p.has(name)) {
                device.info.add(name, p.get(name));
            }
        }
        device.owner = account;
        device.relayUrl = str(p, "relayUrl");
        // A camera that binds itself again (after a firmware update) keeps the name its user gave it.
        if (device.alias == null) {
            device.alias = str(p, "alias") != null ? str(p, "alias") : str(p, "deviceName");
        }
        devices.put(deviceId, device);
    }

    private JsonObject upload(String base, String method, Map<String, String> query, Map<String, byte[]> parts) throws CloudError {
        Account account = auth(query);
        if (parts.isEmpty()) {
            throw new CloudError(PARAMETER_MISSING, "No file");
        }
        Device device = method.equals("uploadDeviceAvatar") ? bound(account, query.get("deviceId")) : null;
        if (device == null && !method.equals("uploadAccountAvatar")) {
            throw new CloudError(PARAMETER_MISSING, "Unknown upload " + method);
        }
        String name = UUID.randomUUID() + ".jpg";
        files.put(name, parts.values().iterator().next());
        String avatarUrl = base + "/avatar/" + name;
        if (device != null) {
            device.avatarUrl = avatarUrl;
        } else {
            account.avatarUrl = avatarUrl;
        }
        JsonObject result = new JsonObject();
        result.addProperty("avatarUrl", avatarUrl);
        return result;
    }

    /** The feedback form is an e-mail request: it is sent to the feedback service, copied to cc. */
    private String feedback(Map<String, byte[]> parts) {
        StringBuilder text = new StringBuilder();
        text.append("From: ").append(text(parts, "DATA[email]")).append("\nCc: ").append(text(parts, "DATA[cc]"))
                .append("\n\n").append(text(parts, "DATA[content]"));
        int attachments = 0;
        for (String name : parts.keySet()) {
            if (!name.startsWith("DATA[") && !name.equals("REQUEST")) {
                attachments++;
            }
        }
        text.append("\n\n[").append(attachments).append(" attachment(s)]");
        mail(text(parts, "DATA[service]"), text(parts, "DATA[subject]"), text.toString());
        return "Feedback sent";
    }

    /** Passes the app's request to the camera and gives back the camera's JSON reply. */
    private JsonElement relay(Device device, JsonElement requestData) throws CloudError {
        if (device.relayUrl == null) {
            throw new CloudError(DEVICE_OFFLINE, "Device is offline");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(device.relayUrl).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.valueOf(requestData).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new CloudError(DEVICE_OFFLINE, "Device is offline");
        }
    }

    private JsonObject deviceEntry(String base, Device device) {
        JsonObject entry = device.info.deepCopy();
        entry.addProperty("alias", device.alias);
        entry.addProperty("role", 0);
        entry.addProperty("status", online(device) ? 1 : 0);
        entry.addProperty("isSameRegion", true);
        entry.addProperty("appServerUrl", base);
        entry.addProperty("appServerUrlV2", base);
        return entry;
    }

    /** A camera is online while its relay takes connections. */
    private static boolean online(Device device) {
        if (device.relayUrl == null) {
            return false;
        }
        URI relay = URI.create(device.relayUrl);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(relay.getHost(), relay.getPort() < 0 ? 80 : relay.getPort()), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Browser pages: the links of the e-mails and the uploaded avatars. */
    private void page(HttpExchange exchange, String base, String path, Map<String, String> query, byte[] body) throws IOException, CloudError {
        String text;
        if (path.startsWith("/avatar/") && files.containsKey(path.substring(8))) {
            send(exchange, 200, "image/jpeg", files.get(path.substring(8)));
            return;
        } else if (path.equals("/verify")) {
            Account account = existing(query.get("email"));
            if (account.code == null || !account.code.equals(query.get("code"))) {
                text = "This link is no longer valid.";
            } else {
                account.verified = true;
                account.code = null;
                text = "Your account is activated.";
            }
        } else if (path.equals("/resetPassword")) {
            Account account = existing(query.get("email"));
            String password = parseForm(new String(body, StandardCharsets.UTF_8)).get("password");
            if (account.code == null || !account.code.equals(query.get("code"))) {
                text = "This link is no longer valid.";
            } else if (password == null || password.isEmpty()) {
                text = "<form method=\"post\"><input type=\"password\" name=\"password\"><button>Reset</button></form>";
            } else {
                account.password = password;
                account.code = null;
                // The mailed link proves the address, as the activation link does.
                account.verified = true;
                text = "Your password is changed.";
            }
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "text/html; charset=UTF-8", ("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void mailVerification(String base, Account account) {
        account.code = UUID.randomUUID().toString();
        mail(account.email, "Activate your account", "Open " + base + "/verify?email=" + encode(account.email)
                + "&code=" + account.code + " to activate your account.");
    }

    private void mail(String to, String subject, String body) {
        String mail = "To: " + to + "\nSubject: " + subject + "\n\n" + body;
        outbox.add(mail);
        System.out.println("[cloud stand-in mail]\n" + mail);
    }

    private boolean signatureMatches(String authorization, String contentMd5, byte[] body, String path) {
        Map<String, String> fields = new HashMap<>();
        for (String field : authorization.split(",\\s*")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
            }
        }
        String secret = secrets.get(fields.get("AccessKey"));
        try {
            String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body.length == 0 ? "{}".getBytes(StandardCharsets.UTF_8) : body));
            if (secret == null || !md5.equals(contentMd5)) {
                return false;
            }
            // The app signs its Content-MD5, timestamp, nonce and path, one per line.
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] signature = mac.doFinal((contentMd5 + "\n" + fields.get("Timestamp") + "\n" + fields.get("Nonce") + "\n" + path).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : signature) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(fields.get("Signature"));
        } catch (Exception e) {
            return false;
        }
    }

    private Account auth(Map<String, String> query) throws CloudError {
        Session session = query.get("token") == null ? null : sessions.get(query.get("token"));
        if (session == null || session.expiry < System.currentTimeMillis()) {
            throw new CloudError(TOKEN_INVALID, "Token expired");
        }
        return session.account;
    }

    private Account existing(String email) throws CloudError {
        Account account = email == null ? null : accounts.get(key(email));
        if (account == null) {
            throw new CloudError(ACCOUNT_NOT_FOUND, "Account not found");
        }
        return account;
    }

    private Device bound(Account account, String deviceId) throws CloudError {
        Device device = deviceId == null ? null : devices.get(deviceId);
        if (device == null || device.owner != account) {
            throw new CloudError(NOT_BOUND, "Device is not bound to this account");
        }
        return device;
    }

    private static void addUrls(JsonObject result, String base) {
        result.addProperty("appServerUrl", base);
        result.addProperty("appServerUrlV2", base);
        result.addProperty("accountApiUrl", base);
    }

    /** Compares dotted version numbers part by part, ignoring a suffix such as " Build 5". */
    static int compareVersions(String a, String b) {
        String[] x = a.split(" ")[0].split("\\.");
        String[] y = b.split(" ")[0].split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String str(JsonObject p, String name) {
        return p.has(name) && !p.get(name).isJsonNull() ? p.get(name).getAsString() : null;
    }

    private static String required(JsonObject p, String name) throws CloudError {
        String value = str(p, name);
        if (value == null || value.isEmpty()) {
            throw new CloudError(PARAMETER_MISSING, "Missing " + name);
        }
        return value;
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static JsonObject json(byte[] body) {
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : "";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static Map<String, byte[]> toBytes(Map<String, String> form) {
        Map<String, byte[]> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            parts.put(entry.getKey(), entry.getValue().getBytes(StandardCharsets.UTF_8));
        }
        return parts;
    }

    /** Splits a multipart body into its parts by name; a part's content loses its closing line break. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
