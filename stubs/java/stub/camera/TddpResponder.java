package stub.camera;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in part for the older app (com.jaltatia.tpcamera): the camera stand-in's answer to that
 * app's TDDP discovery on UDP (port 1068), and the module descriptions that app reads.
 * <p>
 * A request is a 28-byte header (version 2, type, code 1, reply info, big-endian payload length,
 * packet id, sub type, reserve, digest) and a DES-ECB payload (key "TpCamKey", zero padded). The
 * answer echoes type and sub type with code 2 and carries, DES encrypted the same way, the
 * camera's "Key: value" lines separated by '\r' (name, MAC, IP, device id, http port, model,
 * software version, connection, cloud registration).
 * <p>
 * Start: {@code mvn exec:java -Dexec.mainClass=stub.camera.TddpResponder} (a camera stand-in with
 * the same settings as CameraStandIn's main, plus camera.tddpPort, default 1068), or
 * {@code TddpResponder.start(camera, port)} in tests.
 */
public class TddpResponder {
    static final byte[] KEY = "TpCamKey".getBytes(StandardCharsets.US_ASCII);

    private final CameraStandIn camera;
    private final DatagramSocket socket;

    private TddpResponder(CameraStandIn camera, int port) throws IOException {
        this.camera = camera;
        this.socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        seedModules();
        Thread thread = new Thread(this::answer, "camera-stand-in-tddp");
        thread.setDaemon(true);
        thread.start();
    }

    public static TddpResponder start(CameraStandIn camera, int port) throws IOException {
        return new TddpResponder(camera, port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    public static void main(String[] args) throws IOException {
        CameraStandIn camera = new CameraStandIn(Integer.getInteger("camera.port", 18081),
                Integer.getInteger("camera.discoveryPort", 20002), System.getProperty("camera.password", "admin"));
        TddpResponder tddp = start(camera, Integer.getInteger("camera.tddpPort", 1068));
        System.out.println("camera stand-in " + camera.mac + " on http://127.0.0.1:" + camera.port()
                + ", discovery udp " + camera.discoveryPort() + ", TDDP udp " + tddp.port());
    }

    /** The older app's names of module methods and module fields, on top of the stand-in's own. */
    private void seedModules() {
        put("soundDetect", "get_modules", "{\"name\":\"soundDetect\",\"version\":\"1.0\","
                + "\"volume_for_last_sec\":{\"max\":80,\"min\":20},\"threshold\":{\"opts\":[\"50\",\"60\",\"70\"]}}");
        put("soundDetect", "get_volume_for_last_sec", "{\"max\":62,\"min\":35}");
        put("sdCard", "get_modules", "{\"name\":\"sdCard\",\"version\":\"1.0\",\"port\":" + camera.port() + ","
                + "\"sd_state\":{},\"message_list\":{},\"message_date_list\":{},\"format_sd_card\":{},"
                + "\"audio_video\":[{\"url\":\"vod/stream\",\"video_codec\":\"MJPEG\"}],"
                + "\"control\":[{\"command\":\"play\",\"url\":\"vod/play\"},{\"command\":\"pause\",\"url\":\"vod/pause\"},"
                + "{\"command\":\"seek\",\"url\":\"vod/play\"}]}");
        put("sdCard", "get_sd_state", "{\"state\":\"ok\",\"total\":\"8G\",\"free\":\"6G\",\"used\":\"2G\"}");
        put("dateTime", "get_time_zone", "{\"timezone\":\"GMT+00:00\",\"area\":\"Europe/London\"}");
    }

    private void put(String module, String method, String json) {
        camera.state.computeIfAbsent(module, m -> new JsonObject()).add(method, JsonParser.parseString(json));
    }

    private void answer() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] request = Arrays.copyOf(packet.getData(), packet.getLength());
                if (request.length < 28 || request[0] != 2 || request[2] != 1) {
                    continue;
                }
                byte[] payload = des(text().getBytes(StandardCharsets.UTF_8), Cipher.ENCRYPT_MODE);
                byte[] reply = new byte[28 + payload.length];
                reply[0] = 2;
                reply[1] = request[1];
                reply[2] = 2;
                reply[4] = (byte) (payload.length >> 24);
                reply[5] = (byte) (payload.length >> 16);
                reply[6] = (byte) (payload.length >> 8);
                reply[7] = (byte) payload.length;
                reply[8] = request[8];
                reply[9] = request[9];
                reply[10] = request[10];
                System.arraycopy(payload, 0, reply, 28, payload.length);
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The camera's identity as the older app reads it. */
    private String text() {
        return "Device Name: " + camera.alias
                + "\rMAC: " + camera.mac
                + "\rIP: " + camera.ip()
                + "\rDeviceID: " + camera.deviceId
                + "\rPort: " + camera.port()
                + "\rModel: " + camera.model
                + "\rSoftware Version: " + camera.firmware
                + "\rConnection: " + (camera.wired ? "wired" : "wireless")
                + "\rCloud Regist Status: " + (camera.bound ? "Registered" : "NoAccount");
    }

    /** DES-ECB with the TDDP key over the data zero padded to whole blocks. */
    static byte[] des(byte[] data, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(KEY, "DES"));
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
