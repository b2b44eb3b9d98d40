/*
 * Uploads text form fields and any number of image streams as one multipart/form-data POST and
 * returns the reply as an HttpResponse. send runs buildForm, openConnection, writeBody and
 * readResponse in that order. buildForm fills formBuilder and footerBuilder and records
 * headerLength, the size of a template part header. openConnection predicts Content-Length from
 * those plus each attachment's filename and declared length, then opens outputStream. writeBody
 * emits parts that match that prediction, and readResponse decodes the reply, inflating the gzip
 * or deflate bodies it asked for.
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * attachments must hold only InputStreamEntity objects and formFields only NormalEntity objects,
 * because writeBody, openConnection and buildForm cast each element.
 */
public class HttpMultipartClientForPicFeedback extends HttpClient {
    public static final SDKLogger LOGGER = SDKLogger.getInstance(HttpMultipartClient.class.getName());

    // 上传图片使用的请求body
    public ArrayList attachments = new ArrayList();

    // 普通表单参数
    public ArrayList formFields = new ArrayList();

    // physical connection
    public OutputStream outputStream;
    public HttpURLConnection connection;

    // configurations
    public String boundary;
    public String userAgent;
    public String accept;

    // inner state
    public int headerLength;
    /**
     * buildForm appends to both builders and sets headerLength without resetting them, so one
     * instance serves one send.
     */
    public StringBuilder formBuilder = new StringBuilder();
    public StringBuilder footerBuilder = new StringBuilder();

