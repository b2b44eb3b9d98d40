/*
 * Streams recorded media from a device over one long-lived HTTP GET and passes each decoded frame
 * to a callback. call() loads the device context, sends the request with Basic authorization, and
 * takes the session id from the User-Id response header. It then starts the heartbeat thread and
 * sends an initial seek, and reads repeated blocks of header lines followed by a binary payload.
 * Heartbeat, pause, resume and seek requests are GET URLs carrying that userid; they go straight
 * to the device when the context is local, or otherwise inside a signed passthrough POST to the
 * app server. The volatile isLive flag ties the reader loop, the heartbeat thread and release()
 * together. Setters must run before call(), because call() reads the URLs, the key, the session
 * and the start timestamp.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.vod;

import android.accounts.NetworkErrorException;
import android.os.Build;

import androidx.annotation.NonNull;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.SSLConfig;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.network.protocol.SSLSocketFactoryCompat;
import com.jaltatia.network.protocol.SSLUtils;
import com.jaltatia.network.transport.http.HttpHostNameVerifier;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.AppEnvironment;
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
import com.jaltatia.tplink.appserver.internal.utils.AppDeviceUrlCompact;
import com.jaltatia.tplink.appserver.internal.utils.SignatureHelper;

import app.device2.DeviceHelper;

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
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class VodStreamConnection extends StreamConnection {
    private String TAG = VodStreamConnection.class.getSimpleName();

    /**
     * Positional arguments are the timestamp, nonce, access key and signature, in that order;
     * sendCloudCommand fills them with the same values it signs.
     */
    private static final String X_AUTHORIZATION_FORMAT = "Timestamp=%1$s, Nonce=%2$s, AccessKey=%3$s, Signature=%4$s";
    /**
     * Request path folded into the passthrough signature, so it must match the endpoint the signed
     * body is posted to.
     */
    private static final String PASSTHROUGH_PATH = "/api/v2/common/passthrough";
    private static final String HEADER_X_AUTHORIZATION = "X-Authorization";
    private static final String HEADER_CONTENT_MD5 = "Content-MD5";

    /**
     * Content-Type values of the marker blocks before the first and after the last video frame;
     * call() forwards them through onMediaData like video.
     */
    private static final String VOD_START_FRAME_TYPE = "startvideoframe";
    private static final String VOD_END_FRAME_TYPE = "lastvideoframe";

    /**
     * These timeouts apply only to the stream connection in call(). Command requests set their
     * own: 2 s for local and a 10 s connect for cloud.
     */
    private static final int ConnectionTimeout = 30 * 1000;
    private static final int ReadTimeout = 15 * 1000;

    /**
     * Taken from the User-Id response header in call() and cleared by release(). Pause, resume and
     * seek send nothing while it is empty, and every command URL carries it as the userid
     * parameter.
     */
    private String userId;
    private String playUrl;
    private String pausePlayUrl;
    private String heartbeatUrl;
    /**
     * Handle to this task's own execution, supplied from outside; release() cancels it with
     * interruption.
     */
    private Future<Boolean> result;
    // 设置是否暂停的标志
    private volatile boolean isPauseState = false;
    // 当前片流接收流量
    private int flowUsed = 0;
    // 是否是直播流
    private volatile boolean isLive;
    // 是否已经分析加密信息
    private boolean isEncryptAnalyzedFlag;
    // 流加密密钥（HEX转换后字符串）
    private String encryptKey = null;
    /**
     * Sent as X-Encrypt-Session; when both this and encryptKey are non-empty,
     * isLocalEncryptAvailable() turns on the reworked authorization for connection type 256.
     */
    private String session = null;
    /**
     * Copied unchanged onto every media object that call() emits.
     */
    private String resolution;
    //handle HTTP request
    private HttpURLConnection httpURLConnection;
    /**
     * Authorization for direct device requests, which call() may rework. cloudAuth always keeps
     * the first Basic form and goes into the relayed request text.
     */
    private String auth;
    private String cloudAuth;
    /**
     * Looked up by mac at the start of call(). The command methods dereference it, so they depend
     * on call() having run first.
     */
    private DeviceContext deviceContext;

    /**
     * Signs cloud passthrough bodies with the app's access key and secret.
     */
    private final SignatureHelper signatureHelper = new SignatureHelper(AppEnvironment.getAccessKey(), AppEnvironment.getSecret());

    /**
     * Runs the pause, resume and seek requests off the caller's thread, and names each new thread
     * from a shared counter. release() shuts the pool down and clears the field.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(0);
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r);
            DeviceHelper.nameThread(count, new StringBuilder("pool-VodStreamConnection.executorService-"), t);
            return t;
        }
    });
    /**
     * Also used by the IOException handler to measure elapsed seconds against the 540 s limit.
     */
    private long connectStartTime;// 本次连接开始时间
    private long connectEndTime;// 本次连接结束时间
    /**
     * Both callbacks are cleared by release(), so every use is guarded by a null check.
     */
    private StreamConnectionCallback callBack;
    private VodStreamExceptionCallBack exceptionCallBack;
    /**
     * Stream URL opened by call().
     */
    private String url;
    /**
     * Seek target sent just after connecting; a value of zero or less means no seek request is
     * sent.
     */
    private long startPlayTimestamp;

    /**
     * 往服务器发送心跳包，间隔30s
     */
    private void startSendHeartbeat() {
        // Uses a dedicated thread rather than the pool and loops while isLive. After a success it
        // waits 30 s, after a failure 1 s. The counter resets on success, so only an unbroken run
        // of failures ends the loop.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(heartbeatUrl);
                stringBuilder.append("?userid=");
                stringBuilder.append(userId);
                boolean isCommandSuccess;
                int commandSendErrorCount = 0;
                // The lock is local and nothing else can notify it, so each wait is a plain timed
                // sleep. A stop by clearing isLive is therefore seen only after the current wait
                // ends.
                final Object lock = new Object();
                try {
                    try {
                        while (isLive) {
                            if (BooleanUtils.isTrue(deviceContext.isLocal())) {
                                isCommandSuccess = sendLocalCommand(stringBuilder.toString());
                            } else {
                                isCommandSuccess = sendCloudCommand(stringBuilder.toString());
                            }
                            // isLive is checked again so that a stream stopped during the request
                            // does not start a full 30 s wait.
                            if (isLive && isCommandSuccess) {
                                commandSendErrorCount = 0;
                                synchronized (lock) {
                                    lock.wait(30000L);
                                }
                            } else {
                                // Pre-increment: the eleventh consecutive failure makes the count
                                // 11, which is greater than 10 and throws; the first ten failures
                                // each wait one second.
                                if (++commandSendErrorCount > 10) {
                                    throw new NetworkErrorException();
                                } else {
                                    synchronized (lock) {
                                        lock.wait(1000L);
                                    }
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        // Clearing isLive here also ends the reader loop in call() at its next
                        // check.
                        isLive = false;
                    }
                } catch (NetworkErrorException e) {
                    // Too many failed heartbeats stop the whole stream, because isLive also
                    // controls the reader loop, and the failure is reported with the flag set to
                    // true.
                    isLive = false;
                    if (exceptionCallBack != null) {
                        exceptionCallBack.vodStreamNetworkException(mac, connectionType, true, e);
                    }

                }
            }
        });
        thread.start();
    }

    /**
     * 发送本地命令
     *
     * @param url
     */

    private boolean sendLocalCommand(String url) {
        // Sends a bare GET with 2 s connect and read timeouts. Only status 200 counts as success;
        // other statuses and any IOException return false, and the finally block disconnects in
        // every case.
        HttpURLConnection con = null;
        try {
            URL mURL = new URL(url);
            con = (HttpURLConnection) mURL.openConnection();
            con.setRequestProperty("X-APP-ID", AppContext.getAppTerminalID());
            con.setConnectTimeout(2000);
            con.setReadTimeout(2000);
            // Uses auth, which call() may have replaced with the reworked form for connection type
            // 256.
            con.setRequestProperty("Authorization", auth);
            int result = con.getResponseCode();
            if (200 == result) {
                Log.logDebug(TAG, "设备 MAC:" + mac + "VOD local命令：" + url + "发送成功！");
                return true;
            } else {
                Log.logDebug(TAG, "设备 MAC:" + mac + "VOD local命令：" + url + "发送失败！errorCode: " + result);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.logDebug(TAG, "设备 MAC:" + mac + "VOD local命令：" + url + "发送异常: " + e.toString());
            return false;
        } finally {
            if (null != con) {
                con.disconnect();
            }
        }
    }

    /**
     * 发送云端命令
     *
     * @param url
     */
    private boolean sendCloudCommand(String url) {
        String localUrl = url.contains("127.0.0.1") ? url.substring(url.indexOf("/vod/")) : null;
        CommandPayload commandPayload = new CommandPayload();
        commandPayload.setMethod("passthrough");
        commandPayload.addParams("token", AppContext.getLoginToken());
        commandPayload.addParams("deviceId", deviceContext.getDeviceId());
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("command", "VOD");
        Map<String, Object> content = new HashMap<>();
        // Builds a raw HTTP/1.1 request as text. The empty line at the end closes its header
        // section, and it uses cloudAuth rather than auth.
        content.put("request", "GET " + localUrl + " HTTP/1.1\r\nAuthorization:" + cloudAuth + "\r\nX-APP-ID:"
                + AppContext.getAppTerminalID() + "\r\n\r\n");
        requestData.put("content", content);
        commandPayload.addParams("requestData", requestData);
        String requestBody = JsonUtils.toJson(commandPayload);
        // The Content-MD5 input is the JSON of the params map alone, not the whole body that is
        // posted.
        String contentMd5 = JsonUtils.toJson(commandPayload.getParams());
        HttpURLConnection con = null;
        try {
            URL mURL = new URL(AppDeviceUrlCompact.getAppServerUrlCompact(AppContext.getCurrentLoginAccount(), deviceContext.getAppServerUrlV2()));
            con = (HttpsURLConnection) mURL.openConnection();

            // Defaults to accepting any server. The custom trust manager and hostname check are
            // installed only when the network config exists and sets trustAllCertificates to
            // false.
            Boolean trustAllHosts = true;
            SSLConfig sslConfig = Configuration.getConfig().getNetwork().getHttpConfig().getSslConfig();
            if (sslConfig != null && BooleanUtils.isFalse(sslConfig.getTrustAllCertificates())) {
                trustAllHosts = false;
            }

            if (BooleanUtils.isFalse(trustAllHosts)) {// 不信任所有服务器
                TrustManager[] tm = {SSLUtils.getTrustManager()};
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tm, new SecureRandom());
                // From Android Q on, the TLS socket factory is wrapped in SSLSocketFactoryCompat;
                // older versions use the context's factory directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ((HttpsURLConnection) con).setSSLSocketFactory(new SSLSocketFactoryCompat(sslContext.getSocketFactory()));
                }else {
                    ((HttpsURLConnection) con).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                ((HttpsURLConnection) con).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpHostNameVerifier.verify(hostname, session);
                    }
                });
            }
            // A fresh nonce is used for each request. The same timestamp literal must go into both
            // the signature and the header, or the two will not agree.
            String nonce = UUID.randomUUID().toString();
            String contentMd5Signature = signatureHelper.generateContentMd5(contentMd5);
            String signature = signatureHelper.generateSignature(contentMd5Signature, 9999999999L, nonce, PASSTHROUGH_PATH);
            String xAuthorization = String.format(X_AUTHORIZATION_FORMAT, 9999999999L, nonce, signatureHelper.getAccessKey(), signature);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setConnectTimeout(10 * 1000);
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty(HEADER_CONTENT_MD5, contentMd5Signature);
            con.setRequestProperty(HEADER_X_AUTHORIZATION, xAuthorization);
            // The length is the UTF-8 byte count, not the character count, so any multi-byte text
            // in the body is counted correctly.
            con.setRequestProperty("Content-Length", String.valueOf(requestBody.getBytes("utf-8").length));
            con.setRequestMethod("POST");
            con.setUseCaches(false); // 设置不要缓存
            OutputStream os = con.getOutputStream();
            os.write(requestBody.getBytes("utf-8"));
            os.close();
            InputStream mInput = con.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInput));
            StringBuffer result = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            // Success is judged by "200 OK" appearing in the response body, the relayed device
            // reply, not by the outer HTTP status. A failing outer status makes getInputStream
            // throw, and the catch below returns false.
            if (result.toString().contains("200 OK")) {
                Log.logDebug(TAG, "设备 MAC:" + mac + "VOD 远程命令：" + localUrl + "发送成功！");
                return true;
            } else {
                Log.logDebug(TAG, "设备 MAC:" + mac + "VOD 远程命令：" + localUrl + "发送失败！errorMsg: " + result.toString());
                return false;
            }
        } catch (Exception e) {
            // Any failure here, including TLS setup or a failed cast, returns false, so the retry
            // loops simply try again.
            Log.logDebug(TAG, "设备 MAC:" + mac + "VOD local命令：" + localUrl + "发送异常: " + e.toString());
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getSession() {
        return session;
    }

    /**
     * Both the key and the session must be non-empty; either one empty, or null, gives false.
     */
    public boolean isLocalEncryptAvailable() {
        if (!StringUtils.isEmpty(encryptKey) && !StringUtils.isEmpty(session)) {
            return true;
        }
        return false;
    }

    /**
     * 任务完成后，或者连接关闭时，
     */
    public void release() {
        // Clearing userId makes later pause, resume and seek calls return early. Clearing isLive
        // stops the reader loop at its next check and the heartbeat after its current wait; a
        // blocking read can still hold the loop for up to the read timeout.
        Log.logDebug(TAG, new StringBuilder("设备：").append(mac).append("VOD流被release()").toString());
        userId = null;
        isLive = false;
        callBack = null;
        exceptionCallBack = null;
        if (result != null) {
            result.cancel(true);
        }
        if (executorService != null) {
            // shutdown() does not wait for queued command tasks, and the field is cleared straight
            // after.
            executorService.shutdown();
        }
        executorService = null;
    }

    public void sendPauseCommand() {
        // Nothing is sent before call() has received a User-Id.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // The flag is set before the task is queued, so repeated calls while already paused send
        // nothing more.
        if (!isPauseState) {
            isPauseState = true;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(pausePlayUrl);
                    stringBuilder.append("?userid=");
                    stringBuilder.append(userId);
                    int commandSendErrorCount = 0;
                    boolean isCommandSuccess;
                    do {
                        if (BooleanUtils.isTrue(deviceContext.isLocal())) {
                            isCommandSuccess = sendLocalCommand(stringBuilder.toString());
                        } else {
                            isCommandSuccess = sendCloudCommand(stringBuilder.toString());
                        }
                        // Retries at once until success. The fourth failure makes the count
                        // greater than 3, clears isLive and reports, so three failures are retried
                        // and the fourth stops the stream.
                        if (!isCommandSuccess && ++commandSendErrorCount > 3) {
                            isLive = false;
                            if (exceptionCallBack != null) {
                                exceptionCallBack.vodStreamNetworkException(mac, connectionType, true, new Exception("VOD Command Network Exception!"));
                            }
                            break;
                        }
                    } while (!isCommandSuccess);
                }
            };
            executorService.submit(run);
        }
    }

    public void sendResumePlayCommand() {
        // As with pause, nothing is sent before a User-Id exists.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // Acts only when paused, and clears the flag before queuing, so a second resume without a
        // pause in between sends nothing.
        if (isPauseState) {
            isPauseState = false;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(playUrl);
                    stringBuilder.append("?userid=");
                    stringBuilder.append(userId);
                    int commandSendErrorCount = 0;
                    boolean isCommandSuccess;
                    do {
                        if (BooleanUtils.isTrue(deviceContext.isLocal())) {
                            isCommandSuccess = sendLocalCommand(stringBuilder.toString());
                        } else {
                            isCommandSuccess = sendCloudCommand(stringBuilder.toString());
                        }
                        // The counter goes up on every attempt, not only on failures, and the loop
                        // otherwise repeats until a request succeeds.
                        if (++commandSendErrorCount > 3) {
                            isLive = false;
                            if (exceptionCallBack != null) {
                                exceptionCallBack.vodStreamNetworkException(mac, connectionType, true, new Exception("VOD Command Network Exception!"));
                            }
                            break;
                        }
                    } while (!isCommandSuccess);
                }
            };
            executorService.submit(run);
        }
    }

    public void sendSeekCommand(final long timestamp) {
        // A timestamp of zero or less is ignored and not even stored.
        if (timestamp <= 0) {// 不向服务器发送
            return;
        }
        // The timestamp is stored before the userId check, so a seek requested before connecting
        // is still applied when call() sends the stored start time.
        startPlayTimestamp = timestamp;
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // Seeking also clears the pause flag, so a later pause call sends its request again.
        isPauseState = false;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(playUrl);
                stringBuilder.append("?userid=");
                stringBuilder.append(userId);
                stringBuilder.append("&start_time=");
                stringBuilder.append(timestamp);
                // Makes a single attempt and ignores the result; unlike pause and resume there is
                // no retry and no error report.
                if (BooleanUtils.isTrue(deviceContext.isLocal())) {
                    sendLocalCommand(stringBuilder.toString());
                } else {
                    sendCloudCommand(stringBuilder.toString());
                }
            }
        };
        executorService.submit(run);
    }

    public void setCallBack(StreamConnectionCallback callBack) {
        this.callBack = callBack;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setHeartbeatUrl(String heartbeatUrl) {
        this.heartbeatUrl = heartbeatUrl;
    }

    public void setOnExceptionCallBack(VodStreamExceptionCallBack onExceptionCallBack) {
        this.exceptionCallBack = onExceptionCallBack;
    }

    public void setPausePlayUrl(String pausePlayUrl) {
        this.pausePlayUrl = pausePlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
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

    public void setStartPlayTimestamp(long timestamp) {
        this.startPlayTimestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Boolean call() {
        // Runs on a worker thread and blocks until the stream ends. It returns false only for a
        // 401 or a missing User-Id, and true in every other case, including after an exception.
        Log.logDebug(TAG, "设备：" + mac + "尝试连接VodStream连接， URL" + url);
        DeviceCacheManagerImpl deviceCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
        deviceContext = deviceCacheManager.getDevice(mac);
        connectStartTime = System.currentTimeMillis();
        // isLive must be true before the heartbeat thread starts, or that thread would exit at
        // once.
        isLive = true;
        isEncryptAnalyzedFlag = false;
        String password = deviceContext.getPassword();
        String username = deviceContext.getUsername();
        // The password is base64-encoded, joined to the username, then the whole is encoded again.
        // For example, user "admin" with password "pw" gives "admin:cHc=", and that string is then
        // base64-encoded.
        String basic = username + ":" + Utils.base64Encode(password);
        auth = "Basic " + Utils.base64Encode(basic);
        cloudAuth = "Basic " + Utils.base64Encode(basic);
        InputStream inputStream = null;
        DataInputStream dataInputStream = null;

        try {
            // For connection type 256 with a key and session, only auth changes: it becomes
            // base64(username + ":" + md5hex(base64(password))). cloudAuth keeps the first form.
            if (getConnectionType() == 256 && isLocalEncryptAvailable()) {
                password = Utils.base64Encode(password);
                password = Utils.md5Hex(password);
                password = username + ":" + password;
                password = Utils.base64Encode(password);
                auth = "Basic " + password;
            }
            // Uses a 30 s connect and 15 s read timeout. A stream that sends nothing for 15 s
            // raises a timeout IOException and goes to the IOException handler.
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

            httpURLConnection.setRequestProperty("Authorization", auth);
            httpURLConnection.setRequestProperty("X-APP-ID", AppContext.getAppTerminalID());
            httpURLConnection.setConnectTimeout(ConnectionTimeout);
            httpURLConnection.setReadTimeout(ReadTimeout);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(false);
            try {
                httpURLConnection.setRequestMethod("GET");
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            // The key header carries "*" instead of a key. Response parsing below treats a "*" key
            // as "use the stored key".
            if (getConnectionType() == 256 && isLocalEncryptAvailable()) {
                httpURLConnection.setRequestProperty("X-Encrypt-Type", "LEAD_AES128CBC");
                httpURLConnection.setRequestProperty("X-Encrypt-Session", session);
                httpURLConnection.setRequestProperty("X-Encrypt-Key", "*");
            }

            // A 200 continues to the reader. A 401 reports through both callbacks with the flag
            // false and returns false. Any other status throws, and the IOException handler
            // reports it with the flag true.
            int errorCode = httpURLConnection.getResponseCode();
            if (errorCode == 200) {
                Log.logDebug(TAG, "设备：" + mac + "VodStream连接成功，开始获取直播流数据");
            } else if (errorCode == 401) {//网络4xx错误
                Log.logDebug(TAG, "设备：" + mac + "VodStream连接失败，errorCode：" + errorCode);
                if (callBack != null) {
                    callBack.onError(mac, new Exception(String.valueOf(errorCode)));
                }
                if (exceptionCallBack != null) {
                    exceptionCallBack.vodStreamNetworkException(mac, connectionType, false, new Exception());
                }
                return false;
            } else {
                Log.logDebug(TAG, "设备：" + mac + "VodStream连接失败，errorCode：" + errorCode);
                throw new IOException();
            }


            Map<String, List<String>> httpResponseHeaders = httpURLConnection.getHeaderFields();//http响应头中的所有参数，keys为响应头中参数属性key，比如：content-length,content-type等
            // Without a User-Id no command URL can be built, so the call reports and returns false
            // before starting the heartbeat.
            List<String> userIds = httpResponseHeaders.get("User-Id");
            if (userIds != null && userIds.size() > 0) {
                userId = userIds.get(0);
            } else {
                if (exceptionCallBack != null) {
                    exceptionCallBack.vodStreamNetworkException(mac, connectionType, true, new Exception());
                }
                return false;
            }
            // The heartbeat and the seek both need the userId just parsed; the seek is skipped
            // when the stored start time is zero or less.
            startSendHeartbeat();
            sendSeekCommand(startPlayTimestamp);

            // Decryption is decided by the response, not by the request headers sent. A key in the
            // response header replaces the stored one unless it is "*".
            boolean encrypted = httpResponseHeaders.containsKey("X-Encrypt-Type");
            byte[] keyFirstHalf = null;
            byte[] keyBytes = null;
            byte[] keySecondHalf = null;
            final String STREAM_PLAIN_DATA = "PLAIN";
            String encrypt;
            if (encrypted) {
                isEncryptAnalyzedFlag = true;
                encrypt = httpResponseHeaders.get("X-Encrypt-Type").get(0);
                String encryptKeyStr;
                if (httpResponseHeaders.containsKey("X-Encrypt-Key") && !"*".equals(httpResponseHeaders.get("X-Encrypt-Key").get(0))) {
                    // 获取服务器发送的密钥，该密钥将会覆盖客户端存储的密钥
                    encryptKeyStr = httpResponseHeaders.get("X-Encrypt-Key").get(0);
                } else {
                    encryptKeyStr = getEncryptKey();
                }
                if (!StringUtils.isEmpty(encryptKeyStr)) {
                    // The hex string is split into key bytes and two equal halves; for example, 32
                    // hex characters give a 16-byte key and two 8-byte halves.
                    int keyLength = encryptKeyStr.length() / 2;
                    int ivLength = keyLength / 2;
                    keyBytes = new byte[keyLength];
                    keySecondHalf = new byte[ivLength];
                    keyFirstHalf = new byte[ivLength];
                    StreamDecryptUtils.splitHexKey(encryptKeyStr, keyBytes, keyFirstHalf, keySecondHalf);
                }
            } else {
                encrypt = STREAM_PLAIN_DATA;
            }
            //每个循环读取一条媒体数据以及位于数据之间(包括head respone)的其他数据
            inputStream = httpURLConnection.getInputStream();
            // The body is a series of blocks: header lines up to an empty line, then
            // Content-Length payload bytes, then a two-byte terminator that is skipped.
            dataInputStream = new DataInputStream(inputStream);
            String methodName;
            String headers;
            Map<String, String> headersMap = new HashMap<>();

            // Each pass reads one block; headersMap is cleared so values never carry over from the
            // previous block.
            while (isLive) {
                headersMap.clear();
                while (isLive) {
                    // A null line means end of stream and is turned into an IOException. Lines
                    // without a colon are dropped, and the limit of 2 keeps later colons in the
                    // value: "Key: a:b" gives "Key" and "a:b".
                    headers = dataInputStream.readLine();
                    // "\r\n"空行作为消息头和数据的分割
                    if ("".equals(headers)) {
                        break;
                    }
                    if (headers != null) {
                        String[] parts = headers.split(":", 2);
                        if (parts.length >= 2) {
                            headersMap.put(parts[0].trim(), parts[1].trim());
                        }
                    } else {
                        throw new IOException();
                    }
                }
                // An empty header block, such as a stray blank line, is skipped. The first
                // non-empty block fires the success callback once, through the shared
                // streamConnectionFlag.
                if (headersMap.size() != 0) {
                    if (streamConnectionFlag) {// 第一次正常进行数据传输
                        streamConnectionFlag = false;
                        if (exceptionCallBack != null) {
                            exceptionCallBack.vodStreamConnectionSuccess(mac, connectionType);
                        }
                    }
                    isStreamConnectionSuccess = true;
                    //获取包体类型
                    methodName = headersMap.get("Content-Type");
                    //分片大小
                    String contentLength = headersMap.get("Content-Length");
                    String strTimestamp = headersMap.get("X-Timestamp");
                    String strSampleDuration = headersMap.get("X-SampleDuration");
                    String strTimeLeft = headersMap.get("X-Timeleft");
                    // Blocks lacking either Content-Type or Content-Length are skipped, and no
                    // payload is read for them.
                    if (!StringUtils.isEmpty(methodName) && !StringUtils.isEmpty(contentLength)) {
                        Integer surplusViewTimeLimit = null;
                        if (!StringUtils.isEmpty(strTimeLeft)) {
                            surplusViewTimeLimit = Integer.parseInt(strTimeLeft);
                        }

                        Long playTimestamp = null;
                        if (!StringUtils.isEmpty(strTimestamp)) {
                            // X-Timestamp is in seconds and may have a fraction; it is converted
                            // to milliseconds, so "12.5" becomes 12500.
                            playTimestamp = Double.valueOf(Double.parseDouble(strTimestamp) * 1000).longValue();
                        }
                        Integer sampleDuration = null;
                        if (!StringUtils.isEmpty(strSampleDuration)) {
                            sampleDuration = Integer.parseInt(strSampleDuration);
                        }
                        int length = Integer.parseInt(contentLength);

                        byte[] mediaData = new byte[length];

                        int count = 0;
                        // read may return fewer bytes than asked, so it loops. At end of stream it
                        // stops early, leaving the rest of the buffer zeroed, and flowUsed adds
                        // only the bytes actually read.
                        while (count < length) {
                            int read = dataInputStream.read(mediaData, count, length - count);
                            if (read < 0) {
                                break;
                            }
                            count += read;
                        }
                        flowUsed += count;
                        // 读掉结束符
                        dataInputStream.skip(2);
                        // 解析接收到的媒体数据
                        MediaDataFormat mediaDataFormat = MediaDataFormat.fromValue(methodName);
                        // Unknown formats still had their payload and terminator consumed above,
                        // so skipping them keeps the reader aligned with the next block.
                        if (mediaDataFormat == null) {
                            continue;
                        }
                        VodStreamMediaData vodMediaData = new VodStreamMediaData();
                        vodMediaData.streamDataType = mediaDataFormat;
                        vodMediaData.mac = mac;
                        vodMediaData.resolution = resolution;
                        if (surplusViewTimeLimit != null) {
                            vodMediaData.timeLeft = surplusViewTimeLimit;
                        }
                        if (sampleDuration != null) {
                            vodMediaData.sampleDuration = sampleDuration;
                        }
                        if (playTimestamp != null) {
                            vodMediaData.playTimestamp = playTimestamp;
                        }
                        // Only encrypted streams are decrypted, in place. For H.264 only blocks
                        // with X-FrameType 0 are decrypted, using the key and both halves; AAC
                        // blocks are decrypted whole; other formats pass through as received.
                        if (!STREAM_PLAIN_DATA.equals(encrypt)) {
                            if (MediaDataFormat.VIDEO_H264 == vodMediaData.streamDataType) {
                                // 只对I帧进行解密
                                if (headersMap.containsKey("X-FrameType")) {
                                    int frameType = Integer.valueOf(headersMap.get("X-FrameType"));
                                    if (frameType == 0) {
                                        StreamDecryptUtils.decryptPayload(mediaData, encrypt, keyBytes, keyFirstHalf, keySecondHalf, length);
                                    }
                                }
                            } else if (MediaDataFormat.AUDIO_AAC == vodMediaData.streamDataType) {
                                // 对音频数据进行解密
                                StreamDecryptUtils.decrypt(encrypt, mediaData, keyBytes, length);
                            }
                        }
                        vodMediaData.rawData = mediaData;
                        // Video and the start and end markers go to onMediaData, audio goes to
                        // onMediaFrame; a recognised format outside these groups is dropped.
                        if (MediaDataFormat.VIDEO_H264.value().equals(methodName) || MediaDataFormat.VIDEO_JPEG.value().equals(methodName)) {
                            if (callBack != null) {
                                callBack.onMediaData(vodMediaData);
                            }
                        } else if (MediaDataFormat.AUDIO_AAC.value().equals(methodName) || MediaDataFormat.AUDIO_WAV.value().equals(methodName)) {
                            if (callBack != null) {
                                callBack.onMediaFrame(vodMediaData);
                            }
                        } else if (VOD_START_FRAME_TYPE.equals(methodName) || VOD_END_FRAME_TYPE.equals(methodName)) {
                            if (callBack != null) {
                                callBack.onMediaData(vodMediaData);
                            }
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            // A malformed stream URL reports with the flag false, the same as the 401 path.
            Log.logDebug(TAG, "设备：" + mac + "VodStream连接异常,发生严重错误 " + e.toString());
            if (callBack != null) {
                callBack.onError(mac, e);
            }
            if (exceptionCallBack != null) {
                exceptionCallBack.vodStreamNetworkException(mac, connectionType, false, e);
            }
        } catch (IOException e) {
            // Elapsed whole seconds since connecting. An "unexpected end of stream" after more
            // than 540 s is treated as the viewing limit: onConnecting is called and the flag is
            // false. For example, 600 s takes that path, while 300 s, or exactly 540 s, is
            // reported as a network error with the flag true.
            int intervalTime = Long.valueOf((System.currentTimeMillis() - connectStartTime) / 1000).intValue();
            String excMsg = e.getMessage();
            //Relay通道有540s观看时间限制，达到观看限制后服务器终止连接，导致手机端也报错终止连接，为此增加如下判断做回调处理，不在观看超时前认为网络异常报错
            // java.io.IOException: unexpected end of stream
            if (StringUtils.isNotEmpty(excMsg) && excMsg.contains("unexpected end of stream") && intervalTime > 540) {
                if (callBack != null) {
                    Log.logDebug(TAG, "设备：" + mac + "Relay VOD达到观看限制");
                    callBack.onConnecting(mac);
                }
                if (exceptionCallBack != null) {
                    exceptionCallBack.vodStreamNetworkException(mac, connectionType, false, e);
                }
            } else {
                if (exceptionCallBack != null) {
                    String errorStr = "设备：" + mac + "vodStream连接异常 " + e.toString();
                    Log.logDebug(TAG, errorStr);
                    exceptionCallBack.vodStreamNetworkException(mac, connectionType, true, e);
                }
            }
        } catch (Exception e) {
            // Covers runtime failures such as a NumberFormatException from a header value; the
            // stream stops and is reported with the flag true.
            Log.logDebug(TAG, "设备：" + mac + "LiveStream连接异常 " + e.toString());
            if (exceptionCallBack != null) {
                exceptionCallBack.vodStreamNetworkException(mac, connectionType, true, e);
            }
        } finally {
            Log.logDebug(TAG, "设备：" + mac + "VodStream连接终止！");
            // Runs on every exit, so the heartbeat thread always stops, at the latest after its
            // current wait.
            isLive = false;
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            // Connection type 256 records no statistics. Duration is rounded to whole seconds, so
            // 2500 ms gives 3 and 1499 ms gives 1.
            if (256 != connectionType) {
                connectEndTime = System.currentTimeMillis();
                int duration = Math.round((connectEndTime - connectStartTime) / 1000f);
                String onceConnectionKey = StatisticsManager.getInstance().getOnceConnectionCacheKey(mac, StatisticsStreamType.SD_VOD, connectionType);
                // The per-connection record is removed from the cache as it is read, so each
                // stream's record is filled in once.
                OnceConnectionVO onceConnectionVO = StatisticsManager.getInstance().getAndRemoveOnceConnectionVO(onceConnectionKey);
                onceConnectionVO.setFlowUsed(flowUsed);
                onceConnectionVO.setWatchTime(duration);
                if (duration > 540) {
                    onceConnectionVO.setStopReason(StopReason.RELAY_TIME_LIMIT.value());
                }
                //获取当前一段时间内的所有连接类型流量信息
                String connectionInfoKey = StatisticsManager.getInstance().getConnectionInfoCacheKey(mac, StatisticsStreamType.SD_VOD);
                ConnectionInfoVO connectionVO = StatisticsManager.getInstance().getConnectionInfoVO(connectionInfoKey);
                // The aggregate record for this device is created and cached on first use.
                if (connectionVO == null) {
                    connectionVO = new ConnectionInfoVO();
                    StatisticsManager.getInstance().insertConnectionInfoVO(connectionInfoKey, connectionVO);
                }
                // Type 16 is added to the P2P totals and type 0 to the relay totals; any other
                // type has its record removed but not aggregated.
                switch (connectionType) {
                    case 16:
                        connectionVO.getP2pConnectionVO().addData(onceConnectionVO);
                        break;
                    case 0:
                        connectionVO.getRelayConnectionVO().addData(onceConnectionVO);
                        break;
                }
            }
        }

        return true;
    }
}
