/*
 * Streams talk-back audio to a camera speaker over a plain socket as a multipart HTTP POST. call()
 * encodes one frame from zero-filled input, opens the socket and sends the request headers with
 * Basic authorization. It then reads the device reply and records whether and how later frames
 * must be encrypted. sendAudio() writes each frame as one multipart part.
 * checkOnceConnectionStatus, with ConnectStatusHandler, polls until the speaker reports connected,
 * and release() files usage statistics and shuts down the socket, handlers and threads; the
 * running and connected flags are shared across these paths.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio;

import talk.ConnectionHandler;
import requests.RequestHelper;
import talk.SocketCloseTask;

import android.os.Handler;
import android.os.HandlerThread;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.impl.GetConnectStatusRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.speaker.SpeakerOpts;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.jni.Mp2Encoder;
import com.jaltatia.skylight.common.jni.Nat;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.ConnectionInfoVO;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.OnceConnectionVO;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsManager;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsStreamType;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StopReason;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamConnection;
import com.jaltatia.skylight.common.utils.Log;

import app.device2.DeviceHelper;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;

public class SolmeRioStreamConnection extends StreamConnection {
    private static final String TAG = "SolmeRioStreamConnection";
    public SolmeRioConnectListener connectListener;
    public Future<Boolean> result;
    /**
     * Set by call() once the device is found and cleared by release(); sendAudio() does nothing
     * while it is false.
     */
    public boolean running;
    public Socket socket;
    public BufferedOutputStream outputStream;
    public ConnectionHandler statusHandler;
    public ConnectionHandler keepAliveHandler;
    public HandlerThread statusThread;
    public HandlerThread keepAliveThread;
    /**
     * Marks the wait for a connect result as finished, whether it succeeded or failed;
     * checkOnceConnectionStatus and ConnectStatusHandler stop acting once it is true.
     */
    public AtomicBoolean connected;
    public long startTime;
    public String encryptType;
    /**
     * With a non-empty session, this switches call() to the encrypt headers and the MD5-based
     * authorization, and it backs sessionKey when the device answers X-Encrypt-Key as *.
     */
    public String encryptKey;
    public boolean encrypted;
    /**
     * Hex string with two characters per key byte, decoded in sendAudio(); taken from the reply's
     * X-Encrypt-Key, or else from encryptKey.
     */
    public String sessionKey;
    public String session;
    /**
     * audioFrame and audioFrameBuffer each receive a copy of the single frame encoded in call();
     * both stay unset if encoding fails.
     */
    public byte[] audioFrame;

    public byte[] audioFrameBuffer;
    public SolmeRioStreamCallback callback;

    public String ip;
    public int port;

    public void setResult(Future<Boolean> result) {
        this.result = result;
    }

    public Future<Boolean> getResult() {
        return result;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSolmeRioStreamCallback(SolmeRioStreamCallback callback) {
        this.callback = callback;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }

    public void setEncryptKey(String key) {
        encryptKey = key;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setSolmeRioConnectListener(SolmeRioConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public interface SolmeRioConnectListener {
        void onConnectFailed();

        void onConnected();
    }

    /**
     * Returns false when encoder setup fails with a callback set, when the device is unknown, when
     * the socket cannot connect, when nothing is read, or when a non-empty reply lacks 200 OK; the
     * callback, if set, gets status 1 for a 503 reply and 2 otherwise. Every other path returns
     * true.
     */
    @Override
    public final Boolean call() throws IOException {
        int encodeRet;
        Mp2Encoder encoder = new Mp2Encoder();

        encodeRet = encoder.initEncoder(16000, 64000, 1);
        if (encodeRet != 0 && callback != null) {
            callback.onStatus(2, mac);
            return false;
        }

        // The input is 1152 zero shorts (2304 bytes); only the first outSize[0] bytes of the
        // output are kept.
        short[] input = new short[2304 / 2];
        byte[] pOutBuffer = new byte[1152];
        int[] outSize = new int[2];
        encodeRet = encoder.encodeFrame(outSize, pOutBuffer, 1152, input);
        if (encodeRet == 0) {
            audioFrame = new byte[outSize[0]];
            audioFrameBuffer = new byte[outSize[0]];
            System.arraycopy(pOutBuffer, 0, audioFrame, 0, outSize[0]);
            System.arraycopy(pOutBuffer, 0, audioFrameBuffer, 0, outSize[0]);
        }

        encoder.delEncoder();

        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
        if (deviceContext != null) {
            // Encryption state is reset on every call, so a reconnect starts as PLAIN rather than
            // keeping the previous session's type or key.
            running = true;
            encrypted = false;
            sessionKey = null;
            encryptType = "PLAIN";
            String sendMessage;

            String encryptHeader = "";
            // Encrypt headers are added only for connection type 256 (filed as local in release())
            // when both encryptKey and session are non-empty; the key header is sent as * rather
            // than the key.
            if (getConnectionType() == 256 && !StringUtils.isEmpty(encryptKey) && !StringUtils.isEmpty(session)) {
                encryptHeader = encryptHeader.concat("X-Encrypt-Type:").concat("XOR").concat("\r\n");
                encryptHeader = encryptHeader.concat("X-Encrypt-Session:").concat(session).concat("\r\n");
                encryptHeader = encryptHeader.concat("X-Encrypt-Key:").concat("*").concat("\r\n");
            }

            String auth;
            // Both forms base64 the password first: auth is base64(username:base64(password)), and
            // md5Auth replaces the inner part with the MD5 hex of that base64 string.
            auth = Utils.base64Encode(deviceContext.getUsername().concat(":").concat(Utils.base64Encode(deviceContext.getPassword())));
            String md5Auth;
            md5Auth = Utils.base64Encode(deviceContext.getUsername().concat(":").concat(Utils.md5Hex(Utils.base64Encode(deviceContext.getPassword()))));
            String authorization;

            // md5Auth is chosen under exactly the condition that added the encrypt headers; every
            // other case uses auth.
            if (getConnectionType() == 256) {
                if (!StringUtils.isEmpty(encryptKey) && !StringUtils.isEmpty(session)) {
                    authorization = "Basic ".concat(md5Auth);
                } else {
                    authorization = "Basic ".concat(auth);
                }
            } else {
                authorization = "Basic ".concat(auth);
            }

            // The body is multipart/x-mixed-replace with no Content-Length; sendAudio() opens each
            // later part with the audio-boundary-- marker declared here.
            sendMessage = "POST /speaker/audio/mpegmp2block HTTP/1.1\r\n";
            sendMessage = sendMessage.concat("Host: ").concat(ip).concat(":").concat(String.valueOf(port)).concat("\r\n");
            sendMessage = sendMessage.concat("Authorization:").concat(authorization).concat("\r\n");
            sendMessage = sendMessage.concat("X-APP-ID:").concat(AppContext.getAppTerminalID()).concat("\r\n");
            sendMessage = sendMessage.concat(encryptHeader);
            sendMessage = sendMessage.concat("Content-Type: multipart/x-mixed-replace;");
            sendMessage = sendMessage.concat("boundary=audio-boundary--").concat("\r\n\r\n");
            try {
                socket = new Socket();
                SocketAddress socketAddress = new InetSocketAddress(ip, port);
                // Both the connect and every later read on this socket wait at most 15000 ms.
                socket.connect(socketAddress, 15000);
                socket.setSoTimeout(15000);
                outputStream = new BufferedOutputStream(socket.getOutputStream());
            } catch (Exception exception) {
                exception.printStackTrace();
                if (callback != null) {
                    callback.onStatus(2, mac);
                }
                socket.close();
                return false;
            }
            try {
                outputStream.write(sendMessage.getBytes());
                outputStream.flush();

                InputStream inputStream;
                byte[] response = new byte[1024 * 4];
                int count;
                String responseString;
                inputStream = socket.getInputStream();
                // A single read of up to 4096 bytes is taken as the whole reply; a closed socket
                // or an empty read throws below and takes the same failure path as a write error.
                if (!socket.isClosed() && !socket.isInputShutdown() && (count = inputStream.read(response)) > 0) {
                    responseString = new String(Arrays.copyOf(response, count)).trim();
                    // only the status line, the headers may carry the encryption key
                    Log.logDebug(TAG, responseString.split("\r")[0]);


                    // A reply that is empty after trimming matches neither branch, so the method
                    // returns true with PLAIN encryption.
                    if (!StringUtils.isEmpty(responseString)) {
                        if (!responseString.contains("200 OK")) {
                            if (responseString.contains("503")) {
                                if (callback != null) {
                                    callback.onStatus(1, mac);
                                }

                            } else {
                                if (callback != null) {
                                    callback.onStatus(2, mac);
                                }

                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            socket.close();
                            return false;
                        } else {
                            if (keepAliveHandler != null) {
                                // The device accepted, so keep-alive message 1 starts now;
                                // updateUsageTime() later reschedules the same message.
                                keepAliveHandler.sendEmptyMessage(1);
                            }
                            if (!encrypted && responseString.contains("X-Encrypt-Type")) {
                                Map<String, String> encryptMap = new HashMap<>();
                                // Lines are split on carriage returns and each line on its first
                                // colon only, so "X-Encrypt-Type: XOR" yields key X-Encrypt-Type
                                // and value XOR, and values containing colons stay whole; a
                                // repeated header keeps its last value.
                                String[] headers = responseString.split("\r");
                                for (int i = 0; i < headers.length; i++) {
                                    String line = headers[i].trim();
                                    String[] key_parts = line.split(":", 2);
                                    if (key_parts.length == 2) {
                                        encryptMap.put(key_parts[0].trim(), key_parts[1].trim());
                                    }
                                }
                                if (encryptMap.size() > 0 && encryptMap.containsKey("X-Encrypt-Type")) {
                                    encrypted = true;
                                    encryptType = encryptMap.get("X-Encrypt-Type");
                                    // A missing key or a key of * means the locally held
                                    // encryptKey is used; any other value becomes the session key.
                                    if (encryptMap.containsKey("X-Encrypt-Key") && !"*".equals(encryptMap.get("X-Encrypt-Key"))) {
                                        sessionKey = encryptMap.get("X-Encrypt-Key");
                                    } else {
                                        sessionKey = encryptKey;
                                    }
                                } else {
                                    encryptType = "PLAIN";
                                    sessionKey = null;
                                }
                            } else {
                                encryptType = "PLAIN";
                                sessionKey = null;
                            }
                        }
                    }
                } else {
                    throw new IOException("no response from device");
                }
            } catch (Exception e) {
                e.printStackTrace();
                outputStream.close();
                socket.close();
                if (callback != null) {
                    callback.onStatus(2, mac);
                }
                return false;
            }


            Log.logDebug(TAG, "db talk type: " + getConnectionType());
            // The status handler's connectedTimes is reset only after a successful handshake.
            ConnectionHandler statusHandler = this.statusHandler;
            if (statusHandler != null) {
                statusHandler.connectedTimes = 0;
            }
        } else {
            if (callback != null) {
                callback.onStatus(2, mac);
            }
            return false;
        }

        return true;
    }

    /**
     * Frames are dropped until call() sets running and again after release() clears it; when
     * encryption applies, the caller's array is overwritten in place.
     */
    public final void sendAudio(byte[] audioFrame) {
        if (!running) {
            return;
        }
        // Frames are transformed only when the reply set encrypted, a non-PLAIN type and a
        // non-empty session key; any type other than the three handled below leaves the bytes
        // unchanged but still logs.
        if (encrypted && !"PLAIN".equals(encryptType) && !StringUtils.isEmpty(sessionKey)) {
            String encryptType = this.encryptType;
            String sessionKey = this.sessionKey;
            // decode the hex session key
            byte[] encryptKeyArray = new byte[sessionKey.length() / 2];
            int length = sessionKey.length();
            int index = 0;
            // Each pair of characters becomes one byte: high digit times 16 plus low digit, so
            // "1f" gives 1*16+15 = 31.
            for (int i = 0; i < length; i += 2) {
                encryptKeyArray[index++] = (byte) (Integer.parseInt(sessionKey.substring(i, i + 1), 16) * 16
                        + Integer.parseInt(sessionKey.substring(i + 1, i + 2), 16));
            }

            int dataLength = audioFrame.length;
            if ("AES128CBC_XOR".equals(encryptType) || "LEAD_AES128CBC".equals(encryptType)) {
                // The AES types work on whole 16-byte blocks, so the length is rounded down: a
                // 100-byte frame transforms its first 96 bytes and sends the last 4 unchanged.
                dataLength = dataLength >> 4 << 4;
                byte[] input = new byte[dataLength];
                byte[] output = new byte[dataLength];
                System.arraycopy(audioFrame, 0, input, 0, dataLength);
                Nat.encryptAes(input, dataLength, encryptKeyArray, encryptKeyArray.length, output, dataLength);
                System.arraycopy(output, 0, audioFrame, 0, dataLength);
            } else if ("XOR".equals(encryptType)) {
                byte[] output = new byte[dataLength];
                // The XOR type passes the whole frame and the decoded key through
                // Nat.decryptXOR256 and copies the result back over the frame.
                Nat.decryptXOR256(audioFrame, dataLength, encryptKeyArray, encryptKeyArray.length, output, dataLength);
                System.arraycopy(output, 0, audioFrame, 0, dataLength);
            }
            Log.logDebug(TAG, "encrypt audio");
        }
        String header = "--audio-boundary--\r\n";
        header = header.concat("Content-Type: audio/mpeg\r\n");
        // Content-Length is the full frame length, which the transforms above never change.
        header = header.concat("Content-Length: ").concat(String.valueOf(audioFrame.length)).concat("\r\n\r\n");
        byte[] headerArray = header.getBytes();
        byte[] tailArray = "\r\n".getBytes();
        // Writing is skipped without notice when the stream or socket is unusable; a write failure
        // is reported through callback.onMessage(-1, mac) instead of being thrown.
        if (headerArray != null && tailArray != null && outputStream != null && !socket.isInputShutdown() && !socket.isClosed()) {
            try {
                outputStream.write(headerArray);
                outputStream.write(audioFrame);
                outputStream.write(tailArray);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.logError(TAG, e.toString());
                if (callback != null) {
                    callback.onMessage(-1, mac);
                }
            }

        }
    }

    /**
     * The once-connection record is taken out, marked USER_CLOSE and stored again under the same
     * key. It is also added to the relay (type 0), P2P (16) or local (256) bucket of the
     * per-device talk summary, which is created on first use.
     */
    public final void release() {
        OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getAndRemoveOnceConnectionVO(StatisticsManager.getInstance().
                getOnceConnectionCacheKey(mac, StatisticsStreamType.DOUBLE_TALK, connectionType));
        if (onceConnectionVO != null) {
            onceConnectionVO.setStopReason(StopReason.USER_CLOSE.value());
            StatisticsManager.getInstance().insertOnceConnectionVO(StatisticsManager.getInstance().
                    getOnceConnectionCacheKey(mac, StatisticsStreamType.DOUBLE_TALK, connectionType), onceConnectionVO);
        }
        ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(StatisticsManager.getInstance().
                getConnectionInfoCacheKey(mac, StatisticsStreamType.DOUBLE_TALK));
        if (connectionInfoVO == null) {
            connectionInfoVO = new ConnectionInfoVO();
            StatisticsManager.getInstance().insertConnectionInfoVO(StatisticsManager.getInstance().
                    getConnectionInfoCacheKey(mac, StatisticsStreamType.DOUBLE_TALK), connectionInfoVO);
        }
        if (connectionType == 0) {
            connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
        } else if (connectionType == 16) {
            connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
        } else if (connectionType == 256) {
            connectionInfoVO.getLocalConnectionVO().addData(onceConnectionVO);
        }

        // Clearing these first makes sendAudio() return at once and keeps the null-checked
        // callbacks in this file from reaching the old listeners.
        running = false;
        callback = null;
        connectListener = null;

        // SocketCloseTask runs on a new thread, so release() does not wait for the socket to
        // close.
        new Thread(new SocketCloseTask(this, 0))
                .start();
        // Pending messages are removed before each thread quits, and the fields are nulled so
        // later code skips them.
        if (keepAliveHandler != null) {
            keepAliveHandler.removeCallbacksAndMessages(null);
            keepAliveHandler = null;
        }
        if (keepAliveThread != null) {
            keepAliveThread.quit();
            keepAliveThread = null;
        }
        if (statusHandler != null) {
            statusHandler.removeCallbacksAndMessages(null);
            statusHandler = null;
        }
        if (statusThread != null) {
            statusThread.quit();
            statusThread = null;
        }
    }

    /**
     * Adds the time since startTime to the current once-connection record, rounded to the nearest
     * second (2600 ms gives 2.6, which rounds to 3). It then clears pending keep-alive messages
     * and schedules message 1 again in 5000 ms, so each call pushes the next one back.
     */
    public final void updateUsageTime() {
        float elapsedSeconds = (float) (System.currentTimeMillis() - startTime) / 1000;
        int usageSeconds = Math.round(elapsedSeconds);
        OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getOnceConnectionVO(StatisticsManager.getInstance().
                getOnceConnectionCacheKey(mac, StatisticsStreamType.DOUBLE_TALK, connectionType));
        if (onceConnectionVO != null) {
            onceConnectionVO.addUsageTime(usageSeconds);
            StatisticsManager.getInstance().insertOnceConnectionVO(StatisticsManager.getInstance().
                    getOnceConnectionCacheKey(mac, StatisticsStreamType.DOUBLE_TALK, connectionType), onceConnectionVO);
        }
        if (keepAliveHandler != null) {
            keepAliveHandler.removeCallbacksAndMessages(null);
            keepAliveHandler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    /**
     * Ends the wait with onConnected or onConnectFailed, or queues another check. Every ending
     * sets connected, but only when a listener is present, so this method and ConnectStatusHandler
     * then stop.
     */
    public static void checkOnceConnectionStatus(final SolmeRioStreamConnection connection, int checkCount) {
        Log.logError(TAG, "checkOnceConnectionStatus");
        if (connection.connected.get()) {
            connection.statusHandler.removeMessages(2);
            return;
        }
        final DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(getMac(connection));
        if (deviceContext == null) {
            if (connection.connectListener != null) {
                connection.connected.set(true);
                connection.connectListener.onConnectFailed();
            }
            return;
        }
        // Only connection type 0 (relay in release()) is polled; any other type counts as
        // connected at once.
        if (connection.connectionType != 0){
            if (connection.connectListener != null) {
                connection.connected.set(true);
                connection.connectListener.onConnected();
            }
            return;
        }
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);

        // A speaker whose options carry no connect status cannot be polled, so it counts as
        // connected.
        if (cameraModules.isSupportSpeaker()) {
            SpeakerOpts opts = cameraModules.getSpeaker().getOpts();
            if (opts == null || opts.getConnectStatus() == null) {
                if (connection.connectListener != null) {
                    connection.connected.set(true);
                    connection.connectListener.onConnected();
                }
                return;
            }
        }

        // checkCount comes from the caller; once it passes 20, the wait ends as failed.
        if (checkCount > 20) {
            if (connection.connectListener != null) {
                connection.connected.set(true);
                connection.connectListener.onConnectFailed();
            }
            return;
        }

        // Message 2 is queued for 900 ms before the request goes out, so it stays queued even if
        // resolving the device fails; a CONNECTED reply cancels it. Without speaker support,
        // nothing is queued here.
        if(cameraModules.isSupportSpeaker()) {
            connection.statusHandler.sendEmptyMessageDelayed(2, 900);
            GetConnectStatusRequest req = new GetConnectStatusRequest();
            SmartDevice smartDevice = null;
            try {
                smartDevice = DeviceFactory.resolve(cameraModules.getSpeaker().getModule().getVersion(), deviceContext);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            smartDevice.invoke(RequestHelper.buildRequest(IOTRequest.builder()
                            .withRequest(req)
                            .withDeviceContext(deviceContext)),
                    new ConnectStatusHandler(connection));
        }
    }

    /**
     * Static accessor used by checkOnceConnectionStatus to read the connection's mac.
     */
    public static String getMac(SolmeRioStreamConnection solmeRioStreamConnection) {
        return solmeRioStreamConnection.mac;
    }

}
