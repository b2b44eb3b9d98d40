/*
 * Sends one request to an app server over HTTP and turns its JSON reply into an AppServerRes
 * holding the error code, the message and a typed result. A client is filled in through setters or
 * the nested Builder. Each public send method builds the URL with getUrl, which picks the host and
 * appends the token and app parameters, then sets up an HttpClient or multipart client, posts or
 * gets, and parses the reply the same way. When the reply reports an expired token and a
 * TokenExpiryHandler is set, the method gets a new token once and calls itself again. The renewal
 * goes through a lock and a short-lived cache shared by every instance. The post variants differ
 * in body shape: a method/params envelope, a raw or serialized request, a signed body for
 * path-based requests, or multipart form data.
 */
package com.jaltatia.tplink.appserver.internal;

import requests.RequestHelper;

import com.google.gson.JsonObject;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.config.AppServerParams;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.TPLINKAppServer;
import com.jaltatia.iot.exceptions.GeneralException;
import com.jaltatia.iot.exceptions.IOTRuntimeException;
import com.jaltatia.network.common.URLBuilder;
import com.jaltatia.network.transport.URLConnectionProvider;
import com.jaltatia.network.transport.http.HttpClient;
import com.jaltatia.network.transport.http.HttpMultipartClient;
import com.jaltatia.network.transport.http.HttpMultipartClientForPicFeedback;
import com.jaltatia.network.transport.http.HttpResponse;
import com.jaltatia.network.transport.http.InputStreamEntity;
import com.jaltatia.network.transport.http.NormalEntity;
import com.jaltatia.tplink.appserver.TokenExpiryHandler;
import com.jaltatia.tplink.appserver.impl.FeedbackWithPicRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;
import com.jaltatia.tplink.appserver.internal.utils.SignatureHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * REQ is the request payload type and RES the type the result is mapped to. An instance holds
 * mutable state that the send methods change, such as token and tokenExpired, so reusing one
 * instance carries a renewed token and a spent retry into later calls.
 */
public class AppServerHttpClient<REQ, RES> {
    /**
     * Shared by all instances. The send methods hold its monitor while renewing, and it keeps a
     * renewed token valid for ten seconds, so expiry errors close together reuse one renewal
     * instead of each calling the handler.
     */
    private static final TokenExpirationLock EXPIRATION_HANDLER_LOCK = new TokenExpirationLock();
    /**
     * The positional arguments are timestamp, nonce, access key and signature, in that order. post
     * fills them with the same timestamp and nonce that went into the signature.
     */
    private static final String X_AUTHORIZATION_FORMAT = "Timestamp=%1$s, Nonce=%2$s, AccessKey=%3$s, Signature=%4$s";
    private static final String HEADER_X_AUTHORIZATION = "X-Authorization";
    /**
     * Carries the MD5 of the exact body string sent, as computed by SignatureHelper. post computes
     * it after any token substitution, so the header and the payload agree.
     */
    private static final String HEADER_CONTENT_MD5 = "Content-MD5";
    /**
     * getUrl sends any path containing this segment to the account API host instead of the general
     * endpoint, for example a path such as /v1/account/login.
     */
    private static final String ACCOUNT_PATH = "/account/";
    /**
     * Matched by substring, like the account segment, so this config path is also sent to the
     * account API host.
     */
    private static final String SPECIAL_COMMON_PATH = "/api/v2/common/getAppConfigInfo";
    /**
     * System property that, when set, replaces both configured server URLs, so that the app can be
     * pointed at a server on this machine.
     */
    private static final String CLOUD_URL_SETTING = "skylight.cloud.url";

    /**
     * Supplies the read timeout and the fallback hosts (endpoint and account API URL) used by
     * getUrl. Every send method dereferences it, so it must be set before any call.
     */
    private TPLINKAppServer appServerConfig;
    /**
     * Optional query parameters that getUrl appends. Setting it also builds signatureHelper from
     * its key and secret.
     */
    private AppServerParams appServerParams;
    /**
     * Explicit base URL. When it is blank, getUrl takes the host from the user context or from
     * configuration instead.
     */
    private String appServerUrl;
    /**
     * Only multipartPost sends it.
     */
    private InputStreamEntity attachment;
    /**
     * Source of the user email that getUrl uses to look up the current server when no base URL is
     * set.
     */
    private IOTRequest context;
    /**
     * Added to the URL as a query parameter only by multipartPost, the one caller of the
     * three-argument getUrl.
     */
    private String deviceId;
    /**
     * Goes into the AppServerReq envelope for post and multipartPost; the other send methods
     * ignore it.
     */
    private String method;
    /**
     * When non-null, post switches to signed mode: the path is joined to the base URL and the body
     * is the bare request instead of the envelope.
     */
    private String path;
    /**
     * Null until setAppServerParams runs. post dereferences it only in signed (path) mode.
     */
    private SignatureHelper signatureHelper;
    private REQ request;
    /**
     * Passed through to each HTTP client that a send method creates.
     */
    private String requestId;
    /**
     * Class the result object is mapped to. With String.class, most send methods return the raw
     * JSON text of result instead.
     */
    private Class<RES> responseClz;
    /**
     * Sent as the token query parameter. A successful renewal replaces it in place, so the retried
     * request and any later call on this instance use the new value.
     */
    private String token;
    private TokenExpiryHandler tokenExpiryHandler;
    /**
     * Set true before the first renewal and never set back to false in this class. An instance
     * therefore renews at most once over its life, and a second expiry error, even in a later
     * call, throws.
     */
    private boolean tokenExpired = false;

