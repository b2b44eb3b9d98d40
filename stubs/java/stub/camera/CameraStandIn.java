/*
 * Plays a camera on the loopback address. The constructor reads system properties, starts an HTTP
 * server that routes every path to handle, and starts a daemon thread that answers discovery
 * datagrams. handle dispatches by path: LINKIE commands pass through linkie and call into the
 * in-memory state, which maps module name to method to stored answer, and each set_X merges its
 * arguments into get_X. Each module's object also serves as the lock for that module. SD card
 * format, firmware download and the SMTP test run on their own threads and update the state later.
 * Login tokens gate most endpoints, and a reboot or a password change clears them. Each recording
 * stream registers a queue under its User-Id, and control requests naming that id are queued for
 * the stream loop.
 */
package stub.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Camera stand-in: a plain camera on this machine (127.0.0.1) for the app's local protocol.
 * <ul>
 * <li>Discovery: answers the UDP datagram {"method":"discover"} on its discovery port with its
 * identity (mac, ip, web_port, alias, device_type, device_id, versions, model, bind, network).</li>
 * <li>HTTP on its web port: login.fcgi (Username, base64 Password -> token; a wrong password
 * answers error 1011), LINKIE.fcgi (token, base64 JSON content: for each module and method,
 * get_* answers the stored values, set_* stores them; get_modules and get_opts tell the modules
 * and options it offers; system status, alias, reboot, firmware download, SD card format, PTZ
 * moves, schedules and the SMTP test are done on its state), setEncryptKey.fcgi, setpass.fcgi,
 * wireless_scan/_get/_set/_enable.fcgi (its networks), cloud.fcgi (bind through the cloud
 * stand-in named by skylight.cloud.url; it registers its MAC as hex digits alone, as the app
 * reads a cloud record) and /relay, the endpoint the cloud stand-in passes the app's device
 * requests to (LINKIE and the older commands; UPDATE_FW downloads a firmware as
 * set_download_firmware does: the camera then runs the url's version and tells the cloud).</li>
 * <li>Streams on the same port: live (stream/live/*) and recordings (vod/stream), multipart
 * parts of generated JPEG frames and 16-bit PCM (audio/wav); pictures (vod/picture) sent as
 * file fragments on request; talk audio (speaker/audio/mpegmp2block) is read and counted.
 * Streams need the login's Basic authorization; a wrong one answers 401. Their header names go
 * out exactly (User-Id, X-Encrypt-Type) and talk is read from the connection, which needs the JVM
 * flags --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED and
 * --add-opens jdk.httpserver/sun.net.httpserver=ALL-UNNAMED (the tests' argLine has them).</li>
 * </ul>
 * State lives in memory. Start: {@code mvn exec:java -Dexec.mainClass=stub.camera.CameraStandIn}
 * (system properties camera.port, default 18081; camera.discoveryPort, default 20002;
 * camera.password, default admin; camera.mac; camera.model, default NC200; camera.firmware;
 * camera.wired; camera.networks, default "Home:secret123,Cafe:" (SSID:key, empty key = open; a
 * wireless camera starts on the first);
 * camera.softAp with camera.softApAddress, default 127.0.0.2: it starts as its own access point
 * there, the app's skylight.softap.address), or {@code new CameraStandIn(0, 0, "pw")} in tests.
 */
public class CameraStandIn {

    public static final String DOMAIN = "smartlife.cam.ipcamera.";
    public static final int FRAME_INTERVAL_MS = 200;

    public final HttpServer server;
    public final DatagramSocket discovery;
    public final String mac;
    public final String deviceId;
    public volatile String password;
    public final Map<String, JsonObject> state = new ConcurrentHashMap<>();
    public final Map<String, Boolean> tokens = new ConcurrentHashMap<>();
    public final Map<String, LinkedBlockingQueue<String[]>> sessions = new ConcurrentHashMap<>();
    public volatile String encryptKey;
    public volatile String encryptSession;
    public volatile int reboots;
    public volatile long talkBytes;
    public volatile int talkers;
    public volatile int framesServed;
    public volatile String alias = "Stand-in camera";
    public final String model;
    /** Its firmware version; a firmware download (UPDATE_FW, set_download_firmware) replaces it. */
    public volatile String firmware;
    public final boolean wired;
    /** Set once cloud.fcgi bound the camera to an account; the bind it sent, which it repeats after a firmware update. */
    public volatile boolean bound;
    public volatile JsonObject binding;
    /** The Wi-Fi networks around it, SSID -> key ("" for an open one), and the one it joined. */
    public final Map<String, String> networks = new LinkedHashMap<>();
    public volatile String joinedSsid;
    /** In soft AP mode it answers at softApAddress until it joined a network. */
    public volatile boolean apMode;
    public final String softApAddress;
    public HttpServer apServer;
    public final java.util.List<JsonObject> schedules = new java.util.ArrayList<>();
    public int nextScheduleId = 1;
    public volatile long smtpTestStarted;

    public CameraStandIn(int port, int discoveryPort, String password) throws IOException {
        this.password = password;
        this.mac = System.getProperty("camera.mac", "50-C7-BF-00-00-01");
        this.deviceId = "8000" + mac.replace("-", "") + "0000000000000000000000";
        this.model = System.getProperty("camera.model", "NC200");
        this.firmware = System.getProperty("camera.firmware", "2.3.0 Build 1");
        this.wired = Boolean.getBoolean("camera.wired");
        this.apMode = Boolean.getBoolean("camera.softAp");
        this.softApAddress = System.getProperty("camera.softApAddress", "127.0.0.2");
        for (String network : System.getProperty("camera.networks", "Home:secret123,Cafe:").split(",")) {
            int colon = network.indexOf(':');
            if (colon > 0) {
                networks.put(network.substring(0, colon), network.substring(colon + 1));
            }
        }
        // A wireless camera found on the network is on its first Wi-Fi; a soft AP one joins later.
        if (!wired && !apMode && !networks.isEmpty()) {
            joinedSsid = networks.keySet().iterator().next();
        }
        server = serve(InetAddress.getLoopbackAddress(), port);
        if (apMode) {
            apServer = serve(InetAddress.getByName(softApAddress), port());
        }
        discovery = new DatagramSocket(discoveryPort, InetAddress.getLoopbackAddress());
        Thread udp = new Thread(this::answerDiscovery, "camera-stand-in-discovery");
        udp.setDaemon(true);
        udp.start();
        initState();
    }

    private HttpServer serve(InetAddress address, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(address, port), 16);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "camera-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        return http;
    }

    /** The Wi-Fi it is on, as it reports it: none ("") when wired or not joined. */
    private String ssid() {
        return wired || joinedSsid == null ? "" : joinedSsid;
    }

    /** The address it answers at now: the soft AP's until it joined a network. */
    public String ip() {
        return apMode ? softApAddress : "127.0.0.1";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int discoveryPort() {
        return discovery.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        if (apServer != null) {
            apServer.stop(0);
        }
        discovery.close();
    }

    public static void main(String[] args) throws IOException {
        CameraStandIn camera = new CameraStandIn(Integer.getInteger("camera.port", 18081),
                Integer.getInteger("camera.discoveryPort", 20002), System.getProperty("camera.password", "admin"));
        System.out.println("camera stand-in " + camera.model + " " + camera.mac + " on http://" + camera.ip() + ":" + camera.port()
                + ", discovery udp " + camera.discoveryPort());
    }

    /** The settings a new camera has, and the modules and options it offers (get_modules, get_opts). */
    private void initState() {
        String onOff = "{\"type\":\"enum\",\"opts\":[\"on\",\"off\"]}";
        String bool = "{\"type\":\"bool\",\"opts\":[\"true\",\"false\"]}";
        String level = "{\"type\":\"enum\",\"opts\":[\"high\",\"medium\",\"low\"]}";
        String action = "{\"type\":\"action\"}";
        String notifications = "\"notifications\":[\"cloud push\",\"AWS\",\"SMTP\"]";
        module("system", "\"alias_max_len_in_bytes\":32,\"auto_reboot_supported\":\"yes\"",
                "{\"reboot\":" + action + ",\"alias_base64\":{\"type\":\"string\",\"len\":32},\"sys_status\":" + action + "}");
        put("system", "get_auto_reboot", "{\"auto_reboot_enable\":\"off\",\"auto_reboot_done_state\":\"0\",\"auto_reboot_time\":{\"hour\":3,\"min\":0}}");
        module("led", "", "{\"state\":" + onOff + "}");
        put("led", "get_state", "{\"value\":\"on\"}");
        module("dayNight", "", "{\"mode\":{\"type\":\"enum\",\"opts\":[\"auto\",\"day\",\"night\"]}}");
        put("dayNight", "get_mode", "{\"value\":\"auto\"}");
        module("videoControl", "", "{\"quality\":" + level + ",\"rotate\":" + bool + ",\"osd\":" + action + "}");
        put("videoControl", "get_quality", "{\"value\":\"high\"}");
        put("videoControl", "get_rotate", "{\"value\":false}");
        put("videoControl", "get_osd", "{\"osd_enable\":false,\"osd_info\":\"\"}");
        module("motionDetect", "\"matrix_line\":12,\"matrix_col\":16," + notifications,
                "{\"detect_region\":{\"type\":\"array\"},\"is_enable\":" + onOff + ",\"sensitivity\":" + level + "}");
        put("motionDetect", "get_is_enable", "{\"value\":\"on\"}");
        put("motionDetect", "get_sensitivity", "{\"value\":\"medium\"}");
        // The zone as the app writes it: each row's cells as the bits of one value per 8 columns, the first cell
        // highest, then -1; here all 12 x 16 cells are on, as in the app's own default zone.
        put("motionDetect", "get_detect_region", "{\"value\":[" + "255,".repeat(24) + "-1]}");
        module("soundDetect", notifications, "{\"is_enable\":" + onOff + ",\"sensitivity\":" + level
                + ",\"threshold\":{\"type\":\"int\",\"opts\":[\"40\",\"50\",\"60\",\"70\"]},\"threshold_auto\":" + onOff + "}");
        put("soundDetect", "get_is_enable", "{\"value\":\"off\"}");
        put("soundDetect", "get_sensitivity", "{\"value\":\"medium\"}");
        put("soundDetect", "get_threshold", "{\"value\":50}");
        put("soundDetect", "get_threshold_auto", "{\"value\":\"on\"}");
        module("cryingDetect", notifications, "{\"cry_detect_enable\":" + onOff + "}");
        put("cryingDetect", "get_cry_detect_enable", "{\"value\":\"off\"}");
        module("motionTracking", "\"need_MD_enable\":true", "{\"enable\":" + bool + ",\"timeout\":{\"type\":\"int\"}}");
        put("motionTracking", "get_enable", "{\"value\":false}");
        module("schedule", "\"size\":10,\"can_past_midnight\":true,\"operation\":[\"insert\",\"modify\",\"remove\",\"replace\"]",
                "{\"schedule\":" + action + ",\"count\":{\"type\":\"int\",\"opts\":[\"10\"],\"max\":10},\"switches\":" + action + "}");
        put("schedule", "get_switches", "{\"modules\":[{\"user\":\"MD\",\"schedule\":false},{\"user\":\"AD\",\"schedule\":false},{\"user\":\"CD\",\"schedule\":false}]}");
        module("delivery", "", "{\"email_status\":{\"type\":\"struct\",\"is_enable\":" + onOff + ",\"receiver\":{\"type\":\"string\"}},"
                + "\"SMTP_enable\":" + bool + ",\"SMTP_test\":" + action + ",\"SMTP\":{\"type\":\"struct\",\"to_count\":3,\"conf_len\":64,"
                + "\"opts_interval\":[1,2,3,4,5,10,15,30],\"opts_encrypt\":[\"none\",\"SSL\",\"TLS\"]}}");
        put("delivery", "get_email_status", "{\"is_enable\":\"off\",\"receiver\":\"\"}");
        put("delivery", "get_SMTP_enable", "{\"value\":false}");
        put("delivery", "get_SMTP", "{\"mail_hub\":\"\",\"from\":\"\",\"to\":[],\"encrypt\":\"none\",\"interval\":10,\"enable\":false}");
        module("PTZ", "\"axises\":[\"x\",\"y\"],\"lens_angle\":60.0,\"lens_horizontal_angle\":60.0,\"lens_vertical_angle\":34.0,"
                + "\"left_angle\":-170.0,\"right_angle\":170.0,\"top_angle\":35.0,\"bottom_angle\":-35.0,\"use_hardware_limit_switch\":false",
                "{\"basis\":" + action + ",\"coordinate\":" + action + ",\"coordinate_by_offset\":" + action + ",\"all_stop\":" + action
                        + ",\"build_in_patrol\":" + action + "}");
        put("PTZ", "get_basis", "{\"x\":0,\"y\":0,\"min_x\":-170,\"min_y\":-35,\"max_x\":170,\"max_y\":35,\"center_x\":0,\"center_y\":0}");
        module("sdCard", "\"SD_card_type\":\"micro SD\"", "{\"format_sd_card\":{\"type\":\"action\",\"opts_file_system\":[\"FAT32\"]},\"sd_state\":" + action + "}");
        put("sdCard", "get_sd_state", "{\"state\":\"ok\",\"total\":\"8GB\",\"free\":\"6GB\",\"used\":\"2GB\",\"not_read\":0,\"has_read\":0}");
        put("sdCard", "get_format_sd_card", "{\"format_progress\":100,\"is_formatting\":false,\"file_system\":\"FAT32\"}");
        module("upgrade", "", "{\"download_firmware\":" + action + ",\"download_status\":" + action + ",\"download_cancel\":" + action + "}");
        put("upgrade", "get_download_status", "{\"status\":\"idle\",\"ratio\":0}");
        module("dateTime", "", "{\"time_zone\":{\"type\":\"struct\"}}");
        put("dateTime", "get_time_zone", "{\"source\":\"app\",\"timezone\":\"GMT+00:00\",\"area\":\"Europe/London\"}");
        long now = System.currentTimeMillis() / 1000;
        put("storage", "get_record_mode", "{\"value\":\"24hr\"}");
        put("storage", "get_vod_occupied_state", "{\"occupied_state\":\"0\"}");
        put("storage", "get_detect_zone_range", "{\"from_time\":" + (now - 3600) + ",\"to_time\":" + now + "}");
        put("storage", "get_record_zone_range", "{\"from_time\":" + (now - 3600) + ",\"to_time\":" + now + "}");
        String zones = "[{\"start_time\":" + (now - 3000) + ",\"end_time\":" + (now - 2990) + ",\"alarm_type\":\"MD\"},"
                + "{\"start_time\":" + (now - 600) + ",\"end_time\":" + (now - 590) + ",\"alarm_type\":\"AD\"}]";
        put("storage", "get_detect_zone_list", "{\"start_time\":" + (now - 3600) + ",\"end_time\":" + now + ",\"total_number\":2,\"list\":" + zones + "}");
        put("storage", "get_record_zone_list", "{\"start_time\":" + (now - 3600) + ",\"end_time\":" + now + ",\"total_number\":1,"
                + "\"list\":[{\"start_time\":" + (now - 3600) + ",\"end_time\":" + now + ",\"alarm_type\":\"ALL\"}]}");
        put("storage", "get_detect_zone_brief", "{\"value\":" + zones + "}");
        put("storage", "get_record_zone_brief", "{\"value\":[{\"start_time\":" + (now - 3600) + ",\"end_time\":" + now + "}]}");
        String zone = "{\"type\":\"struct\"}";
        String encrypt = "[\"PLAIN\",\"LEAD_AES128CBC\"]";
        module("liveStream", "\"port\":PORT,"
                + "\"audio_video\":[{\"url\":\"stream/live/mixed\",\"resolutions\":[\"640*480\"],\"video_codec\":\"MJPEG\",\"audio_codec\":\"PCM\",\"encrypt\":" + encrypt + "}],"
                + "\"video\":[{\"url\":\"stream/live/video\",\"resolutions\":[\"640*480\"],\"video_codec\":\"MJPEG\",\"encrypt\":" + encrypt + "}],"
                + "\"audio\":[{\"url\":\"stream/live/audio\",\"audio_codec\":\"PCM\",\"encrypt\":" + encrypt + "}]", "{}");
        module("storage", "\"port\":PORT,\"storage_type\":\"sdcard\",\"vod_occupied_supported\":\"yes\","
                + "\"control\":[{\"command\":\"play\",\"url\":\"vod/play\"},{\"command\":\"pause\",\"url\":\"vod/pause\"},"
                + "{\"command\":\"seek\",\"url\":\"vod/play\"},{\"command\":\"heartbeat\",\"url\":\"vod/heartbeat\"},"
                + "{\"command\":\"download\",\"url\":\"vod/download\"},{\"command\":\"fileinfo\",\"url\":\"vod/fileinfo\"},"
                + "{\"command\":\"preview\",\"url\":\"vod/preview\"}],"
                + "\"audio_video\":[{\"url\":\"vod/stream\",\"video_codec\":\"MJPEG\",\"encrypt\":" + encrypt + "}],"
                + "\"download_picture\":[{\"url\":\"vod/picture\",\"encrypt\":" + encrypt + "}]",
                "{\"record_mode\":{\"type\":\"enum\",\"opts\":[\"24hr\",\"detect\"]},\"record_zone\":" + zone + ",\"record_zone_range\":" + zone
                        + ",\"record_zone_brief\":" + zone + ",\"record_zone_list\":" + zone + ",\"detect_zone\":" + zone
                        + ",\"detect_zone_range\":" + zone + ",\"detect_zone_brief\":" + zone + ",\"detect_zone_list\":" + zone
                        + ",\"vod_occupied_state\":" + zone + "}");
        module("speaker", "\"port\":PORT,\"audio\":[{\"url\":\"speaker/audio/mpegmp2block\",\"audio_codec\":\"PCM\",\"encrypt\":[\"PLAIN\"]}]",
                "{\"connect_status\":{\"type\":\"enum\",\"opts\":[\"connected\",\"disconnected\"]}}");
        put("speaker", "get_connect_status", "{\"value\":\"disconnected\"}");
    }

    /** A module's get_modules (name, version 1.0 and the given fields) and get_opts. */
    private void module(String name, String fields, String opts) {
        put(name, "get_modules", "{\"name\":\"" + name + "\",\"version\":\"1.0\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
        put(name, "get_opts", opts);
    }

    private void put(String module, String method, String json) {
        state.computeIfAbsent(module, m -> new JsonObject()).add(method,
                JsonParser.parseString(json.replace("PORT", String.valueOf(server.getAddress().getPort()))));
    }

    private void answerDiscovery() {
        byte[] buffer = new byte[2048];
        while (!discovery.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                discovery.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!text.contains("\"discover\"")) {
                    continue;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("mac", mac);
                reply.addProperty("ip", ip());
                reply.addProperty("web_port", String.valueOf(port()));
                reply.addProperty("alias", alias);
                reply.addProperty("device_type", "IOT.IPCAMERA");
                reply.addProperty("device_id", deviceId);
                reply.addProperty("hw_ver", "1.0");
                reply.addProperty("sw_ver", firmware);
                reply.addProperty("model", model);
                reply.addProperty("bind", bound);
                reply.addProperty("network", wired ? "wired" : "wireless");
                byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
                discovery.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = query(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod()) && !path.startsWith("/speaker") && !path.equals("/relay")) {
                form.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            switch (path) {
                case "/login.fcgi":
                    login(exchange, form);
                    return;
                case "/LINKIE.fcgi":
                    if (!tokens.containsKey(String.valueOf(form.get("token")))) {
                        reply(exchange, 200, "{\"error_code\":403,\"msg\":\"token expired\"}");
                        return;
                    }
                    String content = new String(Base64.getDecoder().decode(form.get("content")), StandardCharsets.UTF_8);
                    reply(exchange, 200, "{\"error_code\":0,\"content\":" + linkie(JsonParser.parseString(content).getAsJsonObject()) + "}");
                    return;
                case "/setEncryptKey.fcgi":
                    encryptKey = form.get("EncryptKey");
                    encryptSession = UUID.randomUUID().toString().replace("-", "");
                    reply(exchange, 200, "{\"errorCode\":0,\"session\":\"" + encryptSession + "\"}");
                    return;
                case "/setpass.fcgi":
                    setPassword(exchange, form);
                    return;
                case "/cloud.fcgi":
                    reply(exchange, 200, bind(form));
                    return;
                case "/relay":
                    relay(exchange);
                    return;
                case "/wireless_scan.fcgi":
                    reply(exchange, 200, scan().toString());
                    return;
                case "/wireless_get.fcgi":
                    reply(exchange, 200, "{\"errorCode\":0,\"WlanStatus\":\"" + (joinedSsid != null ? "Connected" : "Disconnected") + "\"}");
                    return;
                case "/wireless_set.fcgi":
                case "/wireless_enable.fcgi":
                    reply(exchange, 200, wireless(path, form));
                    return;
                case "/ledgetting.fcgi":
                    // Read with the login's session cookie; without it the camera answers 403.
                    String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
                    reply(exchange, 200, tokens.containsKey(cookie.replace("session=", ""))
                            ? "{\"errorCode\":0,\"enable\":" + ("on".equals(value("led", "get_state").getAsString()) ? 1 : 0) + "}" : "{\"errorCode\":403}");
                    return;
                case "/ledsetting.fcgi":
                case "/daynightconf.fcgi":
                case "/setvideoctrls.fcgi":
                    reply(exchange, 200, tokens.containsKey(String.valueOf(form.get("token"))) ? common(path, form) : "{\"errorCode\":403}");
                    return;
                default:
                    stream(exchange, path, form);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "{\"error_code\":-1,\"msg\":\"" + e + "\"}");
        }
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        String given = form.get("Password") == null ? "" : new String(Base64.getDecoder().decode(form.get("Password")), StandardCharsets.UTF_8);
        if (!"admin".equals(form.get("Username")) || !password.equals(given)) {
            reply(exchange, 200, "{\"error_code\":1011,\"msg\":\"wrong user name or password\"}");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, true);
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + token);
        reply(exchange, 200, "{\"error_code\":0,\"token\":\"" + token + "\"}");
    }

    private void setPassword(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!tokens.containsKey(String.valueOf(form.get("token")))) {
            reply(exchange, 200, "{\"error_code\":403}");
            return;
        }
        String old = new String(Base64.getDecoder().decode(String.valueOf(form.get("OldPassword"))), StandardCharsets.UTF_8);
        if (!password.equals(old)) {
            reply(exchange, 200, "{\"error_code\":1011,\"msg\":\"wrong password\"}");
            return;
        }
        password = new String(Base64.getDecoder().decode(form.get("NewPassword")), StandardCharsets.UTF_8);
        tokens.clear();
        reply(exchange, 200, "{\"error_code\":0}");
    }

    /** Answers each module's methods of a LINKIE command; the reply has the command's shape. */
    public JsonObject linkie(JsonObject command) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> module : command.entrySet()) {
            String name = module.getKey().startsWith(DOMAIN) ? module.getKey().substring(DOMAIN.length()) : module.getKey();
            JsonObject methods = new JsonObject();
            JsonObject stored = state.computeIfAbsent(name, m -> new JsonObject());
            for (Map.Entry<String, JsonElement> method : module.getValue().getAsJsonObject().entrySet()) {
                JsonObject args = method.getValue().isJsonObject() ? method.getValue().getAsJsonObject() : new JsonObject();
                methods.add(method.getKey(), call(name, stored, method.getKey(), args));
            }
            result.add(module.getKey(), methods);
        }
        return result;
    }

    private JsonObject call(String module, JsonObject stored, String method, JsonObject args) {
        JsonObject answer = new JsonObject();
        synchronized (stored) {
            if ("get_module_names".equals(method)) {
                answer.addProperty("domain", DOMAIN);
                JsonArray names = new JsonArray();
                state.keySet().forEach(names::add);
                answer.add("names", names);
            } else if ("get_sys_status".equals(method)) {
                answer = systemStatus();
            } else if ("set_alias_base64".equals(method)) {
                alias = new String(Base64.getDecoder().decode(args.get("value").getAsString()), StandardCharsets.UTF_8);
            } else if ("set_reboot".equals(method)) {
                // Nothing restarts here: a reboot only counts itself and drops every login token,
                // so the app must log in again.
                reboots++;
                tokens.clear();
            } else if ("set_download_firmware".equals(method) || "update_fw".equals(method)) {
                downloadFirmware(args.get("url").getAsString());
            } else if ("set_download_cancel".equals(method)) {
                stored.add("get_download_status", JsonParser.parseString("{\"status\":\"idle\",\"ratio\":0}"));
            } else if ("set_format_sd_card".equals(method)) {
                stored.add("get_format_sd_card", JsonParser.parseString("{\"format_progress\":0,\"is_formatting\":true,\"file_system\":\"FAT32\"}"));
                stored.getAsJsonObject("get_sd_state").addProperty("state", "formatting");
                emptyCard();
                new Thread(() -> {
                    progress(stored, "get_format_sd_card", "format_progress",
                            "{\"format_progress\":100,\"is_formatting\":false,\"file_system\":\"FAT32\"}");
                    synchronized (stored) {
                        stored.getAsJsonObject("get_sd_state").addProperty("state", "ok");
                    }
                }).start();
            } else if ("set_SMTP_test".equals(method)) {
                JsonObject test = args.deepCopy();
                test.remove("password_base64");
                test.addProperty("status", "SMTP test underway");
                stored.add("get_SMTP_test", test);
                smtpTestStarted = System.currentTimeMillis();
                new Thread(() -> {
                    String status = smtpTest(args);
                    synchronized (stored) {
                        stored.getAsJsonObject("get_SMTP_test").addProperty("status", status);
                    }
                }).start();
            } else if ("set_coordinate".equals(method) || "set_coordinate_by_offset".equals(method)) {
                JsonObject basis = stored.getAsJsonObject("get_basis");
                boolean offset = method.endsWith("offset");
                // The position jumps at once to the clamped target, with no movement in between.
                // For example, x 160 with offset_x 30 gives 190, which is stored as max_x 170.
                int x = offset ? basis.get("x").getAsInt() + args.get("offset_x").getAsInt() : args.get("x").getAsInt();
                int y = offset ? basis.get("y").getAsInt() + args.get("offset_y").getAsInt() : args.get("y").getAsInt();
                basis.addProperty("x", Math.max(basis.get("min_x").getAsInt(), Math.min(basis.get("max_x").getAsInt(), x)));
                basis.addProperty("y", Math.max(basis.get("min_y").getAsInt(), Math.min(basis.get("max_y").getAsInt(), y)));
            } else if ("set_all_stop".equals(method) || "set_build_in_patrol".equals(method)) {
                // the camera stands still; nothing to keep
            } else if ("get_SMTP_test".equals(method)) {
                answer = stored.has(method) ? stored.getAsJsonObject(method).deepCopy() : answer;
                answer.addProperty("timeliness", (System.currentTimeMillis() - smtpTestStarted) / 1000);
            } else if ("get_opts".equals(method) && stored.has("get_threshold")) {
                // The threshold options begin with the one set: the older app reads that as the camera's.
                answer = stored.getAsJsonObject(method).deepCopy();
                JsonArray opts = new JsonArray();
                opts.add(value(module, "get_threshold").getAsString());
                answer.getAsJsonObject("threshold").getAsJsonArray("opts").forEach(opt -> {
                    if (!opts.contains(opt)) {
                        opts.add(opt);
                    }
                });
                answer.getAsJsonObject("threshold").add("opts", opts);
            } else if ("get_schedule".equals(method)) {
                answer = schedule(args);
            } else if ("set_schedule".equals(method)) {
                setSchedule(args.getAsJsonArray("schedule"));
            } else if ("get_detect_zone_list".equals(method) || "get_detect_zone_brief".equals(method)) {
                answer = detectZones(stored, method, args);
            } else if ("get_message_list".equals(method)) {
                answer = messages(args);
            } else if ("get_message_date_list".equals(method)) {
                answer = messageDays(args);
            } else if ("set_del_multi_message".equals(method)) {
                answer = deleteMessages(args.getAsJsonArray("value"), false);
            } else if ("set_all_message".equals(method) && "delete".equals(args.get("operation").getAsString())) {
                answer = deleteMessages(args.getAsJsonArray("exclude"), true);
            } else if (method.startsWith("get_")) {
                JsonObject value = stored.getAsJsonObject(method);
                if (value != null) {
                    answer = value.deepCopy();
                }
            } else if (method.startsWith("set_")) {
                String getter = "get_" + method.substring(4);
                JsonObject value = stored.has(getter) ? stored.getAsJsonObject(getter) : new JsonObject();
                for (Map.Entry<String, JsonElement> arg : args.entrySet()) {
                    value.add(arg.getKey(), arg.getValue());
                }
                stored.add(getter, value);
            } else {
                answer.addProperty("err_code", -40106);
                answer.addProperty("err_msg", "unknown method " + method);
                return answer;
            }
        }
        answer.addProperty("err_code", 0);
        return answer;
    }

    /** get_sys_status: the camera's identity, network and the current media, LED and SD card state. */
    private JsonObject systemStatus() {
        JsonObject status = new JsonObject();
        JsonObject system = new JsonObject();
        system.addProperty("hwver", "1.0");
        system.addProperty("swver", firmware);
        system.addProperty("model", model);
        system.addProperty("MAC", mac);
        system.addProperty("devid", deviceId);
        system.addProperty("alias", alias);
        status.add("sys_info", system);
        JsonObject network = new JsonObject();
        network.addProperty("IP", ip());
        network.addProperty("type", wired ? "wired" : "wireless");
        network.addProperty("SSID", ssid());
        // The signal strength is a fixed 80 here, not a measured value.
        network.addProperty("signal", 80);
        status.add("net_info", network);
        JsonObject media = new JsonObject();
        media.addProperty("quality", value("videoControl", "get_quality").getAsString());
        media.addProperty("rotate", value("videoControl", "get_rotate").getAsBoolean());
        media.addProperty("resolution", "640*480");
        media.addProperty("day_night", value("dayNight", "get_mode").getAsString());
        status.add("media_info", media);
        JsonObject led = new JsonObject();
        led.addProperty("status", value("led", "get_state").getAsString());
        status.add("led_info", led);
        status.add("sd_info", state.get("sdCard").getAsJsonObject("get_sd_state").deepCopy());
        return status;
    }

    private JsonElement value(String module, String method) {
        return state.get(module).getAsJsonObject(method).get("value");
    }

    /** get_schedule: the kept entries with ids from begin_id to end_id of the asked users. */
    private JsonObject schedule(JsonObject args) {
        int begin = args.has("begin_id") ? args.get("begin_id").getAsInt() : 0;
        int end = args.has("end_id") ? args.get("end_id").getAsInt() : Integer.MAX_VALUE;
        JsonArray users = args.has("user") ? args.getAsJsonArray("user") : null;
        JsonArray list = new JsonArray();
        for (JsonObject entry : schedules) {
            int id = entry.get("id").getAsInt();
            boolean asked = users == null;
            for (JsonElement user : entry.getAsJsonArray("user")) {
                asked |= users != null && users.contains(user);
            }
            if (id >= begin && id <= end && asked) {
                list.add(entry.deepCopy());
            }
        }
        JsonObject value = new JsonObject();
        value.add("value", list);
        JsonObject answer = new JsonObject();
        answer.add("schedule", value);
        return answer;
    }

    /**
     * set_schedule: each entry's operation inserts (new id), modifies or removes by id; the replace
     * entries of one request together are the new list.
     */
    private void setSchedule(JsonArray entries) {
        if (entries == null) {
            return;
        }
        boolean replaced = false;
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            String operation = entry.has("operation") ? entry.remove("operation").getAsString() : "insert";
            if ("replace".equals(operation)) {
                if (!replaced) {
                    schedules.clear();
                    replaced = true;
                }
                operation = "insert";
            }
            if ("insert".equals(operation)) {
                entry.addProperty("id", nextScheduleId++);
                schedules.add(entry);
                continue;
            }
            int id = entry.has("id") ? entry.get("id").getAsInt() : -1;
            schedules.removeIf(kept -> kept.get("id").getAsInt() == id);
            if ("modify".equals(operation)) {
                schedules.add(entry);
                schedules.sort(java.util.Comparator.comparingInt(kept -> kept.get("id").getAsInt()));
            }
        }
    }

    /** A formatted card: nothing used, and no recordings nor detections (their ranges 0 to 0). */
    private void emptyCard() {
        synchronized (state.get("sdCard")) {
            JsonObject card = state.get("sdCard").getAsJsonObject("get_sd_state");
            String total = card.get("total").getAsString();
            card.addProperty("free", total);
            card.addProperty("used", "0" + total.replaceAll("^[0-9.]+", ""));
        }
        JsonObject storage = state.get("storage");
        synchronized (storage) {
            for (String kind : new String[]{"record", "detect"}) {
                storage.add("get_" + kind + "_zone_range", JsonParser.parseString("{\"from_time\":0,\"to_time\":0}"));
                JsonObject zones = storage.getAsJsonObject("get_" + kind + "_zone_list");
                zones.add("list", new JsonArray());
                zones.addProperty("total_number", 0);
                storage.getAsJsonObject("get_" + kind + "_zone_brief").add("value", new JsonArray());
            }
        }
    }

    /** The detections its SD card holds (storage's detect zones, oldest first), as the older app's messages. */
    private List<JsonObject> detections() {
        List<JsonObject> list = new java.util.ArrayList<>();
        synchronized (state.get("storage")) {
            state.get("storage").getAsJsonObject("get_detect_zone_list").getAsJsonArray("list").forEach(zone -> list.add(zone.getAsJsonObject()));
        }
        return list;
    }

    /**
     * get_detect_zone_list (a page of number_per_page from the oldest, with the total) and
     * get_detect_zone_brief: the detections of its recordings that overlap start_time to end_time.
     */
    private JsonObject detectZones(JsonObject storage, String method, JsonObject args) {
        boolean brief = method.endsWith("brief");
        long from = args.has("start_time") ? args.get("start_time").getAsLong() : 0;
        long to = args.has("end_time") ? args.get("end_time").getAsLong() : Long.MAX_VALUE;
        int size = args.has("number_per_page") ? args.get("number_per_page").getAsInt() : Integer.MAX_VALUE;
        JsonArray zones = new JsonArray();
        int total = 0;
        for (JsonElement zone : storage.getAsJsonObject(method).getAsJsonArray(brief ? "value" : "list")) {
            JsonObject detection = zone.getAsJsonObject();
            if (detection.get("end_time").getAsLong() >= from && detection.get("start_time").getAsLong() <= to && total++ < size) {
                zones.add(detection.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        if (brief) {
            answer.add("value", zones);
            return answer;
        }
        answer.addProperty("start_time", from);
        answer.addProperty("end_time", to);
        answer.addProperty("total_number", total);
        answer.add("list", zones);
        return answer;
    }

    /**
     * get_message_list: a page (page from 1, page_size) of the detections from start_time to
     * end_time (0: until now), newest first; each with its recording's length in ms.
     */
    private JsonObject messages(JsonObject args) {
        long from = args.has("start_time") ? args.get("start_time").getAsLong() : 0;
        long to = args.has("end_time") && args.get("end_time").getAsLong() > 0 ? args.get("end_time").getAsLong() : Long.MAX_VALUE;
        int size = args.has("page_size") ? args.get("page_size").getAsInt() : 20;
        int skip = (args.has("page") ? args.get("page").getAsInt() - 1 : 0) * size;
        List<JsonObject> all = detections();
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            long start = all.get(i).get("start_time").getAsLong();
            if (start >= from && start <= to && skip-- <= 0) {
                JsonObject message = new JsonObject();
                message.addProperty("timestamp", start);
                message.addProperty("type", all.get(i).get("alarm_type").getAsString());
                message.addProperty("read_flag", 0);
                message.addProperty("thumbnail", start + ".jpg");
                message.addProperty("video_name", start + ".mp4");
                message.addProperty("duration", (all.get(i).get("end_time").getAsLong() - start) * 1000);
                page.add(message);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 0);
        answer.addProperty("message_number_in_this_page", page.size());
        answer.addProperty("total_message_number_in_sdcard", all.size());
        answer.add("message_info", page);
        return answer;
    }

    /**
     * set_del_multi_message deletes the detections of the given start times; set_all_message
     * deletes all but them. Storage's zone list and brief lose them alike.
     */
    private JsonObject deleteMessages(JsonArray times, boolean allBut) {
        JsonObject storage = state.get("storage");
        synchronized (storage) {
            JsonObject zones = storage.getAsJsonObject("get_detect_zone_list");
            for (JsonArray kept : new JsonArray[]{zones.getAsJsonArray("list"), storage.getAsJsonObject("get_detect_zone_brief").getAsJsonArray("value")}) {
                for (java.util.Iterator<JsonElement> zone = kept.iterator(); zone.hasNext(); ) {
                    if (times.contains(zone.next().getAsJsonObject().get("start_time")) != allBut) {
                        zone.remove();
                    }
                }
            }
            zones.addProperty("total_number", zones.getAsJsonArray("list").size());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 0);
        return answer;
    }

    /** get_message_date_list: the days from start_date to end_date (yyyy-MM-dd) with detections, and whether others lie before or after. */
    private JsonObject messageDays(JsonObject args) {
        String first = args.get("start_date").getAsString();
        String last = args.get("end_date").getAsString();
        Map<String, Integer> days = new java.util.TreeMap<>();
        JsonObject answer = new JsonObject();
        for (JsonObject detection : detections()) {
            String day = java.time.Instant.ofEpochSecond(detection.get("start_time").getAsLong())
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
            if (day.compareTo(first) < 0) {
                answer.addProperty("have_earlier_msg", true);
            } else if (day.compareTo(last) > 0) {
                answer.addProperty("have_later_msg", true);
            } else {
                days.merge(day, 1, Integer::sum);
            }
        }
        JsonArray value = new JsonArray();
        days.forEach((day, number) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("date", day);
            entry.addProperty("message_number", number);
            value.add(entry);
        });
        answer.add("value", value);
        return answer;
    }

    /** wireless_scan.fcgi: the networks around, SSIDs base64 as the app reads them. */
    private JsonObject scan() {
        JsonArray list = new JsonArray();
        int channel = 1;
        for (Map.Entry<String, String> network : networks.entrySet()) {
            JsonObject ap = new JsonObject();
            ap.addProperty("SSID", Base64.getEncoder().encodeToString(network.getKey().getBytes(StandardCharsets.UTF_8)));
            ap.addProperty("BSSID", String.format("50:C7:BF:10:00:%02X", channel));
            // Signal strengths are not measured: the first network gets 80, and each later one
            // gets 10 less.
            ap.addProperty("Signal", 90 - 10 * channel);
            ap.addProperty("Channel", channel++);
            ap.addProperty("HtExtCha", 1);
            ap.addProperty("AuthType", network.getValue().isEmpty() ? "None" : "WPA2-PSK");
            ap.addProperty("EncrypType", network.getValue().isEmpty() ? "NONE" : "AES");
            list.add(ap);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.addProperty("ApNum", list.size());
        answer.add("ApInfo", list);
        return answer;
    }

    /**
     * wireless_set.fcgi joins the named network when its key matches (none for an open one) and
     * leaves soft AP mode; Enable 0 or a wrong key leaves it unjoined. wireless_enable.fcgi answers.
     */
    private String wireless(String path, Map<String, String> form) {
        if (!tokens.containsKey(String.valueOf(form.get("token")))) {
            return "{\"errorCode\":403}";
        }
        if (path.equals("/wireless_set.fcgi")) {
            String ssid = decode(form.get("SSID"));
            String key = decode(form.get("WpaKey")).isEmpty() ? decode(form.get("WepKey")) : decode(form.get("WpaKey"));
            boolean joined = "1".equals(form.get("Enable")) && networks.containsKey(ssid) && networks.get(ssid).equals(key);
            joinedSsid = joined ? ssid : null;
            if (joined && apMode) {
                apMode = false;
            }
        }
        return "{\"errorCode\":0}";
    }

    private static String decode(String base64) {
        return base64 == null ? "" : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /**
     * Counts a field from 0 to 100 in four steps, then stores the final value; false when the
     * method's state was replaced meanwhile (a cancel).
     */
    private boolean progress(JsonObject stored, String method, String field, String done) {
        JsonObject running;
        synchronized (stored) {
            running = stored.getAsJsonObject(method);
        }
        for (int step = 25; step <= 100; step += 25) {
            sleep(300);
            synchronized (stored) {
                if (stored.get(method) != running) {
                    return false;
                }
                if (step < 100) {
                    running.addProperty(field, step);
                } else {
                    stored.add(method, JsonParser.parseString(done));
                }
            }
        }
        return true;
    }

    /**
     * Downloads the firmware at url (get_download_status counts up), then runs it: its version is
     * the url's last part, which the camera also reports to the cloud it is bound to.
     */
    private void downloadFirmware(String url) {
        JsonObject stored = state.get("upgrade");
        synchronized (stored) {
            stored.add("get_download_status", JsonParser.parseString("{\"status\":\"downloading\",\"ratio\":0}"));
        }
        new Thread(() -> {
            // The url is never opened. The status counts up on a timer, and the version becomes
            // the url's last path segment, URL-decoded.
            if (progress(stored, "get_download_status", "ratio", "{\"status\":\"SUCCESS\",\"ratio\":100}")) {
                firmware = URLDecoder.decode(url.substring(url.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
                JsonObject report = binding;
                if (report != null) {
                    report.addProperty("fwVer", firmware);
                    postBind(report);
                }
            }
        }).start();
    }

    /**
     * Sends a test mail through the alert settings' server (mail_hub "host:port") as the camera
     * would, and answers the status the app shows.
     */
    static String smtpTest(JsonObject args) {
        String hub = args.has("mail_hub") ? args.get("mail_hub").getAsString() : "";
        String from = args.has("from") ? args.get("from").getAsString() : "";
        String password = args.has("password_base64") ? new String(Base64.getDecoder().decode(
                args.get("password_base64").getAsString()), StandardCharsets.UTF_8) : "";
        if (!hub.matches("[^:\\s]+:\\d+")) {
            return "server format error";
        }
        if (!from.matches("[^@\\s]+@[^@\\s]+")) {
            return "sender mail format error";
        }
        if (password.isEmpty()) {
            return "no password specified";
        }
        JsonArray to = args.has("to") && args.get("to").isJsonArray() ? args.getAsJsonArray("to") : new JsonArray();
        for (JsonElement receiver : to) {
            if (!receiver.getAsString().matches("[^@\\s]+@[^@\\s]+")) {
                return "receiver mail format error";
            }
        }
        String[] hostPort = hub.split(":");
        try (java.net.Socket socket = new java.net.Socket()) {
            try {
                socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 5000);
            } catch (IOException | IllegalArgumentException e) {
                return "failed to connect server";
            }
            socket.setSoTimeout(5000);
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            smtp(in, out, null);
            smtp(in, out, "EHLO camera");
            String auth = Base64.getEncoder().encodeToString(("\0" + from + "\0" + password).getBytes(StandardCharsets.UTF_8));
            if (!smtp(in, out, "AUTH PLAIN " + auth).startsWith("235")) {
                return "failed in Email authentication";
            }
            smtp(in, out, "MAIL FROM:<" + from + ">");
            for (JsonElement receiver : to) {
                if (!smtp(in, out, "RCPT TO:<" + receiver.getAsString() + ">").startsWith("250")) {
                    return "failed to send mail to one or more receivers";
                }
            }
            smtp(in, out, "DATA");
            String sent = smtp(in, out, "Subject: Camera e-mail alert test\r\n\r\nThis is a test mail from your camera.\r\n.");
            smtp(in, out, "QUIT");
            return sent.startsWith("250") ? "success" : "failed to send mail to one or more receivers";
        } catch (IOException e) {
            return "failed to connect server";
        }
    }

    /** Sends one SMTP line (none for the greeting) and returns the last line of the reply. */
    private static String smtp(java.io.BufferedReader in, OutputStream out, String line) throws IOException {
        if (line != null) {
            out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
        String reply;
        do {
            reply = in.readLine();
        } while (reply != null && reply.length() > 3 && reply.charAt(3) == '-');
        return reply == null ? "" : reply;
    }

    /** Binds to the account through the cloud stand-in: the cloud checks the credentials. */
    private String bind(Map<String, String> form) {
        if (!tokens.containsKey(String.valueOf(form.get("token")))) {
            return "{\"error_code\":403}";
        }
        if (!"bind".equals(form.get("command"))) {
            return "{\"error_code\":0}";
        }
        JsonObject body = new JsonObject();
        body.addProperty("cloudUserName", form.get("username"));
        body.addProperty("cloudPassword", form.get("password"));
        body.addProperty("deviceId", deviceId);
        // As a camera registers itself: its MAC in hex digits alone (the app formats it).
        body.addProperty("deviceMac", mac.replace("-", ""));
        body.addProperty("deviceModel", model);
        body.addProperty("deviceType", "IOT.IPCAMERA");
        body.addProperty("deviceName", form.get("cameraname"));
        body.addProperty("alias", alias);
        body.addProperty("deviceHwVer", "1.0");
        body.addProperty("fwVer", firmware);
        body.addProperty("hwId", "HW-" + model);
        body.addProperty("fwId", "FW-" + model);
        body.addProperty("oemId", "OEM");
        body.addProperty("relayUrl", "http://127.0.0.1:" + port() + "/relay");
        String answer = postBind(body);
        JsonObject result = JsonParser.parseString(answer).getAsJsonObject();
        if (result.has("error_code") && result.get("error_code").getAsInt() == 0) {
            bound = true;
            binding = body;
        }
        return answer;
    }

    private String postBind(JsonObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("skylight.cloud.url",
                    "http://127.0.0.1:18080") + "/device/bind").openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return "{\"error_code\":-1,\"msg\":\"cloud unreachable\"}";
        }
    }

    /**
     * The older cameras' one-call forms: LED on/off (enable 1/0), day-night mode (0 auto, 1 day,
     * 2 night) and the picture flip, kept in the same state as the LINKIE methods.
     */
    private String common(String path, Map<String, String> form) {
        switch (path) {
            case "/ledsetting.fcgi":
                setValue("led", "get_state", "1".equals(form.get("enable")) ? "on" : "off");
                break;
            case "/daynightconf.fcgi":
                setValue("dayNight", "get_mode", new String[]{"auto", "day", "night"}[Integer.parseInt(form.get("daynightmode"))]);
                break;
            default:
                flip();
        }
        return "{\"errorCode\":0}";
    }

    private void setValue(String module, String method, String value) {
        JsonObject stored = state.get(module);
        synchronized (stored) {
            stored.getAsJsonObject(method).addProperty("value", value);
        }
    }

    private void flip() {
        JsonObject stored = state.get("videoControl");
        synchronized (stored) {
            JsonObject rotate = stored.getAsJsonObject("get_rotate");
            rotate.addProperty("value", !rotate.get("value").getAsBoolean());
        }
    }

    /**
     * A device request passed on by the cloud: {"command":"LINKIE","content":{...}} or an older
     * camera's command (LEDCONTROL, VISIONMODE, SET_IMAGE_FLIP, GET_EXTRA_INFO, SPEAKER); UNBIND is
     * the cloud's word that the account let the camera go.
     */
    private void relay(HttpExchange exchange) throws IOException {
        JsonObject envelope = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject content = envelope.has("content") && envelope.get("content").isJsonObject()
                ? envelope.getAsJsonObject("content") : new JsonObject();
        String answer = "{\"error_code\":0}";
        switch (envelope.has("command") ? envelope.get("command").getAsString() : "") {
            case "LINKIE":
                answer = linkie(content).toString();
                break;
            case "LEDCONTROL":
                setValue("led", "get_state", content.get("status").getAsString().toLowerCase());
                break;
            case "VISIONMODE":
                setValue("dayNight", "get_mode", content.get("mode").getAsString());
                break;
            case "SET_IMAGE_FLIP":
                flip();
                break;
            case "GET_EXTRA_INFO":
                JsonObject info = new JsonObject();
                info.addProperty("iip", ip());
                info.addProperty("led_status", value("led", "get_state").getAsString().toUpperCase());
                info.addProperty("system_status", "normal");
                info.addProperty("wireless_name", ssid());
                info.addProperty("wireless_strength", 80);
                answer = info.toString();
                break;
            case "SPEAKER":
                answer = "{\"status\":\"" + (talkers > 0 ? "busy" : "idle") + "\"}";
                break;
            case "UPDATE_FW":
                downloadFirmware(content.get("fwUrl").getAsString());
                break;
            case "UNBIND":
                bound = false;
                binding = null;
                break;
            default:
        }
        reply(exchange, 200, answer);
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        String base64 = Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
        return credentials.equals("admin:" + base64) || credentials.equals("admin:" + md5Hex(base64));
    }

    private void stream(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        if (path.startsWith("/vod/") && form.containsKey("userid") && !path.equals("/vod/stream") && !path.equals("/vod/picture")) {
            LinkedBlockingQueue<String[]> session = sessions.get(form.get("userid"));
            if (session != null) {
                session.offer(new String[]{path, String.valueOf(form.get("start_time")), String.valueOf(form.get("picturetype"))});
            }
            reply(exchange, session != null ? 200 : 404, "");
            return;
        }
        if (!authorized(exchange)) {
            reply(exchange, 401, "");
            return;
        }
        if (path.startsWith("/speaker/")) {
            InputStream in = talkBody(exchange);
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write("connected\r\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            byte[] buffer = new byte[4096];
            talkers++;
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    talkBytes += n;
                }
            } finally {
                talkers--;
                exchange.close();
            }
            return;
        }
        boolean encrypted = encryptKey != null && encryptSession != null
                && encryptSession.equals(exchange.getRequestHeaders().getFirst("X-Encrypt-Session"));
        if (encrypted) {
            header(exchange, "X-Encrypt-Type", "LEAD_AES128CBC");
            header(exchange, "X-Encrypt-Key", "*");
        }
        exchange.getResponseHeaders().add("Content-Type", "multipart/x-mixed-replace;boundary=data-boundary--");
        String userId = null;
        if (path.startsWith("/vod/")) {
            userId = UUID.randomUUID().toString();
            sessions.put(userId, new LinkedBlockingQueue<>());
            header(exchange, "User-Id", userId);
        }
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            if (path.equals("/vod/picture")) {
                pictures(out, sessions.get(userId), encrypted);
            } else {
                frames(out, path, userId == null ? null : sessions.get(userId), encrypted);
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the stream
        } finally {
            if (userId != null) {
                sessions.remove(userId);
            }
            exchange.close();
        }
    }

    /**
     * Live or recorded frames: a JPEG and 200 ms of PCM every 200 ms, at most 3000 of each; live
     * parts carry the pan/tilt position (PTZ) when the camera has that module. Recordings start at
     * each seek with a start part; at a time outside the recorded span (from the record zone
     * range's start until now; none once a format emptied the record zone list) an end part is
     * sent instead, and the stream waits for a seek.
     */
    private void frames(OutputStream out, String path, LinkedBlockingQueue<String[]> session, boolean encrypted)
            throws IOException, InterruptedException {
        boolean video = !path.endsWith("/audio");
        boolean audio = !path.endsWith("/video") && !path.startsWith("/vod/");
        double time = System.currentTimeMillis() / 1000.0;
        boolean paused = session != null;
        boolean seeked = false;
        for (int frame = 0; frame < 3000; frame++) {
            if (session != null) {
                String[] command;
                while ((command = session.poll(paused ? 1000 : 0, TimeUnit.MILLISECONDS)) != null) {
                    paused = command[0].endsWith("/pause");
                    if (command[0].endsWith("/play") && !"null".equals(command[1])) {
                        time = Double.parseDouble(command[1]);
                        seeked = true;
                    }
                }
                if (paused) {
                    // an empty line a second keeps a paused stream's connection open
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    frame--;
                    continue;
                }
            }
            Map<String, String> headers = new LinkedHashMap<>();
            if (session != null) {
                headers.put("X-Timestamp", String.valueOf(time));
                headers.put("X-SampleDuration", String.valueOf(FRAME_INTERVAL_MS));
                if (seeked) {
                    part(out, "startvideoframe", headers, new byte[0], false);
                    seeked = false;
                }
                JsonObject storage = state.get("storage");
                if (time < storage.getAsJsonObject("get_record_zone_range").get("from_time").getAsLong()
                        || time > System.currentTimeMillis() / 1000.0
                        || storage.getAsJsonObject("get_record_zone_list").getAsJsonArray("list").size() == 0) {
                    part(out, "lastvideoframe", headers, new byte[0], false);
                    out.flush();
                    paused = true;
                    continue;
                }
            }
            JsonObject ptz = session == null ? state.get("PTZ") : null;
            if (ptz != null) {
                synchronized (ptz) {
                    JsonObject basis = ptz.getAsJsonObject("get_basis");
                    headers.put("PTZ", "{\"x\":" + basis.get("x") + ",\"y\":" + basis.get("y")
                            + ",\"up side down\":" + value("videoControl", "get_rotate") + "}");
                }
            }
            if (video) {
                headers.put("X-FrameType", "0");
                part(out, "image/jpeg", headers, jpeg(frame), encrypted);
                framesServed++;
            }
            if (audio) {
                headers.remove("X-FrameType");
                part(out, "audio/wav", headers, pcm(frame), false);
            }
            out.flush();
            time += FRAME_INTERVAL_MS / 1000.0;
            Thread.sleep(FRAME_INTERVAL_MS);
        }
    }

    /** Sends each asked picture as fragments of at most 16 KiB and an end part. */
    private void pictures(OutputStream out, LinkedBlockingQueue<String[]> session, boolean encrypted)
            throws IOException, InterruptedException {
        for (int served = 0; served < 1000; ) {
            String[] command = session.poll(1, TimeUnit.SECONDS);
            if (command == null) {
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                continue;
            }
            if (!command[0].endsWith("/download")) {
                continue;
            }
            byte[] image = jpeg(served++);
            boolean thumbnail = "0".equals(command[2]);
            for (int offset = 0; offset < image.length; offset += 16384) {
                byte[] piece = java.util.Arrays.copyOfRange(image, offset, Math.min(image.length, offset + 16384));
                Map<String, String> headers = new HashMap<>();
                headers.put("X-PacketType", "file-fragment");
                part(out, "image/jpeg", headers, piece, encrypted);
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("X-PacketType", "file-fragment-end");
            headers.put("filename", command[1] + (thumbnail ? "_compress.jpg" : ".jpg"));
            headers.put("snapshot_ts", command[1]);
            part(out, "image/jpeg", headers, new byte[0], false);
            out.flush();
        }
    }

    private void part(OutputStream out, String type, Map<String, String> headers, byte[] data, boolean encrypted)
            throws IOException {
        if (encrypted) {
            data = encryptHead(data);
        }
        StringBuilder head = new StringBuilder("--data-boundary--\r\nContent-Type: ").append(type)
                .append("\r\nContent-Length: ").append(data.length).append("\r\n");
        headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    /** LEAD_AES128CBC: the block-aligned head, with the key's first half as key, second as IV. */
    private byte[] encryptHead(byte[] data) {
        byte[] key = new byte[encryptKey.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(encryptKey.substring(2 * i, 2 * i + 2), 16);
        }
        int head = data.length & ~15;
        if (head == 0) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(key, 16, 16));
            byte[] out = data.clone();
            cipher.doFinal(data, 0, head, out, 0);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 640x480 JPEG showing the frame number. */
    public static byte[] jpeg(int frame) throws IOException {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(30, 60 + (frame * 7) % 150, 120));
        g.fillRect(0, 0, 640, 480);
        g.setColor(Color.WHITE);
        g.fillRect(40 + (frame * 13) % 520, 200, 80, 80);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }

    /** 200 ms of a 440 Hz tone, 8 kHz 16-bit mono little-endian. */
    private static byte[] pcm(int frame) {
        byte[] data = new byte[8000 / 5 * 2];
        for (int i = 0; i < data.length / 2; i++) {
            short s = (short) (3000 * Math.sin(2 * Math.PI * 440 * (frame * 1600 + i) / 8000.0));
            data[2 * i] = (byte) s;
            data[2 * i + 1] = (byte) (s >> 8);
        }
        return data;
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Puts a response header under its exact name, as a camera writes it: the server's Headers
     * would send "User-id", which the app's header lookups miss. Needs --add-opens
     * jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED, else the name goes as the server writes it.
     */
    @SuppressWarnings("unchecked")
    private static void header(HttpExchange exchange, String name, String value) {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(exchange.getResponseHeaders())).put(name, List.of(value));
        } catch (ReflectiveOperationException | RuntimeException e) {
            exchange.getResponseHeaders().add(name, value);
        }
    }

    /**
     * The talk audio: the app streams it with neither Content-Length nor chunks, which the server
     * reads as an empty body, so it is read from the connection itself until the app closes it.
     * Needs --add-opens jdk.httpserver/sun.net.httpserver=ALL-UNNAMED.
     */
    private static InputStream talkBody(HttpExchange exchange) {
        Headers headers = exchange.getRequestHeaders();
        if (headers.containsKey("Content-Length") || headers.containsKey("Transfer-Encoding")) {
            return exchange.getRequestBody();
        }
        try {
            Field impl = exchange.getClass().getDeclaredField("impl");
            impl.setAccessible(true);
            Object connection = impl.get(exchange);
            Field raw = connection.getClass().getDeclaredField("ris");
            raw.setAccessible(true);
            return (InputStream) raw.get(connection);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return exchange.getRequestBody();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            exchange.getResponseBody().write(data);
        }
        exchange.close();
    }
}
