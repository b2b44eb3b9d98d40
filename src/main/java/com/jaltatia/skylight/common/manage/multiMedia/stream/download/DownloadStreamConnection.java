/*
 * Keeps a long-lived HTTP image download stream open to a device and rebuilds image files from the
 * parts it sends. call() builds Basic authorization from the cached device credentials and opens
 * the GET stream. It then stores the User-Id response header, starts DownloadStreamTask on its own
 * thread and resends any pending download request. After that it loops over parts, decrypting
 * "file-fragment" bodies into a 32 KB buffer and handing the assembled bytes to the callback on
 * "file-fragment-end". Download requests go out through the executor, either as a direct GET
 * (sendLocalCommand) or wrapped in a signed JSON passthrough POST (sendRemoteCommand). The running
 * flag, userId and the pending file name and type are shared by call(), sendDownloadCommand and
 * release(), and a request can only go out after call() has stored a userId.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.download;

import app.device.avatar.NamedThreadFactory;

import android.os.Build;

import network.DownloadStreamTask;
import network.MultiHostnameVerifier;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.SSLConfig;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.network.protocol.SSLSocketFactoryCompat;
import com.jaltatia.network.protocol.SSLUtils;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.AppEnvironment;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.ConnectionInfoVO;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.OnceConnectionVO;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsManager;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsStreamType;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StopReason;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.DownloadStreamConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamDecryptUtils;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.CommandPayload;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.play.download.ImageType;
import com.jaltatia.tplink.appserver.internal.utils.AppDeviceUrlCompact;
import com.jaltatia.tplink.appserver.internal.utils.SignatureHelper;

import app.task.ActionTask;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class DownloadStreamConnection extends StreamConnection {
    /**
     * Set true at the start of call() and false in its finally block and in release(); both read
     * loops in call() stop when it turns false, and sendDownloadCommand only submits work while it
     * is true.
     */
    public boolean running;
    public String url;
    /**
     * Future of this connection's call(); release() cancels it with interruption.
     */
    public Future<Boolean> result;
    /**
     * Stream connection opened by call(); release() submits the mode-1 DownloadStreamTask only
     * when this is non-null.
     */
    public HttpURLConnection urlConnection;
    /**
     * Hex key used when the response has X-Encrypt-Type but X-Encrypt-Key is missing or "*". For
     * connection type 256, a non-empty key together with a non-empty session turns on the
     * encryption request headers.
     */
    public String encryptKey = null;
    /**
     * First value of the User-Id response header. While it is empty, sendDownloadCommand reports
     * failure at once; release() clears it.
     */
    public String userId;
    public DownloadStreamConnectionCallback callback;
    public long startTime;
    public String downloadCommandUrl;
    public String heartbeatUrl;
    public DeviceContextImpl deviceContext;
    public String session = null;
    public DownloadStreamExceptionCallBack exceptionCallBack;
    /**
     * Last requested type and file name. They are kept while no userId exists so call() can send
     * them once the stream is up, cleared when a file completes, and passed to onDownloadFailed
     * when the stream fails.
     */
    public ImageType pendingImageType;
    public String pendingFileName;
    /**
     * Header for the stream and for sendLocalCommand; for type 256 with encryption it holds the
     * md5 form of the password, while remoteAuthorization always keeps the base64 form and is
     * embedded in the passthrough request.
     */
    public String authorization;
    public String remoteAuthorization;
    /**
     * Signs the passthrough POST in sendRemoteCommand using the app access key and secret.
     */
    public final SignatureHelper signatureHelper = new SignatureHelper(AppEnvironment.getAccessKey(), AppEnvironment.getSecret());
    /**
     * Runs the command and release tasks; release() shuts it down and sets it to null, and by then
     * running is false, so sendDownloadCommand no longer submits to it.
     */
    public ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(1));

    public void setCallBack(DownloadStreamConnectionCallback callback) {
        this.callback = callback;
    }

    public void setResult(Future<Boolean> future) {
        this.result = future;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnExceptionCallBack(DownloadStreamExceptionCallBack exceptionCallBack) {
        this.exceptionCallBack = exceptionCallBack;
    }

    public void setDownloadCommandUrl(String url) {
        this.downloadCommandUrl = url;
    }

    public void setHeartbeatUrl(String url) {
        this.heartbeatUrl = url;
    }

    public String getEncryptKey() {
        return this.encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getSession() {
        return this.session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    /**
     * Static accessors for the inherited mac and connectionType fields of a given connection.
     */
    public static String getMacOf(DownloadStreamConnection connection) {
        return connection.mac;
    }

    public static int getConnectionTypeOf(DownloadStreamConnection connection) {
        return connection.connectionType;
    }

    /**
     * Runs DownloadStreamTask in mode 0 on a fresh, unpooled thread; call() invokes this once,
     * right after storing the userId.
     */
    public final void startSendHeartbeat() {
        new Thread(new DownloadStreamTask(this, 0)).start();
    }

    /**
     * Does nothing for an empty name or a null type. Without a userId it reports failure but still
     * records the request, so call() resends it once the User-Id header arrives. With a userId it
     * submits an ActionTask in mode 1 while running, and otherwise reports failure.
     */
    public final void sendDownloadCommand(String fileName, ImageType imageType) {
        if (!StringUtils.isEmpty(fileName) && imageType != null) {
            if (StringUtils.isEmpty(this.userId)) {
                DownloadStreamConnectionCallback callback = this.callback;
                if (callback != null) {
                    new Exception("Download command send failed!");
                    callback.onDownloadFailed(fileName, imageType);
                }
                // Stored even though failure was just reported, because call() retries the pending
                // request right after it gets a userId.
                this.pendingFileName = fileName;
                this.pendingImageType = imageType;
                return;
            }
            // Recorded before submitting so a later stream failure can name this file in
            // onDownloadFailed.
            this.pendingFileName = fileName;
            this.pendingImageType = imageType;
            if (this.running) {
                ActionTask actionTask = new ActionTask(this, fileName, imageType, 1);
                this.executor.submit(actionTask);
            } else {
                DownloadStreamConnectionCallback callback = this.callback;
                if (callback != null) {
                    new Exception("Download command send failed!");
                    callback.onDownloadFailed(fileName, imageType);
                }
            }
        }
    }

    public final void release() {
        Log.d("DownloadStreamConnection", "设备：" + this.mac + "Download 图片 流被release()");
        // Submitted before the executor is shut down below, since a shut-down executor would
        // reject it.
        if (this.urlConnection != null) {
            DownloadStreamTask downloadStreamTask = new DownloadStreamTask(this, 1);
            if (this.executor != null) {
                this.executor.submit(downloadStreamTask);
            }
        }
        // Clearing the callbacks before cancelling means the failure handlers in call(), which
        // read these fields, report nothing for a deliberate release.
        this.userId = null;
        this.running = false;
        this.callback = null;
        this.exceptionCallBack = null;
        Future<Boolean> result = this.result;
        if (result != null) {
            result.cancel(true);
        }
        ExecutorService executor = this.executor;
        if (executor != null) {
            // shutdown() lets already submitted tasks finish but accepts no new ones.
            executor.shutdown();
        }
        this.executor = null;
    }

    /**
     * Sends a plain GET with the app id and the connection's authorization and 2 s connect and
     * read timeouts. It returns true only for status 200 and false for any other code or an
     * IOException, and it always disconnects.
     */
    public static boolean sendLocalCommand(DownloadStreamConnection connection, String url) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestProperty("X-APP-ID", AppContext.getAppTerminalID());
            httpURLConnection.setConnectTimeout(2000);
            httpURLConnection.setReadTimeout(2000);
            httpURLConnection.setRequestProperty("Authorization", connection.authorization);
            int responseCode = httpURLConnection.getResponseCode();
            if (200 != responseCode) {
                Log.d("DownloadStreamConnection", "设备 MAC:" + connection.mac + "Download 图片 local命令：" + url + "发送失败！errorCode: " + responseCode);
                return false;
            }
            Log.d("DownloadStreamConnection", "设备 MAC:" + connection.mac + "Download 图片 local命令：" + url + "发送成功！");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("DownloadStreamConnection", "设备 MAC:" + connection.mac + "Download 图片 local命令：" + url + "发送异常: " + e.toString());
            return false;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    public static boolean sendRemoteCommand(DownloadStreamConnection connection, String url) {
        String vodPath = url.contains("127.0.0.1") ? url.substring(url.indexOf("/vod/")) : null;
        CommandPayload commandPayload = new CommandPayload();
        commandPayload.setMethod("passthrough");
        commandPayload.addParams("token", AppContext.getLoginToken());
        commandPayload.addParams("deviceId", connection.deviceContext.getDeviceId());
        Map requestData = new HashMap();
        requestData.put("command", "VOD");
        HashMap content = new HashMap();
        // Raw HTTP/1.1 request text with CRLF line ends and a blank line closing the headers,
        // carried as the content of the VOD command.
        content.put("request", "GET " + vodPath + " HTTP/1.1\r\nAuthorization:" + connection.remoteAuthorization + "\r\nX-APP-ID:" + AppContext.getAppTerminalID() + "\r\n\r\n");
        requestData.put("content", content);
        commandPayload.addParams("requestData", requestData);
        // json is the whole payload sent as the body, while paramsJson covers only the params, and
        // that is what Content-MD5 and the signature are computed over.
        String json = JsonUtils.toJson(commandPayload);
        String paramsJson = JsonUtils.toJson(commandPayload.getParams());
        HttpsURLConnection httpsURLConnection = null;
        try {
            // The endpoint is derived from the current login account and the device's v2 app
            // server URL.
            httpsURLConnection = (HttpsURLConnection) new URL(AppDeviceUrlCompact.getAppServerUrlCompact(AppContext.getCurrentLoginAccount(), connection.deviceContext.getAppServerUrlV2())).openConnection();
            SSLConfig sslConfig = Configuration.getConfig().getNetwork().getHttpConfig().getSslConfig();
            // Only use the app's own trust manager when trusting all certificates is explicitly disabled
            if (sslConfig != null && BooleanUtils.isFalse(sslConfig.getTrustAllCertificates())) {
                TrustManager[] trustManagers = new TrustManager[]{SSLUtils.getTrustManager()};
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, new SecureRandom());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 (Q) and later the factory is wrapped in
                    // SSLSocketFactoryCompat; earlier versions use it directly.
                    httpsURLConnection.setSSLSocketFactory(new SSLSocketFactoryCompat(sslContext.getSocketFactory()));
                } else {
                    httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                }
                httpsURLConnection.setHostnameVerifier(new MultiHostnameVerifier(0));
            }
            // A fresh UUID serves as the nonce. The same nonce and timestamp constant go into both
            // the signature and the X-Authorization header, so the two must stay in step.
            String uuid = UUID.randomUUID().toString();
            String contentMd5 = connection.signatureHelper.generateContentMd5(paramsJson);
            // The path "/api/v2/common/passthrough" is part of the signed input, so it must match
            // the endpoint being called.
            String signature = connection.signatureHelper.generateSignature(contentMd5, 9999999999L, uuid, "/api/v2/common/passthrough");
            Object[] formatArgs = new Object[4];
            formatArgs[0] = Long.valueOf(9999999999L);
            formatArgs[1] = uuid;
            formatArgs[2] = connection.signatureHelper.getAccessKey();
            formatArgs[3] = signature;
            // Positional arguments produce e.g. "Timestamp=9999999999, Nonce=<uuid>,
            // AccessKey=<key>, Signature=<sig>".
            String xAuthorization = String.format("Timestamp=%1$s, Nonce=%2$s, AccessKey=%3$s, Signature=%4$s", formatArgs);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestProperty("Content-Type", "application/json");
            httpsURLConnection.setRequestProperty("Content-MD5", contentMd5);
            httpsURLConnection.setRequestProperty("X-Authorization", xAuthorization);
            // The length is counted in UTF-8 bytes rather than characters, matching the bytes
            // written below even for non-ASCII content.
            httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(json.getBytes("utf-8").length));
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setUseCaches(false);
            OutputStream outputStream = httpsURLConnection.getOutputStream();
            outputStream.write(json.getBytes("utf-8"));
            outputStream.close();
            // The body lines are concatenated without newlines, and success depends only on "200
            // OK" appearing somewhere in it. An HTTP error status makes getInputStream throw,
            // which ends in the catch below and returns false.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuffer.append(line);
            }
            if (stringBuffer.toString().contains("200 OK")) {
                Log.d("DownloadStreamConnection", "设 MAC:" + connection.mac + "Download 图片 远程命令：" + url + "发送成功！");
                return true;
            }
            Log.d("DownloadStreamConnection", "设备 MAC:" + connection.mac + "Download 图片 远程命令：" + url + "发送失败！errorMsg: " + stringBuffer.toString());
            return false;
        } catch (Exception e) {
            Log.d("DownloadStreamConnection", "设备 MAC:" + connection.mac + "Download 图片 local命令：" + url + "发送异常: " + e.toString());
            return false;
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    @Override
    public final Boolean call() {
        Log.d("DownloadStreamConnection", "设备：" + this.mac + "尝试连接DownloadStream 图片 连接， URL" + this.url);
        // The device context is looked up by mac before any command can be sent, because
        // sendRemoteCommand reads its device id and server URL.
        this.deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(this.mac);
        this.startTime = System.currentTimeMillis();
        this.running = true;
        String username = this.deviceContext.getUsername();
        String password = this.deviceContext.getPassword();
        // Credentials are username + ":" + base64(password), encoded again, e.g. "admin" and "pw"
        // give base64 of "admin:" + base64("pw").
        String credentials = username + ":" + Utils.base64Encode(password);
        this.authorization = "Basic " + Utils.base64Encode(credentials);
        this.remoteAuthorization = "Basic " + Utils.base64Encode(credentials);
        try {
            boolean encrypted;
            // Only for connection type 256 with both encryptKey and session set does the stream
            // authorization switch to the md5 hex of the base64 password.
            if (getConnectionType() == 256) {
                if (StringUtils.isEmpty(this.encryptKey) || StringUtils.isEmpty(this.session)) {
                    encrypted = false;
                } else {
                    encrypted = true;
                }
                if (encrypted) {
                    this.authorization = "Basic " + Utils.base64Encode(username + ":" + Utils.md5Hex(Utils.base64Encode(password)));
                }
            }
            // The 15 s read timeout applies to every blocking read in the part loop, so a stream
            // silent for longer ends in a SocketTimeoutException, an IOException, and the failure
            // callbacks fire.
            this.urlConnection = (HttpURLConnection) new URL(this.url).openConnection();
            this.urlConnection.setRequestProperty("Authorization", this.authorization);
            this.urlConnection.setRequestProperty("X-APP-ID", AppContext.getAppTerminalID());
            this.urlConnection.setConnectTimeout(30000);
            this.urlConnection.setReadTimeout(15000);
            this.urlConnection.setDoInput(true);
            this.urlConnection.setDoOutput(false);
            try {
                this.urlConnection.setRequestMethod("GET");
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            // Repeats the check above on the same fields; the key is sent as "*" while the session
            // identifies the encryption context.
            if (getConnectionType() == 256) {
                if (StringUtils.isEmpty(this.encryptKey) || StringUtils.isEmpty(this.session)) {
                    encrypted = false;
                } else {
                    encrypted = true;
                }
                if (encrypted) {
                    this.urlConnection.setRequestProperty("X-Encrypt-Type", "LEAD_AES128CBC");
                    this.urlConnection.setRequestProperty("X-Encrypt-Session", this.session);
                    this.urlConnection.setRequestProperty("X-Encrypt-Key", "*");
                }
            }
            // getResponseCode() is what actually sends the request and waits for the status line.
            int responseCode = this.urlConnection.getResponseCode();
            if (responseCode != 200) {
                Log.d("DownloadStreamConnection", "设备：" + this.mac + "DownloadStream 图片 连接失败，errorCode：" + responseCode);
                // A 401 response still carries the stream, so only other codes abort
                if (responseCode != 401) {
                    throw new IOException();
                }
            }
            Log.d("DownloadStreamConnection", "设备：" + this.mac + "DownloadStream 图片 连接成功，开始获取下载流数据");
            Map<String, List<String>> headerFields = this.urlConnection.getHeaderFields();
            List<String> userIds = headerFields.get("User-Id");
            // Without a User-Id no command can ever be sent, so the stream is reported as an error
            // and abandoned; finally still disconnects and records statistics.
            if (userIds == null || userIds.size() <= 0) {
                DownloadStreamExceptionCallBack exceptionCallBack = this.exceptionCallBack;
                if (exceptionCallBack != null) {
                    new Exception();
                    exceptionCallBack.onStreamError(this.connectionType, this.mac);
                }
                return Boolean.FALSE;
            }
            this.userId = userIds.get(0);
            // userId has to be stored first, since sendDownloadCommand fails without it; with
            // nothing pending the empty file name makes that call a no-op.
            startSendHeartbeat();
            sendDownloadCommand(this.pendingFileName, this.pendingImageType);
            String encryptType;
            byte[] keyBytes = null;
            byte[] keyFirstHalf = null;
            byte[] keySecondHalf = null;
            // Without X-Encrypt-Type the stream is treated as "PLAIN" and never decrypted.
            // Otherwise the hex key gives length/2 bytes split into two halves, e.g. 64 hex chars
            // give a 32-byte key and two 16-byte halves; an empty key leaves all three arrays
            // null.
            if (headerFields.containsKey("X-Encrypt-Type")) {
                encryptType = headerFields.get("X-Encrypt-Type").get(0);
                String encryptKey;
                if (headerFields.containsKey("X-Encrypt-Key") && !"*".equals(headerFields.get("X-Encrypt-Key").get(0))) {
                    encryptKey = headerFields.get("X-Encrypt-Key").get(0);
                } else {
                    encryptKey = getEncryptKey();
                }
                if (!StringUtils.isEmpty(encryptKey)) {
                    int keyLength = encryptKey.length() / 2;
                    int halfLength = keyLength / 2;
                    keyBytes = new byte[keyLength];
                    keyFirstHalf = new byte[halfLength];
                    keySecondHalf = new byte[halfLength];
                    StreamDecryptUtils.splitHexKey(encryptKey, keyBytes, keyFirstHalf, keySecondHalf);
                }
            } else {
                encryptType = "PLAIN";
            }
            InputStream inputStream = this.urlConnection.getInputStream();
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            Map<String, String> partHeaders = new HashMap<>();
            // The 32768-byte buffer caps a whole assembled image, not just one part, and is reused
            // across images.
            ByteBuffer imageBuffer = ByteBuffer.allocate(32768);
            // Each part: header lines, an empty line, Content-Length bytes of body, then CRLF
            while (this.running) {
                partHeaders.clear();
                while (this.running) {
                    // DataInputStream.readLine strips the line ending and maps bytes to chars
                    // without charset decoding. An empty line ends the part headers, and null (end
                    // of stream) becomes an IOException so the failure callbacks run.
                    String line = dataInputStream.readLine();
                    Log.d("DownloadStreamConnection", line);
                    if ("".equals(line)) {
                        break;
                    } else if (line == null) {
                        throw new IOException();
                    } else {
                        // Splitting at the first colon only keeps values that contain colons
                        // intact; lines without a colon are ignored.
                        String[] parts = line.split(":", 2);
                        if (parts.length >= 2) {
                            partHeaders.put(parts[0].trim(), parts[1].trim());
                        }
                    }
                }
                // A part with no headers (a bare blank line) is skipped and the next header block
                // is read.
                if (partHeaders.size() != 0) {
                    String contentType = partHeaders.get("Content-Type");
                    String contentLength = partHeaders.get("Content-Length");
                    String snapshotTs = partHeaders.get("snapshot_ts");
                    String fileName = partHeaders.get("filename");
                    String packetType = partHeaders.get("X-PacketType");
                    if (!(StringUtils.isEmpty(contentType) || StringUtils.isEmpty(contentLength))) {
                        // Content-Length must lie in 0..32768. A non-numeric value throws
                        // NumberFormatException, which the generic catch handles like a stream
                        // failure.
                        int payloadLength = Integer.parseInt(contentLength);
                        if (payloadLength < 0 || payloadLength > imageBuffer.capacity()) {
                            throw new IOException("Invalid Content-Length: " + contentLength);
                        }
                        byte[] payload = new byte[payloadLength];
                        int read;
                        // Repeats read() until the body is full; on end of stream it stops early,
                        // and the next header read then gets null and throws.
                        for (int i = 0; i < payloadLength; i += read) {
                            read = dataInputStream.read(payload, i, payloadLength - i);
                            if (read < 0) {
                                break;
                            }
                        }
                        // Skips the CRLF that follows each body before the next part's headers.
                        dataInputStream.skip(2L);
                        // Only the two fragment packet types are acted on; bodies of any other
                        // packet type are read and dropped.
                        if (packetType.equals("file-fragment")) {
                            if (!"PLAIN".equals(encryptType)) {
                                StreamDecryptUtils.decryptPayload(payload, encryptType, keyBytes, keyFirstHalf, keySecondHalf, payloadLength);
                            }
                            // The fragments of one image together must fit the remaining buffer
                            // space, otherwise the stream is aborted.
                            if (payload.length > imageBuffer.remaining()) {
                                throw new IOException("Image data exceeds buffer size");
                            }
                            imageBuffer.put(payload);
                        } else if (packetType.equals("file-fragment-end")) {
                            // flip() limits reading to the bytes put since the last clear, e.g.
                            // fragments of 10000, 10000 and 5000 bytes yield a 25000-byte image.
                            imageBuffer.flip();
                            byte[] image = new byte[imageBuffer.limit()];
                            imageBuffer.get(image);
                            // A file name containing "compress" marks a thumbnail; any other name
                            // counts as the original image.
                            ImageType imageType = fileName.contains("compress") ? ImageType.THUMBNAIL : ImageType.ORIGIN;
                            // Pending fields are cleared so a later stream failure does not report
                            // this finished file as failed.
                            this.pendingFileName = null;
                            this.pendingImageType = null;
                            DownloadStreamConnectionCallback callback = this.callback;
                            if (callback != null) {
                                callback.onDataReceived(snapshotTs, imageType, image);
                            }
                            // Resets position and limit so the next image starts at the buffer's
                            // beginning.
                            imageBuffer.clear();
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            Log.d("DownloadStreamConnection", "设备：" + this.mac + "DownloadStream 图片 连接异常,发生严重错误，终止下载 " + e.toString());
            DownloadStreamConnectionCallback callback = this.callback;
            if (callback != null) {
                callback.onDownloadFailed(this.pendingFileName, this.pendingImageType);
            }
            DownloadStreamExceptionCallBack exceptionCallBack = this.exceptionCallBack;
            if (exceptionCallBack != null) {
                exceptionCallBack.onStreamError(this.connectionType, this.mac);
            }
            return Boolean.FALSE;
        } catch (IOException e) {
            Log.d("DownloadStreamConnection", "设备：" + this.mac + "DownloadStream 图片 连接异常 " + e.toString());
            DownloadStreamConnectionCallback callback = this.callback;
            if (callback != null) {
                callback.onDownloadFailed(this.pendingFileName, this.pendingImageType);
            }
            DownloadStreamExceptionCallBack exceptionCallBack = this.exceptionCallBack;
            if (exceptionCallBack != null) {
                exceptionCallBack.onStreamError(this.connectionType, this.mac);
            }
            return Boolean.FALSE;
        } catch (Exception e) {
            Log.d("DownloadStreamConnection", "设备：" + this.mac + "DownloadStream 图片 连接异常 " + e.toString());
            DownloadStreamConnectionCallback callback = this.callback;
            if (callback != null) {
                callback.onDownloadFailed(this.pendingFileName, this.pendingImageType);
            }
            DownloadStreamExceptionCallBack exceptionCallBack = this.exceptionCallBack;
            if (exceptionCallBack != null) {
                exceptionCallBack.onStreamError(this.connectionType, this.mac);
            }
            return Boolean.FALSE;
        } finally {
            Log.d("DownloadStreamConnection", "设备：" + this.mac + "DownloadStream 图片 连接终止！");
            // Stops any sendDownloadCommand submission after the stream ends, on both the normal
            // and the failure paths.
            this.running = false;
            HttpURLConnection urlConnection = this.urlConnection;
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Statistics are kept only for connection types other than 256, and only types 16 and
            // 0 are added to a list (p2p and relay respectively).
            if (256 != this.connectionType) {
                // Duration is rounded to whole seconds, e.g. 1500 ms gives 1.5 and rounds to 2;
                // above 540 s the stop reason is set to RELAY_TIME_LIMIT.
                int watchSeconds = Math.round((System.currentTimeMillis() - this.startTime) / 1000.0F);
                OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getAndRemoveOnceConnectionVO(StatisticsManager.getInstance().getOnceConnectionCacheKey(this.mac, StatisticsStreamType.SD_DOWNLOAD, this.connectionType));
                onceConnectionVO.setFlowUsed(0);
                onceConnectionVO.setWatchTime(watchSeconds);
                if (watchSeconds > 540) {
                    onceConnectionVO.setStopReason(StopReason.RELAY_TIME_LIMIT.value());
                }
                String connectionInfoCacheKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(this.mac, StatisticsStreamType.SD_DOWNLOAD);
                ConnectionInfoVO connectionInfoVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoCacheKey);
                // The per-device connection info is created and registered on first use, so later
                // connections add to the same entry.
                if (connectionInfoVO == null) {
                    connectionInfoVO = new ConnectionInfoVO();
                    StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoCacheKey, connectionInfoVO);
                }
                if (this.connectionType == 16) {
                    connectionInfoVO.getP2pConnectionVO().addData(onceConnectionVO);
                } else if (this.connectionType == 0) {
                    connectionInfoVO.getRelayConnectionVO().addData(onceConnectionVO);
                }
            }
        }
        // Reached only when the part loop exits because running became false without an exception.
        return Boolean.TRUE;
    }
}