    /**
     * Same as post(null): the envelope is sent with whatever token the request params already
     * hold.
     */
    public AppServerRes<RES> post() throws Exception {
        return post(null);
    }

    /**
     * A non-null newToken replaces the token field inside the serialized params. This is how the
     * retry after renewal refreshes a token embedded in the request body, not only the one in the
     * URL.
     */
    public AppServerRes<RES> post(String newToken) throws Exception {
        AppServerReq appServerReq = new AppServerReq<>();
        appServerReq.setMethod(getMethod());
        appServerReq.setParams(getRequest());
        boolean hasPath = getPath() != null;
        String url = getUrl(getAppServerUrl(), getToken());
        if (hasPath) {
            // With a path, getUrl joins it to the base URL. If no base URL is set, it also chooses
            // the host from the path: the account API or the general endpoint.
            url = getUrl(getAppServerUrl(), getToken(), null, getPath());
        }
        HttpClient httpClient = new HttpClient(getRequestId(), url);
        // The envelope is serialized before the token swap, so the swap can edit it as a JSON
        // tree.
        String request = JsonUtils.toJson(appServerReq);
        if (newToken != null) {
            // The swap happens only when params is present and already has a token key. Otherwise
            // the body stays unchanged, even on a retry.
            JsonObject reqJsonObj = JsonUtils.parseJsonElement(request);
            if (reqJsonObj != null && reqJsonObj.getAsJsonObject("params") != null
                    && reqJsonObj.getAsJsonObject("params").get("token") != null) {
                JsonObject paramsJsonObj = reqJsonObj.getAsJsonObject("params");
                paramsJsonObj.remove("token");
                // Removing and re-adding the key leaves a single token entry. params is then
                // re-attached and the envelope serialized again.
                paramsJsonObj.addProperty("token", newToken);
                reqJsonObj.remove("params");
                reqJsonObj.add("params", paramsJsonObj);
                request = JsonUtils.toJson(reqJsonObj);
            }
        }
        if (hasPath) {
            // In signed mode the body is the bare request, not the envelope. On a retry it is
            // taken from the edited envelope's params, so the new token reaches the body too.
            String body = JsonUtils.toJson(getRequest());
            if (newToken != null) {
                JsonObject reqJsonObj = JsonUtils.parseJsonElement(request);
                if (reqJsonObj != null && reqJsonObj.getAsJsonObject("params") != null) {
                    body = reqJsonObj.getAsJsonObject("params").toString();
                }
            }
            // A fresh random nonce is made for each send, so the retry after renewal is signed
            // with a new nonce.
            String nonce = UUID.randomUUID().toString();
            // The MD5 is taken over the exact string later passed to setRequest. Changing body
            // after this line would make both Content-MD5 and the signature stale.
            String md5 = signatureHelper.generateContentMd5(body);
            // The signature covers the MD5, the fixed timestamp, the nonce and the path. The same
            // timestamp and nonce are repeated in the X-Authorization header below.
            String signature = signatureHelper.generateSignature(
                    md5, 9999999999L, nonce, getPath());
            httpClient.addHeader(HEADER_CONTENT_MD5, md5);
            httpClient.addHeader(HEADER_X_AUTHORIZATION, String.format(
                    X_AUTHORIZATION_FORMAT, 9999999999L, nonce, signatureHelper.getAccessKey(), signature));
            httpClient.setRequest(body);
        } else
            httpClient.setRequest(request);
        httpClient.setReadTimeout(appServerConfig.getTimeout());
        httpClient.setContentType("application/json; charset=UTF-8");
        httpClient.setSniEnabled(false);
        // A provider class named in configuration replaces the client's default connection source.
        // When none is configured, the HttpClient keeps its own.
        URLConnectionProvider urlConnectionProvider = getURLConnectionProvider();
        if(urlConnectionProvider != null) {
            httpClient.setUrlConnectionProvider(urlConnectionProvider);
        }
        // Failures come back inside the response rather than being thrown, so they are rethrown
        // here. Any status other than 200 becomes an IOTRuntimeException carrying the HTTP code
        // and message.
        HttpResponse httpResponse = httpClient.post();
        if (httpResponse.getException() != null) {
            throw httpResponse.getException();
        } else if (httpResponse.getResponseCode() != 200) {
            throw new IOTRuntimeException(httpResponse.getResponseCode(), httpResponse.getResponseMessage());
        }
        String responseBody = httpResponse.getData();
        // A blank body and a body that JsonUtils cannot turn into an object are both reported as
        // IOT_IO_EXCEPTION with the same message.
        if (Utils.isBlank(responseBody))
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        JsonObject json = JsonUtils.parseJsonElement(responseBody);
        if (json == null) {
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        }
        // error_code and msg are read only when present. A reply without error_code keeps the code
        // that AppServerRes starts with.
        AppServerRes appServerRes = new AppServerRes<>();
        if (json.has("error_code")) {
            appServerRes.setErrorCode(json.get("error_code").getAsInt());
        }
        if (json.has("msg")) {
            appServerRes.setMsg(json.get("msg").getAsString());
        }
        // Only a non-zero code is an error. Renewal is tried only for the two token codes, only
        // when a handler is set, and only once per instance. Every other non-zero code, or a
        // repeat, throws with the server's code and message.
        if (appServerRes.getErrorCode() != 0) {
            if (tokenExpiryHandler != null
                    && (appServerRes.getErrorCode() == ErrorConstants.APP_TOKEN_EXPIRED || appServerRes.getErrorCode() == ErrorConstants.APP_ACCOUNT_LOGGED_IN_OTHER_PLACES)
                    && !tokenExpired) {
                // Guard against potential infinite recursion due to invalid token
                tokenExpired = true;
                // Several requests may run in sequence; reuse a token that was renewed shortly before.
                synchronized (EXPIRATION_HANDLER_LOCK) {
                    // A token renewed by any instance in the last ten seconds is reused without
                    // asking the handler. Otherwise the handler is asked and its answer is cached
                    // for ten seconds.
                    if (EXPIRATION_HANDLER_LOCK.isValid())
                        token = EXPIRATION_HANDLER_LOCK.renewedToken();
                    else {
                        String renewedToken = tokenExpiryHandler.getRenewedToken();
                        // A blank renewal leaves no usable token, so the server's own error code
                        // and message are thrown instead of retrying.
                        if (Utils.isBlank(renewedToken))
                            throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
                        token = renewedToken;
                        EXPIRATION_HANDLER_LOCK.setRenewedToken(renewedToken);
                    }
                    // The retry runs while the shared lock is held, so other instances that hit an
                    // expired token wait until it returns. The retry passes the new token so that
                    // post also patches it into the body.
                    return post(getToken());
                }
            } else
                throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
        }
        // result is read with Gson's getAsJsonObject, so it must be a JSON object. With String as
        // the response class, its JSON text is returned unparsed, e.g. {"id":1} comes back as that
        // string. A reply without result leaves the result unset.
        if (json.has("result")) {
            JsonObject jsonElement = json.getAsJsonObject("result");
            if (getResponseClz().equals(String.class)) {
                appServerRes.setResult((RES) jsonElement.toString());
            } else {
                appServerRes.setResult(JsonUtils.fromJsonElement(jsonElement, getResponseClz()));
            }
        }
        return appServerRes;
    }

