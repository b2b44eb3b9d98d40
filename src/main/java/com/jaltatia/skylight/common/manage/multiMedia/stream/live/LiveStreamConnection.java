/*
 * Pulls a live audio/video stream from a device over one HTTP GET and hands each decoded part to a
 * callback until stopped or the connection fails. The caller sets the URL, callbacks, optional key
 * and session and the `Future` it runs under, then runs `call()` on another thread. `call()`
 * authenticates with the device's stored account, reads the response as a run of parts, each made
 * of header lines, a blank line and a `Content-Length` payload, decrypts encrypted payloads and
 * sends video and audio to separate callback methods. `release()` stops the loop from another
 * thread through the volatile `running` flag and cancels the task. When the connection ends,
 * `call()` reports the error kind to the exception callback and, unless the connection type is
 * 256, records traffic and watch time in `StatisticsManager`.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.live;

import requests.RequestHelper;

import app.device2.DeviceHelper;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.ConnectionInfoVO;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.OnceConnectionVO;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsManager;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsStreamType;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StopReason;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.MediaDataFormat;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamDecryptUtils;
import com.jaltatia.skylight.common.utils.Log;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commons.lang.StringUtils;

public class LiveStreamConnection extends StreamConnection {

    public final String tag = "LiveStreamConnection";

    public HttpURLConnection httpConnection;
    public StreamConnectionCallback callBack;
    public LiveStreamExceptionCallBack exceptionCallBack;
    public String url;
    /**
     * Volatile because `release()` clears it from another thread while `call()` polls it between
     * reads.
     */
    public volatile boolean running = true;
    public DeviceContextImpl deviceContext;
    /**
     * Running count of received bytes: the length of each part header line (without its line
     * ending) plus each payload's `Content-Length`. It is stored as the flow used in the
     * statistics.
     */
    public int flowBytes = 0;
    /**
     * Viewing limit in seconds, replaced by the `X-relaytimeout` response header when present. A
     * stream that ends within 60 seconds of it is treated as having reached the limit.
     */
    public Integer relayTimeout = 600;
    public Future result;
    public long startTime;
    public String resolution;
    /**
     * Time the first part with headers arrived while `streamConnectionFlag` was set. Zero means
     * not yet recorded.
     */
    public long connectedTime = 0;

    public String getEncryptKey() {
        return encryptKey;
    }

    public String encryptKey = null;

    public String getSession() {
        return session;
    }

    public String session = null;

    public StreamConnectionCallback getStreamCallBack() {
        return callBack;
    }

    /**
     * Stops the stream from outside. The callbacks are cleared first so the reading thread
     * delivers nothing further. `running` is only checked between reads, so the task is also
     * cancelled with interruption.
     */
    public final void release() {
        Log.logDebug(tag, RequestHelper.appendToString(new StringBuilder("设备："), mac, "直播流被release()"));
        running = false;
        callBack = null;
        exceptionCallBack = null;
        // Read into a local so the null check and the cancel act on the same `Future`.
        Future result = this.result;
        if (result != null) {
            result.cancel(true);
            this.result = null;
        }
    }

    public void setCallBack(StreamConnectionCallback callBack) {
        this.callBack = callBack;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setOnExceptionCallBack(LiveStreamExceptionCallBack exceptionCallBack) {
        this.exceptionCallBack = exceptionCallBack;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setResult(Future<Boolean> result) {
        this.result = result;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LiveStreamConnection() {
        running = true;
    }

    /**
     * Reads exactly `length` bytes. The buffer starts at no more than 8192 bytes and doubles,
     * capped at `length`, so a large header value is not allocated in one step. For example, 20000
     * grows 8192 → 16384 → 20000. A length of 0 returns an empty array. A stream that ends early
     * throws `EOFException`, which `call()` handles as an `IOException`.
     */
    private static byte[] readPayload(DataInputStream dis, int length) throws IOException {
        byte[] data = new byte[Math.min(length, 8192)];
        int offset = 0;
        while (offset < length) {
            if (offset == data.length) {
                data = Arrays.copyOf(data, (int) Math.min((long) length, data.length * 2L));
            }
            int read = dis.read(data, offset, data.length - offset);
            if (read < 0) {
                throw new EOFException();
            }
            offset += read;
        }
        return data;
    }

    /**
     * Returns false only for a 401 response. Every other exit, including failures reported through
     * the callbacks, returns true. The `finally` block runs in both cases.
     */
    @Override
    public final Boolean call() {
        Log.logDebug(tag, "设备：" + mac + "尝试连接LiveStream连接， URL" + url);
        // The device is looked up by `mac` in the current user's cache. Its username and password
        // build the Basic credentials `username:base64(password)`, and that whole string is
        // Base64-encoded again.
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
        startTime = System.currentTimeMillis();
        String userName = deviceContext.getUsername();
        String password = deviceContext.getPassword();
        StringBuilder builder = RequestHelper.builderOf(userName, ":");
        builder.append(Utils.base64Encode(password));
        String authorization = "Basic " + Utils.base64Encode(builder.toString());
        // The password is masked in the log.
        StringBuilder logBuilder = RequestHelper.builderWrapping("设备建立直播流：账号：", userName, " 密码：");
        logBuilder.append("******");
        Log.logDebug(tag, logBuilder.toString());
        String encryptType;
        byte[] key = null;
        byte[] ivDecode = null;
        byte[] ivEncode = null;
        try {
            // Connection type 256 with both a key and a session uses the encrypted variant. The
            // same condition is checked again later to add the encryption request headers.
            if (256 == getConnectionType()) {
                boolean task = (StringUtils.isEmpty(encryptKey) || StringUtils.isEmpty(session)) ? false : true;
                if (task) {
                    // encrypted sessions send the MD5 of the encoded password instead
                    authorization = "Basic "
                            + Utils.base64Encode(userName + ":" + Utils.md5Hex(Utils.base64Encode(password)));
                }
            }
            httpConnection = (HttpURLConnection) new URL(url).openConnection();
            httpConnection.setRequestProperty("Authorization", authorization);
            // 30 s to connect and 15 s per read. A stalled stream therefore ends in a timeout
            // `IOException` and not a hang.
            httpConnection.setConnectTimeout(30000);
            httpConnection.setReadTimeout(15000);
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(false);
            try {
                // A failure here is only printed, and the request goes on with the connection's
                // default method.
                httpConnection.setRequestMethod("GET");
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            if (256 == getConnectionType()) {
                boolean task = (StringUtils.isEmpty(encryptKey) || StringUtils.isEmpty(session)) ? false : true;
                if (task) {
                    httpConnection.setRequestProperty("X-Encrypt-Type", "LEAD_AES128CBC");
                    httpConnection.setRequestProperty("X-Encrypt-Session", session);
                    // "*" tells the device not to send its own key. The response handling below
                    // then falls back to `encryptKey`.
                    httpConnection.setRequestProperty("X-Encrypt-Key", "*");
                }
            }

            int errorCode = httpConnection.getResponseCode();
            // A 401 reports the error to both callbacks and returns false without retrying. Any
            // other non-200 code is thrown as an `IOException` and handled by the generic
            // network-failure branch.
            if (errorCode != 200) {
                Log.logDebug(tag, "设备：" + mac + "LiveStream连接失败，errorCode：" + errorCode);
                switch (errorCode) {
                    case 401:
                        if (callBack != null)
                            callBack.onError(mac, new Exception(String.valueOf(errorCode)));
                        if (exceptionCallBack != null) {
                            new Exception();
                            exceptionCallBack.liveStreamNetworkException(mac, connectionType, false);
                        }
                        return false;
                    default:
                        throw new IOException();
                }
            } else {
                Log.logDebug(tag, "设备：" + mac + "LiveStream连接成功，开始获取直播流数据");
                Map<String, List<String>> headerFilelds = httpConnection.getHeaderFields();
                if (null != headerFilelds && headerFilelds.containsKey("X-relaytimeout")) {
                    String relayTime = headerFilelds.get("X-relaytimeout").get(0);
                    relayTimeout = Integer.parseInt(relayTime);
                }

                // Without an `X-Encrypt-Type` response header, the stream is treated as "PLAIN"
                // and never decrypted.
                boolean type = null != headerFilelds && headerFilelds.containsKey("X-Encrypt-Type");
                encryptType = "PLAIN";
                if (type) {
                    encryptType = headerFilelds.get("X-Encrypt-Type").get(0);
                    String hex = null;
                    // A concrete key in the response takes priority. A missing key or "*" falls
                    // back to the key set on this connection.
                    if (headerFilelds.containsKey("X-Encrypt-Key") && !"*".equals(headerFilelds.get("X-Encrypt-Key").get(0))) {
                        hex = headerFilelds.get("X-Encrypt-Key").get(0);
                    } else {
                        hex = getEncryptKey();
                    }
                    if (!StringUtils.isEmpty(hex)) {
                        // The hex string holds twice as many characters as bytes. For example, 64
                        // hex characters give a 32-byte key array and two 16-byte IV arrays that
                        // `splitHexKey` fills.
                        int length = hex.length() / 2;
                        int partLen = length / 2;
                        key = new byte[length];
                        ivDecode = new byte[partLen];
                        ivEncode = new byte[partLen];
                        StreamDecryptUtils.splitHexKey(hex, key, ivDecode, ivEncode);
                    }
                }

                InputStream inputStream = httpConnection.getInputStream();
                DataInputStream dis = new DataInputStream(inputStream);
                Map<String, String> header = new HashMap<>();
                // Each pass reads one part: its header lines into `header`, then, if the headers
                // describe a payload, exactly `Content-Length` bytes.
                while (running) {
                    header.clear();
                    String line;

                    // read the part headers up to the blank line
                    while (running) {
                        // A blank line ends the part's headers. A null line means the stream
                        // closed, which is raised as an `IOException` so the close is reported.
                        line = dis.readLine();
                        if ("".equals(line)) {
                            break;
                        }
                        if (line == null) {
                            throw new IOException();
                        }
                        // Splits only at the first colon, so values that contain colons stay
                        // whole. Lines without a colon, such as boundary lines, are counted in
                        // `flowBytes` but not stored.
                        String[] array = line.split(":", 2);
                        if (array.length >= 2) {
                            header.put(array[0].trim(), array[1].trim());
                        }
                        flowBytes += line.getBytes().length;
                    }
                    // A part that yielded no headers is skipped, and reading starts over.
                    if (header.size() == 0) {
                        continue;
                    }
                    // While `streamConnectionFlag` is set, the first part with headers records
                    // `connectedTime`. The first part more than 2000 ms later marks the stream as
                    // successful, clears the flag and notifies `liveStreamError` once.
                    if (streamConnectionFlag) {
                        if (connectedTime == 0) {
                            connectedTime = System.currentTimeMillis();
                        }
                        if ((System.currentTimeMillis() - connectedTime) > 2000) {
                            isStreamConnectionSuccess = true;
                            streamConnectionFlag = false;
                            if (exceptionCallBack != null) {
                                exceptionCallBack.liveStreamError(streamType, connectionType, mac);
                            }
                        }

                    }
                    String contentType = header.get("Content-Type");
                    String contentLength = header.get("Content-Length");
                    Integer timeLeft = null;
                    StreamPtzData ptzData = null;
                    // Only parts with both `Content-Type` and `Content-Length` are read as
                    // payloads and delivered.
                    if (!StringUtils.isEmpty(contentType) && !StringUtils.isEmpty(contentLength)) {

                        String timeLeftValue = header.get("X-Timeleft");
                        if (!StringUtils.isEmpty(timeLeftValue)) {
                            timeLeft = Integer.parseInt(timeLeftValue);
                        }
                        String ptzValue = header.get("PTZ");
                        if (!StringUtils.isEmpty(ptzValue)) {
                            ptzData = JsonUtils.fromJson(StreamPtzData.class, ptzValue);
                        }
                        int length = Integer.parseInt(contentLength);
                        if (length < 0) {
                            throw new IOException("Invalid Content-Length: " + contentLength);
                        }
                        flowBytes += length;
                        byte[] data = readPayload(dis, length);
                        // Skips the line ending that follows the payload, before the next part's
                        // headers.
                        dis.skip(2);

                        LiveStreamMediaData liveStreamData = new LiveStreamMediaData();
                        liveStreamData.streamDataType = MediaDataFormat.fromValue(contentType);
                        liveStreamData.ptzData = ptzData;
                        liveStreamData.mac = mac;
                        liveStreamData.resolution = resolution;
                        if (timeLeft != null) {
                            liveStreamData.timeLeft = timeLeft;
                        }

                        // For H.264, only parts with `X-FrameType` 0 are decrypted with both IVs,
                        // and other video frames pass through as received. AAC audio is decrypted
                        // whole with the key alone, and other formats are never decrypted.
                        if (!"PLAIN".equals(encryptType)) {
                            if (MediaDataFormat.VIDEO_H264 == liveStreamData.streamDataType) {
                                if (header.containsKey("X-FrameType")
                                        && Integer.valueOf(header.get("X-FrameType")).intValue() == 0) {
                                    StreamDecryptUtils.decryptPayload(data, encryptType, key, ivDecode, ivEncode, length);
                                }
                            } else if (MediaDataFormat.AUDIO_AAC == liveStreamData.streamDataType) {
                                StreamDecryptUtils.decrypt(encryptType, data, key, length);
                            }
                        }
                        liveStreamData.rawData = data;
                        // H.264 and JPEG go to `onMediaData`, AAC and WAV to `onMediaFrame`. Any
                        // other content type is read and counted but not delivered.
                        if (MediaDataFormat.VIDEO_H264.value().equals(contentType)
                                || MediaDataFormat.VIDEO_JPEG.value().equals(contentType)) {
                            if (callBack != null) {
                                callBack.onMediaData(liveStreamData);
                            }

                        } else if (MediaDataFormat.AUDIO_AAC.value().equals(contentType)
                                || MediaDataFormat.AUDIO_WAV.value().equals(contentType)) {
                            if (callBack != null) {
                                callBack.onMediaFrame(liveStreamData);
                            }

                        }

                    }


                }
            }
        } catch (MalformedURLException e) {
            Log.logDebug(tag, "设备：" + mac + "LiveStream连接异常,发生严重错误，终止播放 " + e.toString());
            if (callBack != null) {
                callBack.onError(mac, e);
            }
            if (exceptionCallBack != null) {
                exceptionCallBack.liveStreamNetworkException(mac, connectionType, false);
            }
        } catch (IOException e) {
            // With the default limit of 600, a stream that ends with "unexpected end of stream"
            // after more than 540 seconds is reported as reaching the relay limit (`onConnecting`,
            // flag false). Every other I/O failure passes true.
            int watchSeconds = Long.valueOf((System.currentTimeMillis() - startTime) / 1000L).intValue();
            String message = e.getMessage();
            // a relay stream closed near its time limit counts as reaching the limit
            if (StringUtils.isNotEmpty(message) && message.contains("unexpected end of stream")
                    && watchSeconds > relayTimeout.intValue() - 60) {
                if (callBack != null) {
                    Log.logDebug(tag, "设备：" + mac + "Relay 直播达到观看限制");
                    callBack.onConnecting(mac);
                }
                if (exceptionCallBack != null) {
                    exceptionCallBack.liveStreamNetworkException(mac, connectionType, false);
                }
            } else {
                Log.logDebug(tag, "设备：" + mac + "LiveStream连接异常 " + e.toString());
                if (exceptionCallBack != null) {
                    exceptionCallBack.liveStreamNetworkException(mac, connectionType, true);
                }
            }
        } catch (Exception e) {
            Log.logDebug(tag, "设备：" + mac + "LiveStream连接发生异常 " + e.toString());
            if (exceptionCallBack != null) {
                exceptionCallBack.liveStreamNetworkException(mac, connectionType, true);
            }

        } finally {
            // Runs on every exit: it stops the loop flag, closes the connection and, except for
            // connection type 256, records statistics.
            DeviceHelper.appendAndLog(new StringBuilder("设备："), mac, "LiveStream连接终止！", tag);
            running = false;
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (256 != connectionType) {
                long endTime = System.currentTimeMillis();
                StatisticsStreamType type;
                // Stream type 1 maps to MIXED and 3 to VIDEO. Every other value is counted as
                // AUDIO.
                if (streamType == 1) {
                    type = StatisticsStreamType.MIXED;
                } else if (streamType == 3) {
                    type = StatisticsStreamType.VIDEO;
                } else {
                    type = StatisticsStreamType.AUDIO;
                }

                // Rounded to whole seconds, so 1499 ms counts as 1 and 1500 ms as 2. A time above
                // the relay limit minus 60 sets the stop reason to `RELAY_TIME_LIMIT`.
                int watchTime = Math.round(((float) (endTime - startTime)) / 1000.0f);
                String onceConnectionCacheKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(mac, type, connectionType);
                OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getAndRemoveOnceConnectionVO(onceConnectionCacheKey);
                onceConnectionVO.setFlowUsed(flowBytes);
                onceConnectionVO.setWatchTime(watchTime);
                if (watchTime > (relayTimeout.intValue() - 60)) {
                    onceConnectionVO.setStopReason(StopReason.RELAY_TIME_LIMIT.value());
                }
                String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(mac, type);
                ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
                // The per-device, per-type entry is created on first use, so later connections add
                // to the same record.
                if (connectionInfoVO == null) {
                    connectionInfoVO = new ConnectionInfoVO();
                    StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
                }
                // Type 16 is filed as P2P and type 0 as relay. Any other type leaves the
                // once-connection record removed from the cache but not added anywhere.
                if (connectionType == 16) {
                    connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                } else if (connectionType == 0) {
                    connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                }

            }

        }
        return true;
    }

}
