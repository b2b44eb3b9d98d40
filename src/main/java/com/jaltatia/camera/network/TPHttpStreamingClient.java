/*
 * Streams media over one long-lived HTTP GET. connect opens the request and keeps the response
 * body open in a shared stream. Each later getData call parses one part, made of header lines, a
 * blank line and then Content-Length bytes of body, into a frame. close releases the stream, so
 * calls are expected in the order connect, then getData repeatedly, then close. Subclasses supply
 * only the URL and the extra request headers.
 */
package com.jaltatia.camera.network;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.TextUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.devices.camera.impl.MediaData;
import com.jaltatia.iot.devices.camera.impl.StreamType;
import com.jaltatia.iot.exceptions.IOTIOException;
import com.jaltatia.iot.exceptions.InvalidRequestException;
import com.jaltatia.network.transport.URLConnectionProvider;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class TPHttpStreamingClient implements TPStreamingClient {

    public static final SDKLogger logger = SDKLogger.getInstance(TPHttpStreamingClient.class.getName());
    /**
     * Both timeouts are read once from configuration when the class loads and are shared by every
     * instance.
     */
    public static final int connectTimeout = Configuration.getConfig().getNetwork().getHttpConfig().getConnectionTimeout();
    public static final int readTimeout = Configuration.getConfig().getNetwork().getHttpConfig().getReadTimeout();

    /**
     * Set only by a successful connect, then read by getData and closed by close. It is never
     * reset to null after closing.
     */
    public DataInputStream inputStream;

    @Override
    public final MediaStreamResponse connect() {
        MediaStreamResponse response;
        try {
            // An empty URL becomes InvalidRequestException, which the catch below turns into an
            // ERROR response.
            if (TextUtils.isEmpty(getUrl())) {
                throw new InvalidRequestException("url is empty.");
            }
            HttpURLConnection urlConnection = null;
            URL url = new URL(this.getUrl());
            String urlConnectionProviderClass = Configuration.getConfig().getNetwork().getHttpConfig().getHttpUrlConnectionProvider();
            URLConnectionProvider urlConnectionProvider = null;
            // The configured class must have a public static no-argument getInstance method.
            // invoke(null) works only because that method is static, and a missing class or method
            // falls into the catch.
            if (!Utils.isBlank(urlConnectionProviderClass)) {
                Class<?> providerClass = Class.forName(urlConnectionProviderClass);
                Method m = providerClass.getMethod("getInstance");
                urlConnectionProvider = (URLConnectionProvider) m.invoke(null);
            }
            if (null != urlConnectionProvider) {
                urlConnectionProvider.setURL(url);
                urlConnection = (HttpURLConnection) urlConnectionProvider.getUrlConnection();
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            Map<String, String> headers = this.getHeaders();
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // All request properties and timeouts must be set before getResponseCode, because that
            // call sends the request.
            urlConnection.setRequestProperty("Connection", "keep-alive");
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setConnectTimeout(connectTimeout);
            response = new MediaStreamResponse();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // On 200 the connection is left open so that getData can keep reading frames from
                // this body.
                inputStream = new DataInputStream(urlConnection.getInputStream());
                response.setResponseStatus(IOTResponseStatus.SUCCESS);
            } else {
                response.setResponseStatus(IOTResponseStatus.FAILED);
            }
            response.setResponseCode(responseCode);
            response.setResponseMessage(urlConnection.getResponseMessage());
            // Only non-200 connections are disconnected here. A successful one stays open until
            // close.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            logger.logErrorWithCause(e.getMessage(), e);
            response = new MediaStreamResponse(IOTResponseStatus.ERROR, e);
        }
        return response;
    }

    @Override
    public final void close() {
        if(inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.logErrorWithCause(e.getMessage(), e);
            }
        }
    }


    @Override
    public MediaStreamResponse getData() {
        if(inputStream == null) {
            return new MediaStreamResponse(IOTResponseStatus.FAILED, new IOTIOException("stream is unavailable", null));
        }
        try {
            Map<String, String> params = null;
            if (inputStream != null) {
                params = new HashMap<>();
                do {
                    String line = inputStream.readLine();
                    if (line == null || line.trim().isEmpty()) {
                        break;
                    } else {
                        // The limit of 2 keeps colons inside values, so "X: a:b" gives key "X" and
                        // value "a:b". Lines with no colon are skipped.
                        String[] keyValue = line.split(":", 2);
                        if (keyValue.length >= 2) {
                            params.put(keyValue[0].trim(), keyValue[1].trim());
                        }
                    }
                } while (true);
            }
            if (params == null || params.size() <= 0){
                return new MediaStreamResponse(IOTResponseStatus.FAILED, new InvalidRequestException("unable to parse headers"));
            }
            MediaStreamResponse response = new MediaStreamResponse();
            MediaData data = new MediaData();
            response.setData(data);

            // Keys are matched exactly as sent, so a lowercase "content-type" header is not found.
            // Any type other than the two listed leaves the stream type null.
            String type = params.get("Content-Type");
            StreamType streamType = null;
            if(!TextUtils.isEmpty(type)) {
                if ("video/x-h264".equals(type)) {
                    streamType = StreamType.VIDEO;
                } else if ("audio/x-aac".equals(type)) {
                    streamType = StreamType.AUDIO;
                }
            }
            data.setStreamType(streamType);

            String contentLengthValue = params.get("Content-Length");
            int contentLength = 0;
            if (!TextUtils.isEmpty(contentLengthValue)) {
                try {
                    contentLength = Integer.parseInt(contentLengthValue);
                }catch (NumberFormatException e) {
                    logger.logErrorWithCause(e.getMessage(), e);
                    return new MediaStreamResponse(IOTResponseStatus.FAILED, e);
                }
            }
            // A missing, zero or negative length fails here before any body bytes are read.
            if (contentLength <= 0) {
                return new MediaStreamResponse(IOTResponseStatus.FAILED, new InvalidRequestException("content length is 0"));
            }
            byte[] bytes = null;
            int val = -2;
            //获取字节流内容
            if(null != inputStream && contentLength >= 0){
                // Reads at most 8192 bytes per call. For a length of 20000, the reads ask for
                // 8192, 8192 and then 3616 bytes, and a read may return fewer, which just adds a
                // loop turn.
                int chunkSize = Math.min(contentLength, 8192);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
                byte[] chunk = new byte[chunkSize];
                int offset = 0;
                while(offset < contentLength){
                    int length = inputStream.read(chunk, 0, Math.min(chunk.length, contentLength - offset));//拼接字节流
                    if(length < 0){
                        // End of stream before the full length marks the read as failed: val
                        // becomes -1, and the partial bytes are dropped by the check below.
                        offset = -1;
                        break;
                    }
                    buffer.write(chunk, 0, length);
                    offset += length;
                }
                val = offset;
                bytes = buffer.toByteArray();
            }
            if(val > 0) {
                response.setResponseStatus(IOTResponseStatus.SUCCESS);
                data.setRawData(bytes);
                boolean isIFrame = false;
                // Looks for a four-byte Annex B start code 00 00 00 01 followed by a NAL header.
                // The low five bits give the unit type, so 0x67 & 0x1F = 7, an SPS, which marks
                // the frame as a key frame.
                if (bytes.length > 4 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && 1 == bytes[3]) {
                    // P/SPS/SEI/IDR
                    if ((bytes[4] & 0x1F) == 7) { // SPS
                        isIFrame = true;
                    }
                }
                data.setIsIFrame(isIFrame);
                return response;
            }
        } catch (IOException e) {
            logger.logErrorWithCause(e.getMessage(), e);
        }
        return new MediaStreamResponse(IOTResponseStatus.FAILED, null);
    }

    @Override
    public TPStreamingContext getStreamingContext() {
        // This base class carries no streaming context.
        return null;
    }

    /**
     * Must return a non-empty URL, or connect reports ERROR.
     */
    public abstract String getUrl();

    /**
     * May return null or an empty map, in which case only the keep-alive header is sent.
     */
    public abstract Map<String, String> getHeaders();

}