    /**
     * Sends getRequest().toString() as the body with the caller's content type, so REQ must
     * already render itself as the wire format. No envelope, signature or token swap is applied.
     */
    public AppServerRes<RES> postWithoutMethod(String contentType) throws Exception {
        HttpClient httpClient = new HttpClient(getRequestId(), getUrl(getAppServerUrl(), getToken()));
        httpClient.setRequest(getRequest().toString());
        httpClient.setReadTimeout(appServerConfig.getTimeout());
        httpClient.setContentType(contentType);
        httpClient.setSniEnabled(false);
        URLConnectionProvider urlConnectionProvider = getURLConnectionProvider();
        if(urlConnectionProvider != null) {
            httpClient.setUrlConnectionProvider(urlConnectionProvider);
        }
        HttpResponse httpResponse = httpClient.post();
        if (httpResponse.getException() != null) {
            throw httpResponse.getException();
        } else if (httpResponse.getResponseCode() != 200) {
            throw new IOTRuntimeException(httpResponse.getResponseCode(), httpResponse.getResponseMessage());
        }
        String responseBody = httpResponse.getData();
        if (Utils.isBlank(responseBody))
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        JsonObject json = JsonUtils.parseJsonElement(responseBody);
        if (json == null) {
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        }
        AppServerRes appServerRes = new AppServerRes<>();
        // Accepts the error code under either key; error_code wins when both are present.
        if (json.has("error_code")) {
            appServerRes.setErrorCode(json.get("error_code").getAsInt());
        }
        else if (json.has("errorCode")) {
            appServerRes.setErrorCode(json.get("errorCode").getAsInt());
        }
        if (json.has("msg")) {
            appServerRes.setMsg(json.get("msg").getAsString());
        }
        if (appServerRes.getErrorCode() != 0) {
            if (tokenExpiryHandler != null
                    && (appServerRes.getErrorCode() == ErrorConstants.APP_TOKEN_EXPIRED|| appServerRes.getErrorCode() == ErrorConstants.APP_ACCOUNT_LOGGED_IN_OTHER_PLACES)
                    && !tokenExpired) {
                // Guard against potential infinite recursion due to invalid token
                tokenExpired = true;
                // Several requests may run in sequence; reuse a token that was renewed shortly before.
                synchronized (EXPIRATION_HANDLER_LOCK) {
                    if (EXPIRATION_HANDLER_LOCK.isValid())
                        token = EXPIRATION_HANDLER_LOCK.renewedToken();
                    else {
                        String renewedToken = tokenExpiryHandler.getRenewedToken();
                        if (Utils.isBlank(renewedToken))
                            throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
                        token = renewedToken;
                        EXPIRATION_HANDLER_LOCK.setRenewedToken(renewedToken);
                    }
                    // The retry passes only the content type. The renewed token reaches the server
                    // through the URL, which is rebuilt from the updated token field.
                    return postWithoutMethod(contentType);
                }
            } else
                throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
        }
        if (json.has("result")) {
            JsonObject jsonElement = json.getAsJsonObject("result");
            if (getResponseClz().equals(String.class)) {
                appServerRes.setResult((RES) jsonElement.toString());
            } else {
                appServerRes.setResult(JsonUtils.fromJsonElement(jsonElement, getResponseClz()));
            }
        }
        return appServerRes;
    }

