/*
 * Uploads one stream as a single-part multipart POST over HttpURLConnection and turns the reply
 * into an HttpResponse. send runs writeHeaders, openConnection, writeBody and readResponse in that
 * fixed order. The part's opening and closing text is built first in headerBuilder and
 * footerBuilder. openConnection sizes Content-Length from those two builders plus the attachment's
 * declared length, and leaves the request stream in outputStream. writeBody streams the bytes
 * through that stream, and readResponse reads from the same connection; any exception along the
 * way ends up inside the returned HttpResponse instead of propagating.
 */
package com.jaltatia.network.transport.http;

import android.os.Build;

import network.MultiHostnameVerifier;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.SSLConfig;
import com.jaltatia.network.protocol.SSLSocketFactoryCompat;
import com.jaltatia.network.protocol.SSLUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang.BooleanUtils;

public class HttpMultipartClient extends HttpClient {
    public static final SDKLogger LOGGER = SDKLogger.getInstance(HttpMultipartClient.class.getName());

    // 上传附件使用的请求body
    public InputStreamEntity attachment;

    // http 请求的输出流和连接
    public OutputStream outputStream;
    /**
     * Set by openConnection and shared with writeBody and readResponse; send disconnects it in
     * every outcome once it exists.
     */
    public HttpURLConnection connection;

    // 配置参数
    public String boundary;
    /**
     * Joined with boundary into the Content-Type value: multipart/form-data and boundary abc give
     * "multipart/form-data; boundary=abc". boundary also forms every delimiter line, so it must be
     * set before send.
     */
    public String multipartContentType;
    public String userAgent;
    public String accept;

    // multipart 请求体的首尾部分
    public StringBuilder headerBuilder;
    /**
     * headerBuilder and footerBuilder are filled by writeHeaders and then read twice: once as
     * UTF-8 bytes for Content-Length, once as the bytes written to the wire.
     */
    public StringBuilder footerBuilder;

