/*
 * Posts the stored payload as a form-encoded body to the device's local URL and wraps the result
 * in a TPDeviceResponse. send() uses the configured native HTTP provider only when TLS v1 is
 * unsupported and the URL is HTTPS; in every other case it uses the built-in HttpClient. Both
 * paths send the device context's cookie, the configured timeouts and a referer, and sort the
 * result the same way: a transport exception, a 200 reply with its body and the cookie the client
 * then holds, or any other status serialized as a DeviceResponse. A thrown exception is logged and
 * returned as the response's exception.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.devices.common.DeviceResponse;
import com.jaltatia.network.protocol.SSLSocketFactoryProtocols;
import com.jaltatia.network.transport.HttpClientProvider;
import com.jaltatia.network.transport.URLConnectionProvider;
import com.jaltatia.network.transport.http.HttpClient;
import com.jaltatia.network.transport.http.HttpClientNative;
import com.jaltatia.network.transport.http.HttpResponse;
import com.jaltatia.network.transport.http.HttpResponseType;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public class TPHTTPClient extends AbstractTPClient {

    public static final SDKLogger logger = SDKLogger.getInstance(TPHTTPClient.class.getName());
    /**
     * Both timeouts are read once, when the class initializes, so later changes to the
     * configuration do not reach this client.
     */
    public static final int connectionTimeout = Configuration.getConfig().getNetwork().getHttpConfig().getConnectionTimeout();
    public static final int readTimeout = Configuration.getConfig().getNetwork().getHttpConfig().getReadTimeout();
    /**
     * Set from the request's local URL in the constructor; setUrlPath can replace it before send()
     * is called.
     */
    public String urlPath;

    public String getUrlPath() {
        return urlPath;
    }

    public TPHTTPClient(IOTRequest iotRequest, Object requestData) {
        super(iotRequest, requestData);
        setUrlPath(iotRequest.getLocalRequestUrl());
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    @Override
    public final TPDeviceResponse send() {
        logger.logInfoFormat("Local Request Url", getUrlPath());

        TPDeviceResponse response;
        try {

            // True only when the platform lacks TLS v1 support, which is one of the conditions for
            // using the native provider.
            boolean isStrictOpenSSLNeeded = !SSLSocketFactoryProtocols.supportsTLSv1();
            String httpClientProviderClass = Configuration.getConfig().getNetwork().getHttpConfig().getHttpClientProvider();
            HttpClientProvider httpClientProvider = null;
            // The configured class is loaded by name and its static getInstance() is called with a
            // null target; a blank name leaves the provider null, which forces the built-in client
            // below. A missing class or method throws into the catch at the end.
            if (!Utils.isBlank(httpClientProviderClass)) {
                Class clz = Class.forName(httpClientProviderClass);
                Method method = clz.getMethod("getInstance");
                httpClientProvider = (HttpClientProvider) method.invoke(null);
            }

            int theReadTimeout = readTimeout;
            int theConnectionTimeout = connectionTimeout;
            // The configured native client is only used for HTTPS when TLS support is missing.
            if (!isStrictOpenSSLNeeded || httpClientProvider == null || getUrlPath() == null
                    || !getUrlPath().startsWith("https://")) {

                HttpClient httpClient = new com.jaltatia.network.transport.http.HttpClient(0, iotRequest.getRequestId(), getUrlPath());
                if (request != null) {
                    // The body is the payload's toString(), not a JSON serialization, so the
                    // payload must already be in the text form the device expects.
                    httpClient.setRequest(request.toString());
                }
                httpClient.setResponseType(HttpResponseType.STRING);
                httpClient.setRequestMethod("POST");
                httpClient.setContentType("application/x-www-form-urlencoded");
                // The device context's cookie is sent so the session continues; the client's
                // cookie after the call is read back into the response.
                httpClient.setCookie(iotContext.getDeviceContext().getCookie());
                httpClient.setConnectionTimeout(theConnectionTimeout);
                httpClient.setReadTimeout(theReadTimeout);

                httpClient.addHeader("Referer", getUrlPath());

                // A second optional provider, loaded the same way, supplies the URL connections;
                // with none configured the client keeps its own default.
                String httpUrlConnectionProviderClass = Configuration.getConfig().getNetwork().getHttpConfig().getHttpUrlConnectionProvider();

                URLConnectionProvider httpUrlConnectionProvider = null;
                if (!Utils.isBlank(httpUrlConnectionProviderClass)) {
                    Class providerClz = Class.forName(httpUrlConnectionProviderClass);
                    Method methodGetInstance = providerClz.getMethod("getInstance");
                    httpUrlConnectionProvider = (URLConnectionProvider) methodGetInstance.invoke(null);
                }
                if (httpUrlConnectionProvider != null) {
                    httpClient.setUrlConnectionProvider(httpUrlConnectionProvider);
                }

                HttpResponse httpResp = httpClient.post();

                // A transport exception is checked first, so no status code is read when the
                // request failed outright.
                if (httpResp.getException() != null) {
                    response = new TPDeviceResponse(httpResp.getException(), null, null);
                } else if (httpResp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String responseJson = String.valueOf(httpResp.getData());
                    logger.logInfoFormat("Response: %s", responseJson);
                    String cookie = httpClient.getCookie();
                    response = new TPDeviceResponse(null, cookie, responseJson);
                } else {
                    // For any status other than 200, the code and reason phrase become a JSON
                    // DeviceResponse stored as the reply text with no exception, so a 404 reaches
                    // callers as a body whose errorCode is 404.
                    DeviceResponse resp = new DeviceResponse();
                    resp.setErrorCode(httpResp.getResponseCode());
                    resp.setMsg(httpResp.getResponseMessage());

                    response = new TPDeviceResponse((Exception) null, (String) null, JsonUtils.toJson(resp));
                }
            } else {
                // The URL is set on the provider before it hands out its client.
                httpClientProvider.setURL(new URL(getUrlPath()));
                HttpClientNative httpClient = (HttpClientNative) httpClientProvider.getHttpClient();
                if (request != null) {
                    httpClient.setRequest(request.toString());
                }

                httpClient.setContentType("application/x-www-form-urlencoded");
                httpClient.setCookie(iotContext.getDeviceContext().getCookie());
                httpClient.setConnectionTimeout(theConnectionTimeout);
                httpClient.setReadTimeout(theReadTimeout);
                // The native client takes the referer through addReferer rather than a generic
                // header call.
                httpClient.addReferer(getUrlPath());
                HttpResponse httpResp = httpClient.post();

                if (httpResp.getException() != null) {
                    response = new TPDeviceResponse(httpResp.getException(), null, null);
                } else if (httpResp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String responseJson = String.valueOf(httpResp.getData());
                    logger.logInfoFormat("Response: %s", responseJson);
                    String cookie = httpClient.getCookie();
                    response = new TPDeviceResponse(null, cookie, responseJson);
                } else {
                    DeviceResponse resp = new DeviceResponse();
                    resp.setErrorCode(httpResp.getResponseCode());
                    // This path sends an empty message, unlike the built-in path, which copies the
                    // reason phrase.
                    resp.setMsg("");
                    response = new TPDeviceResponse((Exception) null, (String) null, JsonUtils.toJson(resp));
                }
            }

        } catch (Exception e) {
            // Failures from reflection, URL parsing or either client are logged and then returned
            // as the exception.
            logger.logErrorWithCause(e.getMessage(), e);
            response = new TPDeviceResponse(e, null, null);
        }
        return response;
    }
}