    public AppServerRes<RES> postWithoutMethodNoContent() throws Exception {
        return postWithoutMethodNoContent(null);
    }

    /**
     * Serializes the bare request with JsonUtils. newToken replaces a top-level token field,
     * whereas post edits params.token.
     */
    public AppServerRes<RES> postWithoutMethodNoContent(String newToken) throws Exception {
        HttpClient httpClient = new HttpClient(getRequestId(), getUrl(getAppServerUrl(), getToken()));
        String request = JsonUtils.toJson(getRequest());
        if (newToken != null) {
            JsonObject reqJsonObj = JsonUtils.parseJsonElement(request);
            // Only an existing top-level token key is replaced. For example, {"token":"old","x":1}
            // ends up with token set to newToken, while a request without the key is sent as is.
            if (reqJsonObj != null && reqJsonObj.get("token") != null) {
                reqJsonObj.remove("token");
                reqJsonObj.addProperty("token", newToken);
                request = JsonUtils.toJson(reqJsonObj);
            }
        }
        httpClient.setRequest(request);
        httpClient.setReadTimeout(appServerConfig.getTimeout());
        httpClient.setContentType("application/json; charset=UTF-8");
        httpClient.setSniEnabled(false);
        URLConnectionProvider urlConnectionProvider = getURLConnectionProvider();
        if(urlConnectionProvider != null) {
            httpClient.setUrlConnectionProvider(urlConnectionProvider);
        }
        HttpResponse httpResponse = httpClient.post();
        if (httpResponse.getException() != null) {
            throw httpResponse.getException();
        } else if (httpResponse.getResponseCode() != 200) {
            throw new IOTRuntimeException(httpResponse.getResponseCode(), httpResponse.getResponseMessage());
        }
        String responseBody = httpResponse.getData();
        if (Utils.isBlank(responseBody))
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        JsonObject json = JsonUtils.parseJsonElement(responseBody);
        if (json == null) {
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        }
        AppServerRes appServerRes = new AppServerRes<>();
        if (json.has("error_code")) {
            appServerRes.setErrorCode(json.get("error_code").getAsInt());
        }
        if (json.has("msg")) {
            appServerRes.setMsg(json.get("msg").getAsString());
        }
        if (appServerRes.getErrorCode() != 0) {
            if (tokenExpiryHandler != null
                    && (appServerRes.getErrorCode() == ErrorConstants.APP_TOKEN_EXPIRED || appServerRes.getErrorCode() == ErrorConstants.APP_ACCOUNT_LOGGED_IN_OTHER_PLACES)
                    && !tokenExpired) {
                // Guard against potential infinite recursion due to invalid token
                tokenExpired = true;
                // Several requests may run in sequence; reuse a token that was renewed shortly before.
                synchronized (EXPIRATION_HANDLER_LOCK) {
                    if (EXPIRATION_HANDLER_LOCK.isValid())
                        token = EXPIRATION_HANDLER_LOCK.renewedToken();
                    else {
                        String renewedToken = tokenExpiryHandler.getRenewedToken();
                        if (Utils.isBlank(renewedToken))
                            throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
                        token = renewedToken;
                        EXPIRATION_HANDLER_LOCK.setRenewedToken(renewedToken);
                    }
                    // Retries with the renewed token so that it is written into the body as well
                    // as the URL.
                    return postWithoutMethodNoContent(getToken());
                }
            } else
                throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
        }
        if (json.has("result")) {
            JsonObject jsonElement = json.getAsJsonObject("result");
            if (getResponseClz().equals(String.class)) {
                appServerRes.setResult((RES) jsonElement.toString());
            } else {
                appServerRes.setResult(JsonUtils.fromJsonElement(jsonElement, getResponseClz()));
            }
        }
        return appServerRes;
    }