    public HttpMultipartClientForPicFeedback(String url, String requestId) {
        super(url, requestId);
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public void setHost(String host) {
    }

    /**
     * buildForm must run first: it may generate the boundary, and openConnection measures what it
     * built. writeBody then writes through the stream openConnection opened. Failures come back
     * inside the response, and an opened connection is disconnected in every outcome.
     */
    @Override
    public final HttpResponse send() {
        try {
            buildForm();
            openConnection();
            writeBody();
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

    // 添加表单字段
    public final void addField(NormalEntity entity) {
        // Fields are written in insertion order, all ahead of the attachments.
        formFields.add(entity);
    }

    // 获取response 响应
    public final HttpResponse readResponse() throws IOException {
        // Status 200 reads the normal stream; any other code reads the error stream, which may be
        // null and then yields an empty body.
        InputStream in = null;
        BufferedReader reader = null;
        try {
            if (connection.getResponseCode() == 200) {
                in = connection.getInputStream();
            } else {
                in = connection.getErrorStream();
            }
            StringBuilder builder = new StringBuilder();
            if (in != null) {
                String encoding = connection.getContentEncoding();
                // Follows the Content-Encoding reply header, ignoring case, to match the gzip and
                // deflate Accept-Encoding sent in openConnection. Any other or missing encoding is
                // read as is.
                if ("gzip".equalsIgnoreCase(encoding)) {
                    in = new GZIPInputStream(in);
                } else if ("deflate".equalsIgnoreCase(encoding)) {
                    in = new InflaterInputStream(in);
                }
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                // readLine drops line breaks, so a reply spread over several lines is joined into
                // one string without them.
                while((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
            }
            String responseStr = builder.toString();
            LOGGER.logInfoFormat("[%s] Response Code: %d, Response: %s", new Object[]{requestId, connection.getResponseCode(), responseStr});
            return new HttpResponse(connection.getResponseCode(), connection.getResponseMessage(), responseStr);
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    // 拼接表单参数并写入内容
    public final void writeBody() throws IOException {
        // Writes the form fields, then one part per attachment in list order, then the closing
        // delimiter. Each attachment part is labelled image/png whatever the entity's own content
        // type, and its filename is used for both name and filename.
        outputStream.write(formBuilder.toString().getBytes("UTF-8"));
        Iterator iterator = this.attachments.iterator();

        while(iterator.hasNext()) {
            InputStreamEntity entity = (InputStreamEntity) iterator.next();
            StringBuilder builder = new StringBuilder();
            String boundaryLine = "--" + this.boundary;
            builder.append(boundaryLine).append("\r\nContent-Disposition:").append("form-data").append(";").append(" name=\"")
                    .append(entity.getFilename()).append("\";").append(" filename=\"").append(entity.getFilename()).append("\"")
                    .append("\r\n").append("Content-Type:").append("image/png").append("\r\n").append("\r\n");
            outputStream.write(builder.toString().getBytes("UTF-8"));
            InputStream inputStream = entity.getInputStream();
            BufferedInputStream dis = new BufferedInputStream(inputStream);
            byte[] b = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until end of stream; the entity must yield exactly
            // getContentLength bytes for the declared Content-Length to hold.
            while ((n = dis.read(b)) != -1) {
                outputStream.write(b, 0, n);
            }
            // This CRLF ends the file part before the next delimiter or the footer.
            outputStream.write("\r\n".getBytes("UTF-8"));
        }
        outputStream.write(footerBuilder.toString().getBytes("UTF-8"));
        outputStream.flush();
    }

    // 构建http 请求body
    public final void buildForm() throws UnsupportedEncodingException {
        // With no boundary set, one is made from the clock: at millisecond 1000 it is
        // "multipart-boundary-1000".
        if (boundary == null) {
            boundary = "multipart-boundary" + "-" + System.currentTimeMillis();
        }
        StringBuilder header = new StringBuilder();
        String boundaryLine = "--" + this.boundary;
        // The template mirrors writeBody's per-attachment header with empty quotes for name and
        // filename, plus one extra CRLF that stands for the CRLF written after each file. A real
        // part therefore costs headerLength plus twice the filename bytes plus the content length:
        // a.png (5 bytes) with 1000 bytes of data costs headerLength + 10 + 1000.
        header.append(boundaryLine).append("\r\n").append("Content-Disposition:")
                .append("form-data").append(";").append(" name=")
                .append("\"\"").append(";").append(" filename=")
                .append("\"\"").append("\r\n").append("Content-Type:")
                .append("image/png").append("\r\n").append("\r\n").append("\r\n");
        this.headerLength = header.toString().getBytes("UTF-8").length;

        String fieldLine;
        // The loop's update clause appends CRLF after each value. Each field becomes the
        // delimiter, CRLF, its Content-Disposition line, a blank line, the value and CRLF. With no
        // fields, formBuilder stays empty.
        for(Iterator iterator = formFields.iterator(); iterator.hasNext(); formBuilder.append("\r\n")) {
            NormalEntity entity = (NormalEntity) iterator.next();
            fieldLine = "--" + this.boundary;
            formBuilder.append(fieldLine).append("\r\n").append("Content-Disposition:").append("form-data")
                  .append("; name=\"").append(entity.getName()).append("\"").append("\r\n")
                    .append("\r\n").append(entity.getValue());
        }
        // The footer has no leading CRLF because every field and every file part already ends with
        // one; with no fields and no files the whole body is just this line.
        footerBuilder.append("--").append(this.boundary).append("--").append("\r\n");
    }

    /**
     * Content-Length is the form bytes, plus headerLength, content length and twice the UTF-8
     * filename bytes for each attachment, plus the footer bytes. Example: 60 form bytes, one
     * 1000-byte a.png with a headerLength of 100, and a 30-byte footer give 60 + 1110 + 30 = 1200.
     */
    public final void openConnection() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        if (!StringUtils.isEmpty(accept)) {
            addHeader("Accept", accept);
        }
        addHeader("Accept-Encoding", "gzip, deflate");
        // 计算请求长度
        int formLength = formBuilder.toString().getBytes("UTF-8").length;
        int length = formLength;
        for(Iterator iterator = attachments.iterator(); iterator.hasNext(); ) {
            InputStreamEntity entity = (InputStreamEntity) iterator.next();
            length = (int)(length + headerLength + entity.getContentLength() + (long) (entity.getFilename().getBytes("UTF-8").length * 2));
        }
        addHeader("Content-Length", String.valueOf(length + footerBuilder.toString().getBytes("UTF-8").length));
        addHeader("User-Agent", this.userAgent);
        // 配置表单请求类型
        this.setContentType("multipart/form-data; boundary=" + this.boundary);
        // The boundary in this Content-Type value is the one buildForm settled on, which lets the
        // server split the body.
        addHeader("Content-Type", contentType);
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");

        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // https 的处理策略
        if(connection instanceof HttpsURLConnection){
            // Same rule as the other multipart client: only an existing SSL config whose
            // trustAllCertificates flag is explicitly false swaps in SSLUtils' trust manager, the
            // Q-level factory wrapping and a MultiHostnameVerifier. Otherwise the connection's
            // defaults stay.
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    httpsConnection.setSSLSocketFactory(new SSLSocketFactoryCompat(sslContext.getSocketFactory()));
                } else {
                    httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                }
                httpsConnection.setHostnameVerifier(new MultiHostnameVerifier(4));
            }
        }
        // Connecting happens here, so no request property can change after this line.
        outputStream = connection.getOutputStream();
    }
}