    public HttpMultipartClient(String url, String requestId) {
        super(url, requestId);
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    /**
     * Must be set before send, because writeHeaders reads its headers and filename first,
     * openConnection its declared length and writeBody its stream.
     */
    public void setAttachment(InputStreamEntity attachment) {
        this.attachment = attachment;
    }


    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public void setContentTypeMultipart(String multipartContentType) {
        this.multipartContentType = multipartContentType;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * The order matters. openConnection measures what writeHeaders built, and writeBody needs the
     * outputStream that openConnection opened. On failure the returned response carries only the
     * exception, with no code, message or data.
     */
    @Override
    public final HttpResponse send() {
        try {
            writeHeaders();
            openConnection();
            writeBody(attachment);
            return readResponse();
        } catch (Exception e) {
            LOGGER.logErrorWithCause(e.getMessage(), e);
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setException(e);
            return httpResponse;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // 获取http 响应
    public final HttpResponse readResponse() throws IOException {
        // Builds the response from the status code, status message and whole body read as UTF-8
        // text, and logs all three with the requestId.
        InputStream in = null;
        BufferedReader reader = null;
        try {
            // Only status 200 reads the normal stream; any other code, including other 2xx codes,
            // reads the error stream.
            if (connection.getResponseCode() == 200) {
               in = connection.getInputStream();
            } else {
                in = connection.getErrorStream();
            }
            StringBuilder builder = new StringBuilder();
            // getErrorStream can return null, and then the body is simply the empty string.
            if (in != null) {
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                // readLine strips line breaks, so a body of two lines "a" and "b" becomes "ab".
                while((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
            }
            String responseStr = builder.toString();
            LOGGER.logInfoFormat("[%s] Response Code: %d, Response: %s", new Object[]{requestId, connection.getResponseCode(), responseStr});
            return new HttpResponse(connection.getResponseCode(), connection.getResponseMessage(), responseStr);
        }finally {
            if (reader != null) {
                reader.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    // 写body
    public final void writeBody(InputStreamEntity entity) throws IOException {
        // Writes the part header, then copies the entity stream in 4096-byte chunks until read
        // returns -1, then writes the footer and flushes. The stream must yield exactly
        // getContentLength bytes, because Content-Length was already declared from that value.
        outputStream.write(headerBuilder.toString().getBytes());
        InputStream inputStream = entity.getInputStream();
        BufferedInputStream dis = new BufferedInputStream(inputStream);
        byte[] b = new byte[4096];
        int n;
        while ((n = dis.read(b)) != -1) {
            outputStream.write(b, 0, n);
        }
        outputStream.write(footerBuilder.toString().getBytes());
        outputStream.flush();
    }

    // 构建multipart 请求体的首尾部分
    public final void writeHeaders() {
        // Appends to headerBuilder and footerBuilder without clearing them, so one instance serves
        // one send. Example: boundary abc, filename a.png and one entity header Content-Type
        // image/png give the header "--abc", CRLF, "Content-Type: image/png", CRLF,
        // "Content-Disposition: form-data; name="a.png"; filename="a.png"", CRLF, CRLF. The footer
        // is CRLF, CRLF, "--abc--", CRLF.
        StringBuilder header = this.headerBuilder;
        String boundaryLine = "--" + boundary;
        header.append(boundaryLine).append("\r\n");

        Map<String, String> attachmentHeaders = this.attachment.getHeaders();
        // A null or empty header map writes no lines. InputStreamEntity's setContentType and
        // setContentLength also add entries here, so a declared length appears as a part header
        // too.
        if (attachmentHeaders != null && attachmentHeaders.size() > 0) {
            for (Map.Entry<String,String> entry
                    : attachmentHeaders.entrySet()) {
                header.append(entry.getKey() + ": " + entry.getValue());
                header.append("\r\n");
            }
        }
        // The filename serves as both the form field name and the filename; the blank line after
        // it ends the part header.
        header.append("Content-Disposition: ").append("form-data").append("; name=\"").append(attachment.getFilename()).append("\";")
                .append(" filename=\"").append(attachment.getFilename()).append("\"").append("\r\n").append("\r\n");

        this.footerBuilder.append("\r\n").append("\r\n").append("--").append(boundary).append("--")
                .append("\r\n");
    }


    //设置网络请求
    public final void openConnection() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // Headers are gathered before the connection exists, because they are copied from the
        // inherited headers map onto it further down. Content-Length is header bytes plus
        // attachment length plus footer bytes: a 100-byte header, a 5000-byte attachment and the
        // 13-byte footer for boundary abc give 5113.
        addHeader("Content-Type", multipartContentType + "; boundary=" + boundary);
        if (!org.apache.commons.lang.StringUtils.isEmpty(accept)) {
            addHeader("Accept", accept);
        }
        long headerLength = headerBuilder.toString().getBytes("UTF-8").length;
        // 计算请求体的长度
        long attachmentLength = attachment.getContentLength();
        long length = headerLength + attachmentLength;
        addHeader("Content-Length", String.valueOf((int)(length) + footerBuilder.toString().getBytes("UTF-8").length));
        addHeader("User-Agent", userAgent);
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");

        // 设置请求头
        if (headers != null && headers.size() > 0) {
            // Copies every entry of the inherited headers map onto the request as a request
            // property.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // 配置 https 的处理策略
        if(connection instanceof HttpsURLConnection){
            // Validation stays at the connection's defaults unless an SSL config exists and its
            // trustAllCertificates flag is explicitly false. Only then is a TLS context built on
            // SSLUtils' trust manager and a MultiHostnameVerifier installed; a null config or a
            // null flag keeps the defaults.
            SSLConfig sslConfig = Configuration.getConfig().getNetwork().getHttpConfig().getSslConfig();
            boolean isDisableValidate = true;
            if (sslConfig != null && BooleanUtils.isFalse(sslConfig.getTrustAllCertificates())) {
                isDisableValidate = false;
            }

            if (BooleanUtils.isFalse(isDisableValidate)) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                TrustManager trustManager = SSLUtils.getTrustManager();
                TrustManager[] trustManagers = new TrustManager[] {trustManager};
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, new SecureRandom());
                // From API level Q upward the context's factory is wrapped in
                // SSLSocketFactoryCompat; below that it is used directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    httpsConnection.setSSLSocketFactory(new SSLSocketFactoryCompat(sslContext.getSocketFactory()));
                } else {
                    httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                }
                httpsConnection.setHostnameVerifier(new MultiHostnameVerifier(3));
            }
        }
        // getOutputStream connects the request, so every request property and the SSL setup must
        // already be in place here.
        outputStream = connection.getOutputStream();
    }
}