    /**
     * Sends no body. Unlike the post methods, it neither reads the configured connection provider
     * nor touches the SNI setting.
     */
    public AppServerRes<RES> get() throws Exception {
        HttpClient httpClient = new HttpClient(getRequestId(), getUrl(getAppServerUrl(), getToken()));
        httpClient.setReadTimeout(appServerConfig.getTimeout());
        httpClient.setContentType("application/json; charset=UTF-8");
        HttpResponse httpResponse = httpClient.get();
        if (httpResponse.getException() != null) {
            throw httpResponse.getException();
        } else if (httpResponse.getResponseCode() != 200) {
            throw new IOTRuntimeException(httpResponse.getResponseCode(), httpResponse.getResponseMessage());
        }
        String responseBody = httpResponse.getData();
        if (Utils.isBlank(responseBody))
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        JsonObject json = JsonUtils.parseJsonElement(responseBody);
        if (json == null) {
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        }
        AppServerRes appServerRes = new AppServerRes<>();
        if (json.has("error_code")) {
            appServerRes.setErrorCode(json.get("error_code").getAsInt());
        }
        if (json.has("msg")) {
            appServerRes.setMsg(json.get("msg").getAsString());
        }
        if (appServerRes.getErrorCode() != 0) {
            // Here renewal is tried only for APP_TOKEN_EXPIRED, not for the logged-in-elsewhere
            // code.
            if (tokenExpiryHandler != null
                    && appServerRes.getErrorCode() == ErrorConstants.APP_TOKEN_EXPIRED
                    && !tokenExpired) {
                // Guard against potential infinite recursion due to invalid token
                tokenExpired = true;
                // Several requests may run in sequence; reuse a token that was renewed shortly before.
                synchronized (EXPIRATION_HANDLER_LOCK) {
                    if (EXPIRATION_HANDLER_LOCK.isValid())
                        token = EXPIRATION_HANDLER_LOCK.renewedToken();
                    else {
                        String renewedToken = tokenExpiryHandler.getRenewedToken();
                        if (Utils.isBlank(renewedToken))
                            throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
                        token = renewedToken;
                        EXPIRATION_HANDLER_LOCK.setRenewedToken(renewedToken);
                    }
                    // The retry rebuilds the URL from the renewed token field.
                    return get();
                }
            } else
                throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
        }
        if (json.has("result")) {
            JsonObject jsonElement = json.getAsJsonObject("result");
            if (getResponseClz().equals(String.class)) {
                appServerRes.setResult((RES) jsonElement.toString());
            } else {
                appServerRes.setResult(JsonUtils.fromJsonElement(jsonElement, getResponseClz()));
            }
        }
        return appServerRes;
    }

    /**
     * Uploads the attachment as multipart form data alongside the JSON envelope, and is the one
     * method that adds deviceId to the URL.
     */
    public AppServerRes<RES> multipartPost() throws Exception {
        AppServerReq appServerReq = new AppServerReq<>();
        appServerReq.setMethod(getMethod());
        appServerReq.setParams(getRequest());
        HttpMultipartClient httpClient = new HttpMultipartClient(
                getRequestId(), getUrl(getAppServerUrl(), getToken(), getDeviceId()));
        httpClient.contentType = "multipart/form-data";
        httpClient.accept = "*/*";
        httpClient.userAgent = "android-client";
        // The client's public fields are set directly, and each call gives it new header and
        // footer builders.
        httpClient.headerBuilder = new StringBuilder();
        httpClient.footerBuilder = new StringBuilder();
        // The request part is the JSON envelope holding method and params.
        httpClient.setRequest(JsonUtils.toJson(appServerReq));
        httpClient.setReadTimeout(appServerConfig.getTimeout());
        httpClient.setContentTypeMultipart("multipart/form-data");
        // The boundary is a fixed string, so every upload uses the same separator.
        httpClient.setBoundary("upload-account-avatar-boundary");
        httpClient.setAttachment(getAttachment());
        httpClient.setSniEnabled(false);
        URLConnectionProvider urlConnectionProvider = getURLConnectionProvider();
        if(urlConnectionProvider != null) {
            httpClient.setUrlConnectionProvider(urlConnectionProvider);
        }
        HttpResponse httpResponse = httpClient.post();

        if (httpResponse.getException() != null) {
            throw httpResponse.getException();
        } else if (httpResponse.getResponseCode() != 200) {
            throw new IOTRuntimeException(httpResponse.getResponseCode(), httpResponse.getResponseMessage());
        }
        String responseBody = httpResponse.getData();
        if (Utils.isBlank(responseBody))
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        JsonObject json = JsonUtils.parseJsonElement(responseBody);
        if (json == null) {
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        }
        AppServerRes appServerRes = new AppServerRes<>();
        if (json.has("error_code")) {
            appServerRes.setErrorCode(json.get("error_code").getAsInt());
        }
        if (json.has("msg")) {
            appServerRes.setMsg(json.get("msg").getAsString());
        }
        if (appServerRes.getErrorCode() != 0) {
            if (tokenExpiryHandler != null
                    && (appServerRes.getErrorCode() == ErrorConstants.APP_TOKEN_EXPIRED || appServerRes.getErrorCode() == ErrorConstants.APP_ACCOUNT_LOGGED_IN_OTHER_PLACES)
                    && !tokenExpired) {
                // Guard against potential infinite recursion due to invalid token
                tokenExpired = true;
                // Several requests may run in sequence; reuse a token that was renewed shortly before.
                synchronized (EXPIRATION_HANDLER_LOCK) {
                    if (EXPIRATION_HANDLER_LOCK.isValid())
                        token = EXPIRATION_HANDLER_LOCK.renewedToken();
                    else {
                        String renewedToken = tokenExpiryHandler.getRenewedToken();
                        if (Utils.isBlank(renewedToken))
                            throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
                        token = renewedToken;
                        EXPIRATION_HANDLER_LOCK.setRenewedToken(renewedToken);
                    }
                    // The retry rebuilds the client and URL from the renewed token and passes the
                    // same InputStreamEntity again.
                    return multipartPost();
                }
            } else
                throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
        }
        // Unlike the other send methods, result is always mapped to the response class, with no
        // String special case.
        if (json.has("result")) {
            JsonObject element = json.getAsJsonObject("result");
            appServerRes.setResult(JsonUtils.fromJsonElement(element, getResponseClz()));
        }

        return appServerRes;
    }

    /**
     * Sends a feedback message as multipart form fields with optional picture attachments. The URL
     * comes from getUrl with no path, and no envelope or signature is used.
     */
    public AppServerRes<RES> multiPostForFeedbackWithPic(FeedbackWithPicRequest feedbackRequest) throws Exception {
        HttpMultipartClientForPicFeedback httpClient = new HttpMultipartClientForPicFeedback(
                getRequestId(), getUrl(getAppServerUrl(), getToken()));
        httpClient.accept = "*/*";
        httpClient.userAgent = "android-client";
        // Fresh lists and builders are made for each call. The attachment list starts empty and
        // receives only the non-null entities below.
        httpClient.attachments = new ArrayList<>();
        httpClient.formFields = new ArrayList<>();
        httpClient.headerLength = 0;
        httpClient.formBuilder = new StringBuilder();
        httpClient.footerBuilder = new StringBuilder();
        httpClient.setReadTimeout(appServerConfig.getTimeout());
        // Field names and the fixed REQUEST and service values are sent exactly as written. The
        // account, subject, content and cc come from feedbackRequest.
        httpClient.addField(new NormalEntity("DATA[email]", feedbackRequest.getUserAccount()));
        httpClient.addField(new NormalEntity("REQUEST", "RAWEMAILSERVICE"));
        httpClient.addField(new NormalEntity("DATA[subject]", feedbackRequest.getSubject()));
        httpClient.addField(new NormalEntity("DATA[content]", feedbackRequest.getContent()));
        httpClient.addField(new NormalEntity("DATA[service]", "Feedback"));
        httpClient.addField(new NormalEntity("DATA[cc]", feedbackRequest.getCcEmail()));

        // The list itself must not be null, since it is iterated directly; null entries in it are
        // skipped.
        List<InputStreamEntity> inputStreamEntities = feedbackRequest.getInputStreamEntities();
        for (InputStreamEntity inputStreamEntity : inputStreamEntities) {
            if (inputStreamEntity != null) {
                httpClient.attachments.add(inputStreamEntity);
            }
        }

        // The reply is checked as in the other send methods, except that the error code may also
        // arrive as errorCode.
        HttpResponse httpResponse = httpClient.post();

        if (httpResponse.getException() != null) {
            throw httpResponse.getException();
        } else if (httpResponse.getResponseCode() != 200) {
            throw new IOTRuntimeException(httpResponse.getResponseCode(), httpResponse.getResponseMessage());
        }
        String responseBody = httpResponse.getData();
        if (Utils.isBlank(responseBody))
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        JsonObject json = JsonUtils.parseJsonElement(responseBody);
        if (json == null) {
            throw new IOTRuntimeException(ErrorConstants.IOT_IO_EXCEPTION, "No response");
        }
        AppServerRes appServerRes = new AppServerRes<>();
        if (json.has("error_code")) {
            appServerRes.setErrorCode(json.get("error_code").getAsInt());
        } else if (json.has("errorCode")) {
            appServerRes.setErrorCode(json.get("errorCode").getAsInt());
        }

        if (json.has("msg")) {
            appServerRes.setMsg(json.get("msg").getAsString());
        }
        if (appServerRes.getErrorCode() != 0) {
            // As in get, only APP_TOKEN_EXPIRED triggers renewal here.
            if (tokenExpiryHandler != null
                    && appServerRes.getErrorCode() == ErrorConstants.APP_TOKEN_EXPIRED
                    && !tokenExpired) {
                // Guard against potential infinite recursion due to invalid token
                tokenExpired = true;
                // Several requests may run in sequence; reuse a token that was renewed shortly before.
                synchronized (EXPIRATION_HANDLER_LOCK) {
                    if (EXPIRATION_HANDLER_LOCK.isValid())
                        token = EXPIRATION_HANDLER_LOCK.renewedToken();
                    else {
                        String renewedToken = tokenExpiryHandler.getRenewedToken();
                        if (Utils.isBlank(renewedToken))
                            throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
                        token = renewedToken;
                        EXPIRATION_HANDLER_LOCK.setRenewedToken(renewedToken);
                    }
                    // The retry rebuilds the whole form from the same feedbackRequest.
                    return multiPostForFeedbackWithPic(feedbackRequest);
                }
            } else {
                throw new IOTRuntimeException(appServerRes.getErrorCode(), appServerRes.getMsg());
            }
        }
        if (json.has("result")) {
            JsonObject jsonElement = json.getAsJsonObject("result");
            if (getResponseClz().equals(String.class)) {
                appServerRes.setResult((RES) jsonElement.toString());
            } else {
                appServerRes.setResult(JsonUtils.fromJsonElement(jsonElement, getResponseClz()));
            }
        }
        return appServerRes;
    }

    /**
     * Leaves deviceId and path null.
     */
    private String getUrl(String baseUrl, String token) {
        return getUrl(baseUrl, token, null, null);
    }

    /**
     * Leaves path null.
     */
    private String getUrl(String baseUrl, String token, String deviceId) {
        return getUrl(baseUrl, token, deviceId, null);
    }

    /**
     * Resolves the base URL, joins the path and appends query parameters. The host is chosen in
     * this order: the explicit base URL; else, with a path and a user email, the server recorded
     * for that user; else the configured account API URL or endpoint, which the system property
     * can override. Example: with no base URL, no email and path /v1/account/info, the account API
     * URL is used; with /v1/device/list, the endpoint is.
     */
    private String getUrl(String baseUrl, String token, String deviceId, String path) {
        // Account paths and the app config path are served by the account API host
        boolean isAccountPath = (!Utils.isBlank(path) && path.contains(ACCOUNT_PATH))
                || (!Utils.isBlank(path) && path.contains(SPECIAL_COMMON_PATH));
        // The per-user lookup needs both a path and a non-blank email from the request context.
        // Any missing link in the context leaves baseUrl blank for the fallbacks below.
        if (Utils.isBlank(baseUrl) && !Utils.isBlank(path)) {
            String email = null;
            if (context != null && context.getIotContext() != null && context.getIotContext()
                    .getUserContext() != null)
                email = context.getIotContext().getUserContext().getEmail();
            if (!Utils.isBlank(email))
                baseUrl = AppCloudUrlContext.getCurrentAppServerUrl(email, isAccountPath);
        }
        if (Utils.isBlank(baseUrl)) {
            if (isAccountPath) {
                baseUrl = appServerConfig.getAccountApiUrl();
            } else {
                baseUrl = appServerConfig.getEndpoint();
            }
            // The property takes effect only in this fallback branch, so it never overrides an
            // explicit or per-user base URL.
            baseUrl = System.getProperty(CLOUD_URL_SETTING, baseUrl);
        }
        String url = baseUrl;
        if (!Utils.isBlank(path)) {
            // With no path, the base URL is used as is.
            url = RequestHelper.join(url, path);
        }
        URLBuilder builder;
        try {
            builder = new URLBuilder(url);
        } catch (URISyntaxException exc) {
            // A malformed URL surfaces as a GeneralException wrapping the URISyntaxException.
            throw new GeneralException(exc);
        }
        // Parameters are added in a fixed order: token, deviceId, then the app parameters. Each
        // blank value is left out.
        if (!Utils.isBlank(token)) {
            builder.addParameter("token", token);
        }
        if (!Utils.isBlank(deviceId)) {
            builder.addParameter("deviceId", deviceId);
        }
        // Without appServerParams, none of the app parameters are added, not even locale.
        if (appServerParams != null) {
            if (!Utils.isBlank(appServerParams.getAppName())) {
                builder.addParameter("appName", appServerParams.getAppName());
            }
            if (!Utils.isBlank(appServerParams.getAppVersion())) {
                builder.addParameter("appVer", appServerParams.getAppVersion());
            }
            if (!Utils.isBlank(appServerParams.getTerminalID())) {
                builder.addParameter("termID", appServerParams.getTerminalID());
            }
            if (!Utils.isBlank(appServerParams.getOsPlatform())) {
                builder.addParameter("ospf", appServerParams.getOsPlatform());
            }
            if (!Utils.isBlank(appServerParams.getNetworkType())) {
                builder.addParameter("netType", appServerParams.getNetworkType());
            }
            if (!Utils.isBlank(appServerParams.getLocale())) {
                builder.addParameter("locale", appServerParams.getLocale());
            } else {
                // A blank configured locale falls back to the JVM default, such as en_US, so
                // locale is present whenever appServerParams is set.
                builder.addParameter("locale", Locale.getDefault().toString());
            }
            if (!Utils.isBlank(appServerParams.getModel())) {
                builder.addParameter("model", appServerParams.getModel());
            }
            if (!Utils.isBlank(appServerParams.getTermName())) {
                builder.addParameter("termName", appServerParams.getTermName());
            }
            if (!Utils.isBlank(appServerParams.getTermMeta())) {
                builder.addParameter("termMeta", appServerParams.getTermMeta());
            }
        }
        return builder.toString();
    }

    /**
     * Reads a class name from the global configuration on each call, loads the class, calls its
     * public static no-argument getInstance and casts the result. A blank name returns null, so
     * callers keep the client's default. Loading or invocation failures propagate as the declared
     * reflective exceptions, and a result that is not a URLConnectionProvider fails the cast.
     */
    private URLConnectionProvider getURLConnectionProvider()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String urlConnectionProviderClzName = Configuration.getConfig().getNetwork().getHttpConfig().getHttpUrlConnectionProvider();
        if(!Utils.isBlank(urlConnectionProviderClzName)) {
            Class<?> clz = Class.forName(urlConnectionProviderClzName);
            Method method = clz.getMethod("getInstance");
            return (URLConnectionProvider) method.invoke(null);
        }

        return null;
    }


    public TPLINKAppServer getAppServerConfig() {
        return appServerConfig;
    }

    public AppServerParams getAppServerParams() {
        return appServerParams;
    }

    public String getAppServerUrl() {
        return appServerUrl;
    }

    public InputStreamEntity getAttachment() {
        return attachment;
    }

    public IOTRequest getContext() {
        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public REQ getRequest() {
        return request;
    }

    public String getRequestId() {
        return requestId;
    }

    public Class<RES> getResponseClz() {
        return responseClz;
    }

    public String getToken() {
        return token;
    }

    public TokenExpiryHandler getTokenExpiryHandler() {
        return tokenExpiryHandler;
    }

    public void setAppServerConfig(TPLINKAppServer appServerConfig) {
        this.appServerConfig = appServerConfig;
    }

    /**
     * Also builds the SignatureHelper from the params' access key and secret, so a null argument
     * fails here. Builder.build always calls this, so a built client needs appServerParams.
     */
    public void setAppServerParams(AppServerParams appServerParams) {
        this.appServerParams = appServerParams;
        this.signatureHelper = new SignatureHelper(
                appServerParams.getAccessKey(),
                appServerParams.getSecret());
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }

    public void setAttachment(InputStreamEntity attachment) {
        this.attachment = attachment;
    }

    public void setContext(IOTRequest context) {
        this.context = context;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRequest(REQ request) {
        this.request = request;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseClz(Class<RES> responseClz) {
        this.responseClz = responseClz;
    }

    /**
     * Affects the next URL built; renewal writes this field directly.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpiryHandler(TokenExpiryHandler tokenExpiryHandler) {
        this.tokenExpiryHandler = tokenExpiryHandler;
    }

    /**
     * Collects the same settings as the setters and copies them in build. REQ is fixed to Object.
     */
    public static final class Builder<RES> {
        private TPLINKAppServer appServerConfig;
        private AppServerParams appServerParams;
        private String appServerUrl;
        private InputStreamEntity attachment;
        private IOTRequest context;
        private String deviceId;
        private String method;
        private String path;
        private Object request;
        private String requestId;
        private Class<RES> responseClz;
        private String token;
        private TokenExpiryHandler tokenExpiryHandler;

        public Builder() {
        }

        public Builder<RES> appServerConfig(TPLINKAppServer appServerConfig) {
            this.appServerConfig = appServerConfig;
            return this;
        }

        public Builder<RES> appServerParams(AppServerParams appServerParams) {
            this.appServerParams = appServerParams;
            return this;
        }

        public Builder<RES> appServerUrl(String appServerUrl) {
            this.appServerUrl = appServerUrl;
            return this;
        }

        public Builder<RES> attachment(InputStreamEntity attachment) {
            this.attachment = attachment;
            return this;
        }

        /**
         * Copies every collected value through the setters, null ones included.
         */
        public AppServerHttpClient<Object, RES> build() {
            AppServerHttpClient<Object, RES> finalObject = new AppServerHttpClient<>();
            finalObject.setRequestId(requestId);
            finalObject.setAppServerUrl(appServerUrl);
            finalObject.setDeviceId(deviceId);
            finalObject.setMethod(method);
            finalObject.setPath(path);
            finalObject.setRequest(request);
            finalObject.setResponseClz(responseClz);
            finalObject.setToken(token);
            finalObject.setAttachment(attachment);
            finalObject.setAppServerConfig(appServerConfig);
            finalObject.setAppServerParams(appServerParams);
            finalObject.setTokenExpiryHandler(tokenExpiryHandler);
            finalObject.setContext(context);
            return finalObject;
        }

        public Builder<RES> context(IOTRequest context) {
            this.context = context;
            return this;
        }

        public Builder<RES> deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder<RES> method(String method) {
            this.method = method;
            return this;
        }

        public Builder<RES> path(String path) {
            this.path = path;
            return this;
        }

        public Builder<RES> request(Object request) {
            this.request = request;
            return this;
        }

        public Builder<RES> requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder<RES> responseClz(Class<RES> responseClz) {
            this.responseClz = responseClz;
            return this;
        }

        public Builder<RES> token(String token) {
            this.token = token;
            return this;
        }

        public Builder<RES> tokenExpiryHandler(TokenExpiryHandler tokenExpiryHandler) {
            this.tokenExpiryHandler = tokenExpiryHandler;
            return this;
        }
    }

    /**
     * A cache for one renewed token, shared through EXPIRATION_HANDLER_LOCK. setRenewedToken marks
     * it valid and starts a ten-second timer that clears it.
     */
    public static final class TokenExpirationLock {
        private String renewedToken;
        /**
         * isValid reads this without synchronization, but the send methods call it inside blocks
         * synchronized on this same object.
         */
        private boolean valid = false;

        private TokenExpirationLock() {
        }

        /**
         * Timer(true) runs on a daemon thread, so it does not keep the JVM alive. The task clears
         * the cache after 10 * 1000 ms and then cancels its own timer, so each renewal starts and
         * ends one timer thread.
         */
        private void startTimer() {
            final Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    invalidate();
                    timer.cancel();
                }
            }, 10 * 1000);
        }

        /**
         * Synchronized on this object, the same monitor the send methods lock. Expiry therefore
         * waits until a running renewal block, including its retry request, has finished.
         */
        public synchronized void invalidate() {
            valid = false;
            renewedToken = null;
        }

        /**
         * True from setRenewedToken until the timer calls invalidate, which is the ten-second
         * reuse window.
         */
        public boolean isValid() {
            return valid;
        }

        public String renewedToken() {
            return renewedToken;
        }

        /**
         * The callers in this class reach this only after isValid returned false under the lock,
         * so at most one timer from these paths is pending at a time.
         */
        public void setRenewedToken(String renewedToken) {
            this.renewedToken = renewedToken;
            this.valid = true;
            startTimer();

        }
    }
}
