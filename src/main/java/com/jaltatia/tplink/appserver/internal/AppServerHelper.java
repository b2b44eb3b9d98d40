/*
 * Turns the SDK's IOTRequest wrappers into app-server calls and turns the replies back into
 * IOTResponse objects. Each public method reads its payload from iotRequest.getData() and, in most
 * cases, copies the payload's fields into a matching request object. In most methods a builder for
 * AppServerHttpClient then goes through RequestHelper.applyRequestOptions along with iotRequest.
 * The three shared fields are added to the builder before it is built and sent. Fields of the
 * reply are copied into a fresh response that iotRequest.clone returns with SUCCESS; an exception
 * from the send leaves the method instead. Private convert overloads map the server's $Device,
 * $UserInfo, $Firmware and $AppVersionInfo entries into SDK types, and getDeviceInfo and
 * getDeviceList query again any device reported outside the caller's region.
 */
package com.jaltatia.tplink.appserver.internal;

import requests.RequestHelper;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.app.AppVersionInfo;
import com.jaltatia.iot.common.ListingResponse;
import com.jaltatia.iot.config.AppServerParams;
import com.jaltatia.iot.config.TPLINKAppServer;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.Firmware;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tplink.appserver.TokenExpiryHandler;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlRequest;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlResponse;
import com.jaltatia.tplink.appserver.impl.AddDeviceUserRequest;
import com.jaltatia.tplink.appserver.impl.AddDeviceUserResponse;
import com.jaltatia.tplink.appserver.impl.ChangeEmailRequest;
import com.jaltatia.tplink.appserver.impl.ChangeEmailResponse;
import com.jaltatia.tplink.appserver.impl.ChangePhoneRequest;
import com.jaltatia.tplink.appserver.impl.ChangePhoneResponse;
import com.jaltatia.tplink.appserver.impl.CheckPasswordRequest;
import com.jaltatia.tplink.appserver.impl.CheckPasswordResponse;
import com.jaltatia.tplink.appserver.impl.CheckVerifyCodeRequest;
import com.jaltatia.tplink.appserver.impl.CheckVerifyCodeResponse;
import com.jaltatia.tplink.appserver.impl.FeedbackRequest;
import com.jaltatia.tplink.appserver.impl.FeedbackResponse;
import com.jaltatia.tplink.appserver.impl.FeedbackWithPicRequest;
import com.jaltatia.tplink.appserver.impl.GetAccountInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetAccountInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetAppConfigInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetAppConfigInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlListRequest;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlListResponse;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlRequest;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlResponse;
import com.jaltatia.tplink.appserver.impl.GetAppVersionsRequest;
import com.jaltatia.tplink.appserver.impl.GetAppVersionsResponse;
import com.jaltatia.tplink.appserver.impl.GetCloudAccountStatusRequest;
import com.jaltatia.tplink.appserver.impl.GetCloudAccountStatusResponse;
import com.jaltatia.tplink.appserver.impl.GetDeviceConfigInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceConfigInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetDeviceInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetDeviceListRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceListResponse;
import com.jaltatia.tplink.appserver.impl.GetDeviceUserInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceUserInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetIntlFwListRequest;
import com.jaltatia.tplink.appserver.impl.GetIntlFwListResponse;
import com.jaltatia.tplink.appserver.impl.GetIntlFwVersionsRequest;
import com.jaltatia.tplink.appserver.impl.GetIntlFwVersionsResponse;
import com.jaltatia.tplink.appserver.impl.GetNewestAppVersionRequest;
import com.jaltatia.tplink.appserver.impl.GetNewestAppVersionResponse;
import com.jaltatia.tplink.appserver.impl.GetNoticeRequest;
import com.jaltatia.tplink.appserver.impl.GetNoticeResponse;
import com.jaltatia.tplink.appserver.impl.GetResetPasswordEmailRequest;
import com.jaltatia.tplink.appserver.impl.GetResetPasswordEmailResponse;
import com.jaltatia.tplink.appserver.impl.GetSubscribeMsgTypeRequest;
import com.jaltatia.tplink.appserver.impl.GetSubscribeMsgTypeResponse;
import com.jaltatia.tplink.appserver.impl.GetVerifyCodeRequest;
import com.jaltatia.tplink.appserver.impl.GetVerifyCodeResponse;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoResponse;
import com.jaltatia.tplink.appserver.impl.HelloCloudRequest;
import com.jaltatia.tplink.appserver.impl.HelloCloudResponse;
import com.jaltatia.tplink.appserver.impl.LoginMFACodeRequest;
import com.jaltatia.tplink.appserver.impl.LoginRequest;
import com.jaltatia.tplink.appserver.impl.LoginResponse;
import com.jaltatia.tplink.appserver.impl.LogoutRequest;
import com.jaltatia.tplink.appserver.impl.LogoutResponse;
import com.jaltatia.tplink.appserver.impl.ModifyCloudPasswordRequest;
import com.jaltatia.tplink.appserver.impl.ModifyCloudPasswordResponse;
import com.jaltatia.tplink.appserver.impl.PassthroughRequest;
import com.jaltatia.tplink.appserver.impl.PassthroughResponse;
import com.jaltatia.tplink.appserver.impl.PostPushInfoRequest;
import com.jaltatia.tplink.appserver.impl.PostPushInfoResponse;
import com.jaltatia.tplink.appserver.impl.RefreshTokenRequest;
import com.jaltatia.tplink.appserver.impl.RefreshTokenResponse;
import com.jaltatia.tplink.appserver.impl.RegisterRequest;
import com.jaltatia.tplink.appserver.impl.RegisterResponse;
import com.jaltatia.tplink.appserver.impl.RegisterWithVerifyCodeRequest;
import com.jaltatia.tplink.appserver.impl.RegisterWithVerifyCodeResponse;
import com.jaltatia.tplink.appserver.impl.RemoveDeviceUserRequest;
import com.jaltatia.tplink.appserver.impl.RemoveDeviceUserResponse;
import com.jaltatia.tplink.appserver.impl.ResendRegEmailRequest;
import com.jaltatia.tplink.appserver.impl.ResendRegEmailResponse;
import com.jaltatia.tplink.appserver.impl.ResetPasswordWithVerifyCodeRequest;
import com.jaltatia.tplink.appserver.impl.ResetPasswordWithVerifyCodeResponse;
import com.jaltatia.tplink.appserver.impl.SetAliasRequest;
import com.jaltatia.tplink.appserver.impl.SetAliasResponse;
import com.jaltatia.tplink.appserver.impl.SetBadgeRequest;
import com.jaltatia.tplink.appserver.impl.SetBadgeResponse;
import com.jaltatia.tplink.appserver.impl.SubscribeMsgRequest;
import com.jaltatia.tplink.appserver.impl.SubscribeMsgResponse;
import com.jaltatia.tplink.appserver.impl.TerminalMFAEmailRequest;
import com.jaltatia.tplink.appserver.impl.TerminalMFAEmailResponse;
import com.jaltatia.tplink.appserver.impl.TransferDeviceOwnershipRequest;
import com.jaltatia.tplink.appserver.impl.TransferDeviceOwnershipResponse;
import com.jaltatia.tplink.appserver.impl.UnbindDeviceRequest;
import com.jaltatia.tplink.appserver.impl.UnbindDeviceResponse;
import com.jaltatia.tplink.appserver.impl.UpdateAccountInfoRequest;
import com.jaltatia.tplink.appserver.impl.UpdateAccountInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadAccountAvatarRequest;
import com.jaltatia.tplink.appserver.impl.UploadAccountAvatarResponse;
import com.jaltatia.tplink.appserver.impl.UploadAppConfigInfoRequest;
import com.jaltatia.tplink.appserver.impl.UploadAppConfigInfoResponse;
import com.jaltatia.tplink.appserver.impl.UploadDeviceAvatarRequest;
import com.jaltatia.tplink.appserver.impl.UploadDeviceAvatarResponse;
import com.jaltatia.tplink.appserver.impl.UploadDeviceConfigInfoRequest;
import com.jaltatia.tplink.appserver.impl.UploadDeviceConfigInfoResponse;
import com.jaltatia.tplink.appserver.impl.UsePredictRequest;
import com.jaltatia.tplink.appserver.impl.UsePredictResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no per-call state. The three instance fields are assigned only in the constructor and never
 * reassigned, so every call made through one instance goes out with the same server config, params
 * and token-expiry handler. Each public method stands alone: it builds its own request, builder
 * and client. The only calls between methods are getDeviceList calling getDeviceInfo and
 * getDeviceInfo calling itself.
 */
public class AppServerHelper {

    /**
     * Only getDeviceList writes to this logger, to record why a single device entry was dropped
     * from the listing instead of failing the whole call.
     */
    private static final SDKLogger logger = SDKLogger.getInstance(AppServerHelper.class.getName());

    /**
     * Passed to every builder chain in this class, including the multipart and GET calls, after
     * RequestHelper.applyRequestOptions has run.
     */
    private TPLINKAppServer appServerConfig;
    /**
     * Like appServerConfig, given to every builder before build() is called.
     */
    private AppServerParams appServerParams;
    /**
     * Passed to most builders. It is not set for feedback, feedbackWithPic, the two
     * getAppServiceUrl list variants or usePredict, so those calls go out without this handler.
     */
    private TokenExpiryHandler tokenExpiryHandler;

    /**
     * Stores the three references as given, with no null checks; a null value is handed on
     * unchanged to every builder that later receives it.
     */
    public AppServerHelper(TPLINKAppServer appServerConfig, AppServerParams appServerParams, TokenExpiryHandler tokenExpiryHandler) {
        this.appServerConfig = appServerConfig;
        this.appServerParams = appServerParams;
        this.tokenExpiryHandler = tokenExpiryHandler;
    }

    /**
     * Maps one server device entry onto a new DeviceContextImpl. Identity, type, alias, hardware,
     * firmware, OEM, region and role values are copied across. The MAC is normalized, the model
     * string is turned into a DeviceModel, and the context is marked as bound to the cloud.
     * getDeviceInfo passes its whole reply through this overload, and getDeviceList passes each
     * entry of the server's list, so both callers get contexts built the same way.
     */
    private DeviceContextImpl convert(final $Device device) {
        final DeviceContextImpl context = new DeviceContextImpl();
        context.setDeviceId(device.getDeviceId());
        context.setCloudStatus(device.getStatus());
        context.setDeviceType(device.getDeviceType());
        context.setDeviceAlias(device.getAlias());
        // Standardize MAC address to upper case with colon delimiter as xx:xx:xx:xx:xx:xx.
        final String mac = Utils.isBlank(device.getDeviceMac()) ? null : device.getDeviceMac().trim().toUpperCase();
        // The outer test only reformats a value that has no colon; one that already has one, such
        // as "a1:b2:c3:d4:e5:f6", is returned just trimmed and upper-cased. Example without
        // colons: " a1b2c3d4e5f6 " becomes "A1B2C3D4E5F6". The regex then writes a colon after
        // each pair, giving "A1:B2:C3:D4:E5:F6:" (18 characters), and substring(0, 17) drops the
        // trailing colon. A blank or null input gives null.
        final String formattedMac = mac != null && !mac.contains(String.valueOf(':')) ? mac.contains(String.valueOf(':'))
                ? mac.replaceAll(String.valueOf(':'), "").replaceAll("(.{2})", "$1:").substring(0, 17)
                : mac.replaceAll("(.{2})", "$1:").substring(0, 17)
                : mac;
        // May be null when the server sent a blank MAC; code reading the context must allow for
        // that.
        context.setMacAddress(formattedMac);
        context.setHardwareId(device.getHwId());
        // Only the DeviceModel produced by fromValue is kept on the context; the raw model string
        // is not stored by this method.
        context.setModel(DeviceModel.fromValue(device.getDeviceModel()));
        context.setHardwareVersion(device.getDeviceHwVer());
        context.setFirmwareId(device.getFwId());
        context.setOemId(device.getOemId());
        context.setSoftwareVersion(device.getFwVer());
        // Both URLs are kept. getDeviceInfo and getDeviceList use the V2 URL as the target when
        // they query a device that is reported to be in another region.
        context.setAppServerUrl(device.getAppServerUrl());
        context.setAppServerUrlV2(device.getAppServerUrlV2());
        // getDeviceInfo and getDeviceList read this flag back through isSameRegion. A Boolean is
        // used, so the value can be true, false or null, and the two callers treat null
        // differently.
        context.setIsSameRegion(device.getSameRegion());
        context.setRole(device.getRole());

        // Set to true for every entry, with no check of the reply, because each device converted
        // here came from a cloud reply.
        context.setIsBoundToCloud(true);
        return context;
    }

    /**
     * Sends the device id with owner and user emails, which become the owner and user account
     * fields. The call carries the account token from IOTUtils.getAccountToken. No field of the
     * reply reaches the caller: the returned response is new and empty, so SUCCESS means only that
     * the send returned without throwing.
     */
    public IOTResponse<AddDeviceUserResponse> addDeviceUser(final IOTRequest<AddDeviceUserRequest> iotRequest) throws Exception {
        AddDeviceUserRequest request = iotRequest.getData();

        AddDeviceUserReq req = new AddDeviceUserReq();
        req.setDeviceId(request.getDeviceId());
        req.setOwnerAccount(request.getOwnerEmail());
        req.setUserAccount(request.getUserEmail());

        // The token, URL, body, response class, HTTP method and path are set first.
        // RequestHelper.applyRequestOptions then receives the builder with iotRequest. The shared
        // config, params and expiry handler are set on the builder it returns, and
        // build().post().getResult() sends the call and unwraps the typed reply. Most methods
        // below repeat this chain with different types.
        AddDeviceUserRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<AddDeviceUserRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(AddDeviceUserRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        // Nothing from res is copied here, so callers should not expect any data in this response
        // beyond its status.
        AddDeviceUserResponse resp = new AddDeviceUserResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends only the email, as cloudUserName, plus the account token in the builder. The reply is
     * not read, and success is reported whenever the send returns normally.
     */
    public IOTResponse<ChangeEmailResponse> changeEmail(final IOTRequest<ChangeEmailRequest> iotRequest) throws Exception {
        ChangeEmailRequest request = iotRequest.getData();

        ChangeEmailReq req = new ChangeEmailReq();
        req.setCloudUserName(request.getEmail());

        ChangeEmailRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<ChangeEmailRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(ChangeEmailRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        ChangeEmailResponse resp = new ChangeEmailResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the account's email and password together with the new phone, its country code, the
     * country and the verify code in one request. The token goes on the builder as in the other
     * account calls. The returned response holds no reply data.
     */
    public IOTResponse<ChangePhoneResponse> changePhone(final IOTRequest<ChangePhoneRequest> iotRequest) throws Exception {
        ChangePhoneRequest request = iotRequest.getData();

        ChangePhoneReq req = new ChangePhoneReq();
        req.setCloudUserName(request.getEmail());
        req.setCloudPassword(request.getPassword());
        req.setPhone(request.getPhone());
        req.setCountryCode(request.getCountryCode());
        req.setCountry(request.getCountry());
        req.setVerifyCode(request.getVerifyCode());

        ChangePhoneRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<ChangePhoneRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(ChangePhoneRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        ChangePhoneResponse resp = new ChangePhoneResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the email and password as cloud user name and password. The returned response is
     * empty, so a wrong password can only show up as an exception thrown by the send, not as a
     * field of the response.
     */
    public IOTResponse<CheckPasswordResponse> checkPassword(final IOTRequest<CheckPasswordRequest> iotRequest) throws Exception {
        CheckPasswordRequest request = iotRequest.getData();

        CheckPasswordReq req = new CheckPasswordReq();
        req.setCloudUserName(request.getEmail());
        req.setCloudPassword(request.getPassword());

        CheckPasswordRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<CheckPasswordRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(CheckPasswordRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        CheckPasswordResponse resp = new CheckPasswordResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the email, the action and the verify code. The same action value should be used as the
     * one given to getVerifyCode when the code was asked for. The response carries no reply data.
     */
    public IOTResponse<CheckVerifyCodeResponse> checkVerifyCode(final IOTRequest<CheckVerifyCodeRequest> iotRequest) throws Exception {
        CheckVerifyCodeRequest request = iotRequest.getData();

        CheckVerifyCodeReq req = new CheckVerifyCodeReq();
        req.setCloudUserName(request.getEmail());
        req.setAction(request.getAction());
        req.setVerifyCode(request.getVerifyCode());

        CheckVerifyCodeRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<CheckVerifyCodeRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(CheckVerifyCodeRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        CheckVerifyCodeResponse resp = new CheckVerifyCodeResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Unlike the JSON-bodied calls, this builds a URL-encoded form string by hand and posts it
     * without an HTTP method or path from iotRequest. It sends no account token and no expiry
     * handler. Only the reply's msg is passed back to the caller.
     */
    public IOTResponse<FeedbackResponse> feedback(final IOTRequest<FeedbackRequest> iotRequest) throws Exception {
        FeedbackRequest request = iotRequest.getData();

        String cc = request.getCcEmail();
        String email = request.getUserAccount();
        String subject = request.getSubject();
        String content = request.getContent();
        // Every user-supplied value goes through encodeFormValue, and the service and REQUEST
        // values are fixed text. Example: a subject of "hi & bye" is sent as
        // "DATA[subject]=hi+%26+bye", so its ampersand cannot split into a new field.
        String req = "DATA[service]=Feedback&"
                + "DATA[cc]=" + encodeFormValue(cc)
                + "&DATA[email]=" + encodeFormValue(email)
                + "&DATA[subject]=" + encodeFormValue(subject)
                + "&DATA[content]=" + encodeFormValue(content)
                + "&REQUEST=EMAILSERVICE";

        // The full AppServerRes wrapper is kept instead of calling getResult, because only its msg
        // is needed. The content type is given explicitly since the body is a form, not an object.
        AppServerRes<FeedbackRes> resp = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<FeedbackRes>()
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(FeedbackRes.class), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .build()
                .postWithoutMethod("application/x-www-form-urlencoded");

        FeedbackResponse feedbackResponse = new FeedbackResponse();
        // The message comes from the outer wrapper, not from a FeedbackRes payload.
        feedbackResponse.setMsg(resp.getMsg());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, feedbackResponse);
    }

    // Form values are encoded so that user text cannot add or override form fields.
    private static String encodeFormValue(String value) throws UnsupportedEncodingException {
        // String.valueOf turns a null into the four letters "null", so a missing cc or subject is
        // sent as that text, not as an empty field. URLEncoder with UTF-8 writes a space as "+"
        // and other reserved or non-ASCII bytes as %XX, for example "a b=c" becomes "a+b%3Dc".
        // UnsupportedEncodingException is declared, but UTF-8 is a charset every Java platform
        // must support.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Skips RequestHelper.applyRequestOptions, the token and the expiry handler. The whole
     * FeedbackWithPicRequest is handed to multiPostForFeedbackWithPic, which builds the multipart
     * body itself, so the only values set on the builder are the URL, the response class and the
     * shared config. Like feedback, only the wrapper's msg is returned.
     */
    public IOTResponse<FeedbackResponse> feedbackWithPic(final IOTRequest<FeedbackWithPicRequest> iotRequest) throws Exception {
        FeedbackWithPicRequest request = iotRequest.getData();
        AppServerRes<FeedbackRes> resp = new AppServerHttpClient.Builder<FeedbackRes>()
                .appServerUrl(request.getAppServerUrl())
                .responseClz(FeedbackRes.class)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .build()
                .multiPostForFeedbackWithPic(request);
        FeedbackResponse response = new FeedbackResponse();
        response.setMsg(resp.getMsg());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, response);
    }

    /**
     * Sends the email as cloudUserName with the account token. The reply's nine profile fields are
     * copied one by one: nickname, registration time, email, phone, username, avatar URL, account
     * id, country code and risk flag. A field the server leaves out arrives as whatever the reply
     * object holds for it.
     */
    public IOTResponse<GetAccountInfoResponse> getAccountInfo(final IOTRequest<GetAccountInfoRequest> iotRequest) throws Exception {
        GetAccountInfoRequest request = iotRequest.getData();

        GetAccountInfoReq req = new GetAccountInfoReq();
        req.setCloudUserName(request.getEmail());

        GetAccountInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetAccountInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetAccountInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetAccountInfoResponse resp = new GetAccountInfoResponse();
        resp.setNickname(res.getNickname());
        resp.setRegTime(res.getRegTime());
        resp.setEmail(res.getEmail());
        resp.setPhone(res.getPhone());
        resp.setUsername(res.getUsername());
        resp.setAvatarUrl(res.getAvatarUrl());
        resp.setAccountId(res.getAccountId());
        resp.setCountryCode(res.getCountryCode());
        resp.setRiskDetected(res.getRiskDetected());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the app type and cloud user name; only featureInfo is taken from the reply.
     */
    public IOTResponse<GetAppConfigInfoResponse> getAppConfigInfo(final IOTRequest<GetAppConfigInfoRequest> iotRequest) throws Exception {
        GetAppConfigInfoRequest request = iotRequest.getData();

        GetAppConfigInfoReq req = new GetAppConfigInfoReq();
        req.setAppType(request.getAppType());
        req.setCloudUserName(request.getCloudUserName());

        GetAppConfigInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetAppConfigInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetAppConfigInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetAppConfigInfoResponse resp = new GetAppConfigInfoResponse();
        resp.setFeatureInfo(res.getFeatureInfo());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Asks for the URLs of the given service ids with the account token attached. The reply's
     * region code and service URL map are passed back as they are.
     */
    public IOTResponse<GetAppServiceUrlResponse> getAppServiceUrl(final IOTRequest<GetAppServiceUrlRequest> iotRequest) throws Exception {
        GetAppServiceUrlRequest request = iotRequest.getData();

        GetAppServiceUrlReq req = new GetAppServiceUrlReq();
        req.setServiceIds(request.getServiceIds());

        GetAppServiceUrlRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetAppServiceUrlRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetAppServiceUrlRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetAppServiceUrlResponse resp = new GetAppServiceUrlResponse();
        resp.setRegionCode(res.getRegionCode());
        resp.setServiceUrls(res.getServiceUrls());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * A token-free lookup of service URLs keyed by cloud user name. Unlike getAppServiceUrl, it
     * takes the HTTP method and the V2 path from the payload instead of from iotRequest, and it
     * sets no expiry handler. This lets it run before the caller has a token.
     */
    public IOTResponse<GetAppServiceUrlListResponse> getAppServiceUrlByCloudUserName(final IOTRequest<GetAppServiceUrlListRequest> iotRequest) throws Exception {
        GetAppServiceUrlListRequest request = iotRequest.getData();

        GetAppServiceUrlReq req = new GetAppServiceUrlReq();
        req.setServiceIds(request.getServiceIds());
        req.setCloudUserName(request.getCloudUserName());

        // No token call appears in this chain. applyRequestOptions still receives iotRequest, so
        // any per-request options are applied as in the other calls.
        GetAppServiceUrlListRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetAppServiceUrlListRes>()
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetAppServiceUrlListRes.class)
                .method(request.getMethod())
                .path(request.getPathV2()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .build()
                .post().getResult();

        GetAppServiceUrlListResponse resp = new GetAppServiceUrlListResponse();
        resp.setServiceList(res.getServiceList());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * The same token-free V2 lookup as getAppServiceUrlByCloudUserName. The request is identified
     * by account id instead of by cloud user name; the reply's service list is returned in the
     * same way.
     */
    public IOTResponse<GetAppServiceUrlListResponse> getAppServiceUrlById(final IOTRequest<GetAppServiceUrlListRequest> iotRequest) throws Exception {
        GetAppServiceUrlListRequest request = iotRequest.getData();

        GetAppServiceUrlReq req = new GetAppServiceUrlReq();
        req.setServiceIds(request.getServiceIds());
        req.setAccountId(request.getAccountId());

        GetAppServiceUrlListRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetAppServiceUrlListRes>()
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetAppServiceUrlListRes.class)
                .method(request.getMethod())
                .path(request.getPathV2()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .build()
                .post().getResult();

        GetAppServiceUrlListResponse resp = new GetAppServiceUrlListResponse();
        resp.setServiceList(res.getServiceList());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends package name, version code, platform and locale. Each $AppVersionInfo in the reply
     * becomes an AppVersionInfo through the convert overload at the end of the class. The list of
     * versions from the server must not be null, because the for-each loop dereferences it; an
     * empty list gives an empty listing.
     */
    public IOTResponse<GetAppVersionsResponse> getAppVersions(final IOTRequest<GetAppVersionsRequest> iotRequest) throws Exception {
        GetAppVersionsRequest request = iotRequest.getData();

        GetAppVersionsReq req = new GetAppVersionsReq();
        req.setAppPackageName(request.getAppPackageName());
        req.setVersionCode(request.getVersionCode());
        req.setPlatform(request.getPlatform());
        req.setLocale(request.getLocale());

        GetAppVersionsRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetAppVersionsRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetAppVersionsRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetAppVersionsResponse resp = new GetAppVersionsResponse();
        List<AppVersionInfo> infos = new ArrayList<AppVersionInfo>();
        resp.setListing(infos);
        // Entries keep the server's order, and no version is filtered out or sorted here.
        for ($AppVersionInfo info : res.getAppVersions()) {
            infos.add(convert(info));
        }

        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends only the email as cloudUserName; the reply's status is the single value passed back.
     */
    public IOTResponse<GetCloudAccountStatusResponse> getCloudAccountStatus(final IOTRequest<GetCloudAccountStatusRequest> iotRequest) throws Exception {
        GetCloudAccountStatusRequest request = iotRequest.getData();

        GetCloudAccountStatusReq req = new GetCloudAccountStatusReq();
        req.setCloudUserName(request.getEmail());

        GetCloudAccountStatusRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetCloudAccountStatusRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetCloudAccountStatusRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetCloudAccountStatusResponse resp = new GetCloudAccountStatusResponse();
        resp.setStatus(res.getStatus());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends cloud user name, app type and region code. The reply fields copied back are the
     * status, both app-server URLs, the account API URL, lockedMinutes and the deletePending flag.
     * A caller can use these to pick the server to log in to.
     */
    public IOTResponse<AccountStatusAndUrlResponse> getCloudAccountStatusAndUrl(final IOTRequest<AccountStatusAndUrlRequest> iotRequest) throws Exception {
        AccountStatusAndUrlRequest request = iotRequest.getData();

        AccountStatusAndUrlReq req = new AccountStatusAndUrlReq();
        req.setCloudUserName(request.getCloudUserName());
        req.setAppType(request.getAppType());
        req.setRegionCode(request.getRegionCode());

        AccountStatusAndUrlRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<AccountStatusAndUrlRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(AccountStatusAndUrlRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        AccountStatusAndUrlResponse resp = new AccountStatusAndUrlResponse();
        resp.setStatus(res.getStatus());
        resp.setAppServerUrl(res.getAppServerUrl());
        resp.setLockedMinutes(res.getLockedMinutes());
        resp.setDeletePending(res.getDeletePending());
        resp.setAppServerUrlV2(res.getAppServerUrlV2());
        resp.setAccountApiUrl(res.getAccountApiUrl());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the list of device ids and whether avatars are wanted. avatarNeeded is read as a
     * public field of the payload, not through a getter. The reply's device config info is passed
     * back unchanged.
     */
    public IOTResponse<GetDeviceConfigInfoResponse> getDeviceConfigInfo(final IOTRequest<GetDeviceConfigInfoRequest> iotRequest) throws Exception {
        GetDeviceConfigInfoRequest request = iotRequest.getData();

        GetDeviceConfigInfoReq req = new GetDeviceConfigInfoReq();
        req.setDeviceIdList(request.getDeviceIdList());
        req.setAvatarNeeded(request.avatarNeeded);

        GetDeviceConfigInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetDeviceConfigInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetDeviceConfigInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetDeviceConfigInfoResponse resp = new GetDeviceConfigInfoResponse();
        resp.setDeviceConfigInfo(res.getDeviceConfigInfo());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Fetches one device by id and converts the reply through convert($Device). If the server
     * reports the device as being in another region, the method calls itself against that device's
     * V2 URL and returns that nested result in place of this one. getDeviceList uses this method
     * to refresh devices that are outside the region.
     */
    public IOTResponse<GetDeviceInfoResponse> getDeviceInfo(final IOTRequest<GetDeviceInfoRequest> iotRequest) throws Exception {
        GetDeviceInfoRequest request = iotRequest.getData();

        GetDeviceInfoReq req = new GetDeviceInfoReq();
        req.setDeviceId(request.getDeviceId());

        GetDeviceInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetDeviceInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetDeviceInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetDeviceInfoResponse resp = new GetDeviceInfoResponse();
        // The reply is handed to the $Device overload, which is the only convert returning
        // DeviceContextImpl, so the MAC is normalized and the bound flag is set here as well.
        DeviceContextImpl device = convert(res);
        // Only an explicit false sends the call again. For example, sameRegion true or null both
        // lead to the else branch, and the converted device is returned from the server first
        // asked.
        Boolean sameRegion = device.isSameRegion();
        // A device known to be in another region is queried again on its own server.
        if (sameRegion != null && !sameRegion) {
            // The payload's URL is overwritten with the V2 URL from the reply, and
            // iotRequest.clone(request) carries it into the nested call. Calls nest until one
            // reply's sameRegion is null or true, and that nested response is returned directly.
            request.setAppServerUrl(device.getAppServerUrlV2());
            return getDeviceInfo(iotRequest.clone(request));
        } else {
            resp.setDevice(device);
        }
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Lists the account's devices by protocol and device type. Only entries whose model string
     * contains "NC" are kept. Any kept device that is not confirmed to be in the same region is
     * fetched again through getDeviceInfo. Each entry is handled inside its own try, so one device
     * that fails is logged and left out while the rest of the listing still comes back with
     * SUCCESS.
     */
    public IOTResponse<GetDeviceListResponse> getDeviceList(final IOTRequest<GetDeviceListRequest> iotRequest) throws Exception {
        GetDeviceListRequest request = iotRequest.getData();

        GetDeviceListReq req = new GetDeviceListReq();
        req.setProtocol(request.getProtocol());
        req.setDeviceType(request.getDeviceType());

        GetDeviceListRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetDeviceListRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetDeviceListRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetDeviceListResponse resp = new GetDeviceListResponse();
        List<DeviceContextImpl> devices = new ArrayList<DeviceContextImpl>();
        // The device list itself must be non-null; this loop is outside the per-entry try, so a
        // null list would throw out of the method.
        for ($Device d : res.getDeviceList()) {
            try {
                // The match is case-sensitive and anywhere in the model string. For example,
                // "NC200" is kept and "HS100" is skipped silently. A null model throws inside the
                // try, so that entry is logged and dropped.
                if (d.getDeviceModel().contains("NC")) {
                    DeviceContextImpl device = convert(d);
                    Boolean sameRegion = device.isSameRegion();
                    // This test is broader than the one in getDeviceInfo: a null sameRegion also
                    // triggers a fresh fetch here, not just an explicit false.
                    if (sameRegion == null || !sameRegion) {
                        // The follow-up request carries only the device id and the V2 URL.
                        // cloneUsingBuilder().withRequest swaps this payload into a copy of
                        // iotRequest's settings, and getDeviceInfo may then follow further region
                        // hops by itself.
                        GetDeviceInfoRequest deviceInfoRequest = new GetDeviceInfoRequest();
                        deviceInfoRequest.setDeviceId(device.getDeviceId());
                        deviceInfoRequest.setAppServerUrl(device.getAppServerUrlV2());
                        IOTResponse<GetDeviceInfoResponse> deviceInfoResponse = getDeviceInfo(
                                iotRequest.<GetDeviceInfoRequest>cloneUsingBuilder().withRequest(deviceInfoRequest).build());
                        // The listing entry is replaced only on SUCCESS; otherwise the context
                        // converted from the list entry is kept as it was.
                        if (deviceInfoResponse.getStatus() == IOTResponseStatus.SUCCESS) {
                            device = deviceInfoResponse.getData().getDevice();
                        }
                    }
                    // Both branches reach this line, so each device that matched "NC" and did not
                    // throw is added once, either from the list entry or from the refreshed fetch.
                    devices.add(device);
                }
            } catch (Exception ex) {
                // Logs the message and the cause and carries on with the next entry, so the caller
                // is not told which devices were dropped.
                logger.logErrorWithCause(ex.getMessage(), ex);
            }
        }
        // The listing may be empty, either when no model matched or when every matching entry
        // threw.
        resp.setListing(devices);

        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the device id and copies the reply's margin and user list. Each $UserInfo is mapped
     * through convert($UserInfo), which renames cloudUserName to email. The user list must not be
     * null for the loop.
     */
    public IOTResponse<GetDeviceUserInfoResponse> getDeviceUserInfo(final IOTRequest<GetDeviceUserInfoRequest> iotRequest) throws Exception {
        GetDeviceUserInfoRequest request = iotRequest.getData();

        GetDeviceUserInfoReq req = new GetDeviceUserInfoReq();
        req.setDeviceId(request.getDeviceId());

        GetDeviceUserInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetDeviceUserInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetDeviceUserInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetDeviceUserInfoResponse resp = new GetDeviceUserInfoResponse();
        resp.setMargin(res.getMargin());
        List<GetDeviceUserInfoResponse.UserInfo> userList = new ArrayList<GetDeviceUserInfoResponse.UserInfo>();
        resp.setUserList(userList);
        for ($UserInfo userInfo : res.getUserList()) {
            userList.add(convert(userInfo));
        }
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Asks for an email verify code for terminal MFA, using the cloud user name, password, app
     * type, terminal UUID and locale. No account token is attached, though the expiry handler is.
     * post() is called without getResult, so the reply is not unwrapped, and the returned response
     * is empty.
     */
    public IOTResponse<TerminalMFAEmailResponse> getEmailVC4TerminalMFA(final IOTRequest<TerminalMFAEmailRequest> iotRequest) throws Exception {
        TerminalMFAEmailRequest request = iotRequest.getData();

        TerminalMFAEmailReq req = new TerminalMFAEmailReq();
        req.setCloudUserName(request.getCloudUserName());
        req.setCloudPassword(request.getCloudPassword());
        req.setAppType(request.getAppType());
        req.setTerminalUUID(request.getTerminalUUID());
        req.setLocale(request.getLocale());

        RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<TerminalMFAEmailRes>()
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(TerminalMFAEmailRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post();

        TerminalMFAEmailResponse resp = new TerminalMFAEmailResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the device id with firmware, hardware and OEM ids, the current firmware version and
     * the locale. The payload's getter names are mapped to the shorter request field names, for
     * example getFirmwareId to fwId and getCurrentFirmwareVersion to devFwCurrentVer. Each
     * $Firmware in the reply becomes a Firmware; a null fwList would make the loop throw.
     */
    public IOTResponse<GetIntlFwListResponse> getIntlFwList(final IOTRequest<GetIntlFwListRequest> iotRequest) throws Exception {
        GetIntlFwListRequest request = iotRequest.getData();

        GetIntlFwListReq req = new GetIntlFwListReq();
        req.setDeviceId(request.getDeviceId());
        req.setFwId(request.getFirmwareId());
        req.setHwId(request.getHardwareId());
        req.setOemId(request.getOemId());
        req.setDevFwCurrentVer(request.getCurrentFirmwareVersion());
        req.setLocale(request.getLocale());

        GetIntlFwListRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetIntlFwListRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetIntlFwListRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetIntlFwListResponse resp = new GetIntlFwListResponse();
        List<Firmware> firmwares = new ArrayList<Firmware>();
        resp.setListing(firmwares);
        // Each entry goes through convert($Firmware), so only the fields named in that method
        // reach the caller.
        for ($Firmware firmware : res.getFwList()) {
            firmwares.add(convert(firmware));
        }
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the same fields as getIntlFwList but reads fwVersions from the reply instead of
     * fwList.
     */
    public IOTResponse<GetIntlFwVersionsResponse> getIntlFwVersions(final IOTRequest<GetIntlFwVersionsRequest> iotRequest) throws Exception {
        GetIntlFwVersionsRequest request = iotRequest.getData();

        GetIntlFwVersionsReq req = new GetIntlFwVersionsReq();
        req.setDeviceId(request.getDeviceId());
        req.setFwId(request.getFirmwareId());
        req.setHwId(request.getHardwareId());
        req.setOemId(request.getOemId());
        req.setDevFwCurrentVer(request.getCurrentFirmwareVersion());
        req.setLocale(request.getLocale());

        GetIntlFwVersionsRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetIntlFwVersionsRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetIntlFwVersionsRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetIntlFwVersionsResponse resp = new GetIntlFwVersionsResponse();
        List<Firmware> firmwares = new ArrayList<Firmware>();
        resp.setListing(firmwares);
        List<$Firmware> fwVersions = res.getFwVersions();
        // A null fwVersions gives an empty listing instead of an exception. The listing is set on
        // the response before this check, so the response is never left without a list.
        if (fwVersions != null) {
            for ($Firmware firmware : fwVersions) {
                firmwares.add(convert(firmware));
            }
        }
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends package name, platform and locale without a version code. The whole reply is passed to
     * a convert overload to form the single app version returned.
     */
    public IOTResponse<GetNewestAppVersionResponse> getNewestAppVersion(final IOTRequest<GetNewestAppVersionRequest> iotRequest) throws Exception {
        GetNewestAppVersionRequest request = iotRequest.getData();

        GetNewestAppVersionReq req = new GetNewestAppVersionReq();
        req.setAppPackageName(request.getAppPackageName());
        req.setPlatform(request.getPlatform());
        req.setLocale(request.getLocale());

        GetNewestAppVersionRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetNewestAppVersionRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetNewestAppVersionRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetNewestAppVersionResponse resp = new GetNewestAppVersionResponse();
        // The reply object itself is converted, not a list entry, so its version fields must come
        // from the top level of the reply.
        resp.setAppVersion(convert(res));
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends an empty GetNoticeReq, so only the token, URL, method and path identify the call. The
     * reply's show flag, href and upgrade level are copied back.
     */
    public IOTResponse<GetNoticeResponse> getNotice(final IOTRequest<GetNoticeRequest> iotRequest) throws Exception {
        GetNoticeRequest request = iotRequest.getData();

        GetNoticeReq req = new GetNoticeReq();

        GetNoticeRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetNoticeRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetNoticeRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetNoticeResponse resp = new GetNoticeResponse();
        resp.setShow(res.getShow());
        resp.setHref(res.getHref());
        resp.setUpgradeLevel(res.getUpgradeLevel());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);

    }

    /**
     * Sends the email and locale so that the server can send a reset-password email. The returned
     * response is empty.
     */
    public IOTResponse<GetResetPasswordEmailResponse> getResetPasswordEmail(final IOTRequest<GetResetPasswordEmailRequest> iotRequest) throws Exception {
        GetResetPasswordEmailRequest request = iotRequest.getData();

        GetResetPasswordEmailReq req = new GetResetPasswordEmailReq();
        req.setEmail(request.getEmail());
        req.setLocale(request.getLocale());

        GetResetPasswordEmailRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetResetPasswordEmailRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetResetPasswordEmailRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetResetPasswordEmailResponse resp = new GetResetPasswordEmailResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends app type and push device token; the reply's subscribed message types are passed back.
     */
    public IOTResponse<GetSubscribeMsgTypeResponse> getSubscribeMsgType(final IOTRequest<GetSubscribeMsgTypeRequest> iotRequest) throws Exception {
        GetSubscribeMsgTypeRequest request = iotRequest.getData();

        GetSubscribeMsgTypeReq req = new GetSubscribeMsgTypeReq();
        req.setAppType(request.getAppType());
        req.setDeviceToken(request.getDeviceToken());

        GetSubscribeMsgTypeRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetSubscribeMsgTypeRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetSubscribeMsgTypeRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetSubscribeMsgTypeResponse resp = new GetSubscribeMsgTypeResponse();
        resp.setSubscribeMsgType(res.getSubscribeMsgType());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the action and email; the code itself does not come back in the response, which is
     * empty.
     */
    public IOTResponse<GetVerifyCodeResponse> getVerifyCode(final IOTRequest<GetVerifyCodeRequest> iotRequest) throws Exception {
        GetVerifyCodeRequest request = iotRequest.getData();

        GetVerifyCodeReq req = new GetVerifyCodeReq();
        req.setAction(request.getAction());
        req.setCloudUserName(request.getEmail());

        GetVerifyCodeRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetVerifyCodeRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetVerifyCodeRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetVerifyCodeResponse resp = new GetVerifyCodeResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the service ids and passes back only the reply's service URL map.
     */
    public IOTResponse<GetWebServiceInfoResponse> getWebServiceInfo(final IOTRequest<GetWebServiceInfoRequest> iotRequest) throws Exception {
        GetWebServiceInfoRequest request = iotRequest.getData();

        GetWebServiceInfoReq req = new GetWebServiceInfoReq();
        req.setServiceIds(request.getServiceIds());

        GetWebServiceInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<GetWebServiceInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(GetWebServiceInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        GetWebServiceInfoResponse resp = new GetWebServiceInfoResponse();
        resp.setServiceUrls(res.getServiceUrls());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends app type, package name, the TCSP version and the terminal id as terminalUUID. The
     * reply's app URL, TCSP info and TCSP status are copied back.
     */
    public IOTResponse<HelloCloudResponse> helloCloud(final IOTRequest<HelloCloudRequest> iotRequest) throws Exception {
        HelloCloudRequest request = iotRequest.getData();

        HelloCloudReq req = new HelloCloudReq();
        req.setAppType(request.getAppType());
        req.setAppPackageName(request.getAppPackageName());
        req.setTcspVer(request.getTcspVer());
        req.setTerminalUUID(request.getTerminalId());

        HelloCloudRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<HelloCloudRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(HelloCloudRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        HelloCloudResponse resp = new HelloCloudResponse();
        resp.setAppUrl(res.getAppUrl());
        resp.setTcspInfo(res.getTcspInfo());
        resp.setTcspStatus(res.getTcspStatus());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Runs in two modes chosen by the password. With a password, this is a credential login
     * without a token, and the reply's account, token, URL and MFA fields are copied back. With a
     * blank password, the current account token is attached to the call instead, and the response
     * is left empty.
     */
    public IOTResponse<LoginResponse> login(final IOTRequest<LoginRequest> iotRequest) throws Exception {
        LoginRequest request = iotRequest.getData();
        // Utils.isBlank decides the mode. For example, a password of null, "" or "   " gives
        // refreshLogin true, and "secret1" gives false.
        boolean refreshLogin = Utils.isBlank(request.getPassword());

        LoginReq req = new LoginReq();
        req.setCloudUserName(request.getEmail());
        req.setCloudPassword(request.getPassword());
        req.setAppType(request.getAppType());
        req.setTerminalUUID(request.getTerminalId());
        req.setPlatform(request.getPlatform());
        req.setAppVersion(request.getAppVersion());
        req.setRefreshTokenNeeded(request.getRefreshTokenNeeded());
        req.setTerminalName(request.getTerminalName());
        req.setTerminalMeta(request.getTerminalMeta());

        // The builder is kept as a raw type so the token can be added only in refresh mode. That
        // is why the result has to be cast to LoginRes below.
        AppServerHttpClient.Builder builder =  RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<LoginRes>()
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(LoginRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler);
        // Only refresh mode sends the stored account token. A credential login goes out without
        // one, since the caller may not hold one yet.
        if (refreshLogin) {
            builder.token(IOTUtils.getAccountToken(iotRequest));
        }
        // The cast matches responseClz(LoginRes.class) set on the builder above.
        LoginRes res = (LoginRes)builder.build().post().getResult();

        LoginResponse resp = new LoginResponse();
        // In refresh mode none of these are copied, so a caller must not read a new token from
        // this response. The MFA process id, MFA email and supported MFA types let the caller go
        // on to loginMFACode.
        if (!refreshLogin) {

            resp.setErrorCode(res.getErrorCode());
            resp.setToken(res.getToken());
            resp.setEmail(res.getEmail());
            resp.setUsername(res.getUsername());
            resp.setPhone(res.getPhone());
            resp.setNickname(res.getNickname());
            resp.setRegTime(res.getRegTime());
            resp.setRefreshToken(res.getRefreshToken());
            resp.setAvatarUrl(res.getAvatarUrl());
            resp.setRegionCode(res.getRegionCode());
            resp.setAppServerUrl(res.getAppServerUrl());
            resp.setAppServerUrlV2(res.getAppServerUrlV2());
            resp.setAccountApiUrl(res.getAccountApiUrl());
            resp.setMfaProcessId(res.getMFAProcessId());
            resp.setMfaEmail(res.getMfaEmail());
            resp.setRiskDetected(res.getRiskDetected());
            resp.setSupportedMFATypes(res.getSupportedMFATypes());
        }
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Finishes a login that needs MFA. It sends the cloud user name, app type, MFA type, the
     * process id from the earlier login reply and the code. No account token is attached. The
     * reply is a LoginRes and is copied field by field, exactly as a credential login does.
     */
    public IOTResponse<LoginResponse> loginMFACode(final IOTRequest<LoginMFACodeRequest> iotRequest) throws Exception {
        LoginMFACodeRequest request = iotRequest.getData();

        LoginMFACodeReq req = new LoginMFACodeReq();
        req.setCloudUserName(request.getCloudUserName());
        req.setAppType(request.getAppType());
        req.setMFAType(request.getMfaType());
        req.setMFAProcessId(request.getMfaProcessId());
        req.setCode(request.getCode());
        // terminalBindEnabled is read as a public field of the payload, not through a getter.
        req.setTerminalBindEnabled(request.terminalBindEnabled);

        LoginRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<LoginRes>()
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(LoginRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        LoginResponse resp = new LoginResponse();
        resp.setErrorCode(res.getErrorCode());
        resp.setToken(res.getToken());
        resp.setEmail(res.getEmail());
        resp.setUsername(res.getUsername());
        resp.setPhone(res.getPhone());
        resp.setNickname(res.getNickname());
        resp.setRegTime(res.getRegTime());
        resp.setRefreshToken(res.getRefreshToken());
        resp.setAvatarUrl(res.getAvatarUrl());
        resp.setRegionCode(res.getRegionCode());
        resp.setAppServerUrl(res.getAppServerUrl());
        resp.setAppServerUrlV2(res.getAppServerUrlV2());
        resp.setAccountApiUrl(res.getAccountApiUrl());
        resp.setMfaProcessId(res.getMFAProcessId());
        resp.setMfaEmail(res.getMfaEmail());
        resp.setRiskDetected(res.getRiskDetected());
        resp.setSupportedMFATypes(res.getSupportedMFATypes());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the email as cloudUserName with the account token; the response is empty.
     */
    public IOTResponse<LogoutResponse> logout(final IOTRequest<LogoutRequest> iotRequest) throws Exception {
        LogoutRequest request = iotRequest.getData();

        LogoutReq req = new LogoutReq();
        req.setCloudUserName(request.getEmail());

        LogoutRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<LogoutRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(LogoutRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        LogoutResponse resp = new LogoutResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the email with the old and new passwords, and the account token. Success means only
     * that the send returned without throwing.
     */
    public IOTResponse<ModifyCloudPasswordResponse> modifyCloudPassword(final IOTRequest<ModifyCloudPasswordRequest> iotRequest) throws Exception {
        ModifyCloudPasswordRequest request = iotRequest.getData();

        ModifyCloudPasswordReq req = new ModifyCloudPasswordReq();
        req.setCloudUserName(request.getEmail());
        req.setOldCloudPassword(request.getOldPassword());
        req.setNewCloudPassword(request.getNewPassword());

        ModifyCloudPasswordRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<ModifyCloudPasswordRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(ModifyCloudPasswordRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        ModifyCloudPasswordResponse resp = new ModifyCloudPasswordResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Forwards raw request data to one device through the app server. The device id comes from the
     * request's IoT context rather than from the payload. The reply is typed as plain String and
     * passed back untouched.
     */
    public IOTResponse<PassthroughResponse> passthrough(final IOTRequest<PassthroughRequest> iotRequest) throws Exception {
        PassthroughRequest request = iotRequest.getData();
        // Requires both getIotContext() and its device context to be non-null; otherwise this
        // chain throws NullPointerException before any request is built.
        String deviceId = iotRequest.getIotContext().getDeviceContext().getDeviceId();

        PassthroughReq req = new PassthroughReq();
        req.setDeviceId(deviceId);
        // The account token is placed in the body here and is also attached to the builder below,
        // so the server receives it in both places.
        req.setToken(IOTUtils.getAccountToken(iotRequest));
        req.setRequestData(request.getRequestData());

        AppServerRes<String> res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<String>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(String.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post();

        PassthroughResponse resp = new PassthroughResponse();
        // The raw String result is returned without any parsing; the caller must decode the
        // device's reply itself.
        resp.setResponseData(res.getResult());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends mobile type, version code, package name, push device token, app type, locale and
     * terminal UUID. The response is empty.
     */
    public IOTResponse<PostPushInfoResponse> postPushInfo(final IOTRequest<PostPushInfoRequest> iotRequest) throws Exception {
        PostPushInfoRequest request = iotRequest.getData();

        PostPushInfoReq req = new PostPushInfoReq();
        req.setMobileType(request.getMobileType());
        req.setVersionCode(request.getVersionCode());
        req.setAppPackageName(request.getAppPackageName());
        req.setDeviceToken(request.getDeviceToken());
        req.setAppType(request.getAppType());
        req.setLocale(request.getLocale());
        req.setTerminalUUID(request.getTerminalUUID());

        PostPushInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<PostPushInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(PostPushInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        PostPushInfoResponse resp = new PostPushInfoResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the refresh token, app type and terminal id as terminalUUID, while still attaching the
     * current account token to the builder. Only the new token is copied back.
     */
    public IOTResponse<RefreshTokenResponse> refreshToken(final IOTRequest<RefreshTokenRequest> iotRequest) throws Exception {
        RefreshTokenRequest request = iotRequest.getData();

        RefreshTokenReq req = new RefreshTokenReq();
        req.setRefreshToken(request.getRefreshToken());
        req.setAppType(request.getAppType());
        req.setTerminalUUID(request.getTerminalId());

        RefreshTokenRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<RefreshTokenRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(RefreshTokenRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        RefreshTokenResponse resp = new RefreshTokenResponse();
        resp.setToken(res.getToken());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends email, password, nickname, app type, region code, locale, product line, topic
     * subscription and the MFA and terminal-binding settings. post() is called without getResult,
     * and the returned response is empty.
     */
    public IOTResponse<RegisterResponse> register(final IOTRequest<RegisterRequest> iotRequest) throws Exception {
        RegisterRequest request = iotRequest.getData();

        RegisterReq req = new RegisterReq();
        req.setEmail(request.getEmail());
        req.setCloudPassword(request.getPassword());
        req.setNickname(request.getNickname());
        req.setAppType(request.getAppType());
        req.setRegionCode(request.getRegionCode());
        req.setLocale(request.getLocale());
        req.setProductLine(request.getProductLine());
        req.setTopicSubscription(request.getTopicSubscription());
        // mfaEnabled and terminalBindEnabled are read as public fields of the payload, while the
        // other values come from getters.
        req.setMFAEnabled(request.mfaEnabled);
        req.setEnabledMFATypes(request.getEnabledMFATypes());
        req.setTerminalBindEnabled(request.terminalBindEnabled);
        req.setTerminalBindParams(request.getTerminalBindParams());

        RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<RegisterRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(RegisterRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post();

        RegisterResponse resp = new RegisterResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Phone-based registration that sends the phone, country code, country, password, nickname and
     * verify code. The response is empty.
     */
    public IOTResponse<RegisterWithVerifyCodeResponse> registerWithVerifyCode(final IOTRequest<RegisterWithVerifyCodeRequest> iotRequest) throws Exception {
        RegisterWithVerifyCodeRequest request = iotRequest.getData();

        RegisterWithVerifyCodeReq req = new RegisterWithVerifyCodeReq();
        req.setPhone(request.getPhone());
        req.setCountryCode(request.getCountryCode());
        req.setCountry(request.getCountry());
        req.setCloudPassword(request.getPassword());
        req.setNickname(request.getNickname());
        req.setVerifyCode(request.getVerifyCode());

        RegisterWithVerifyCodeRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<RegisterWithVerifyCodeRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(RegisterWithVerifyCodeRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        RegisterWithVerifyCodeResponse resp = new RegisterWithVerifyCodeResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the device id with owner and user emails as account fields, which mirrors
     * addDeviceUser. The response is empty.
     */
    public IOTResponse<RemoveDeviceUserResponse> removeDeviceUser(final IOTRequest<RemoveDeviceUserRequest> iotRequest) throws Exception {
        RemoveDeviceUserRequest request = iotRequest.getData();

        RemoveDeviceUserReq req = new RemoveDeviceUserReq();
        req.setDeviceId(request.getDeviceId());
        req.setOwnerAccount(request.getOwnerEmail());
        req.setUserAccount(request.getUserEmail());

        RemoveDeviceUserRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<RemoveDeviceUserRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(RemoveDeviceUserRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        RemoveDeviceUserResponse resp = new RemoveDeviceUserResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the email and locale; the response is empty.
     */
    public IOTResponse<ResendRegEmailResponse> resendRegEmail(final IOTRequest<ResendRegEmailRequest> iotRequest) throws Exception {
        ResendRegEmailRequest request = iotRequest.getData();

        ResendRegEmailReq req = new ResendRegEmailReq();
        req.setEmail(request.getEmail());
        req.setLocale(request.getLocale());

        ResendRegEmailRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<ResendRegEmailRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(ResendRegEmailRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        ResendRegEmailResponse resp = new ResendRegEmailResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends email, new password and verify code; success only means the send returned normally.
     */
    public IOTResponse<ResetPasswordWithVerifyCodeResponse> resetPasswordWithVerifyCode(final IOTRequest<ResetPasswordWithVerifyCodeRequest> iotRequest) throws Exception {
        ResetPasswordWithVerifyCodeRequest request = iotRequest.getData();

        ResetPasswordWithVerifyCodeReq req = new ResetPasswordWithVerifyCodeReq();
        req.setCloudUserName(request.getEmail());
        req.setCloudPassword(request.getPassword());
        req.setVerifyCode(request.getVerifyCode());

        ResetPasswordWithVerifyCodeRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<ResetPasswordWithVerifyCodeRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(ResetPasswordWithVerifyCodeRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        ResetPasswordWithVerifyCodeResponse resp = new ResetPasswordWithVerifyCodeResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the device id and the new alias. The response is empty, so cached contexts keep their
     * old alias until they are fetched again.
     */
    public IOTResponse<SetAliasResponse> setAlias(final IOTRequest<SetAliasRequest> iotRequest) throws Exception {
        SetAliasRequest request = iotRequest.getData();

        SetAliasReq req = new SetAliasReq();
        req.setDeviceId(request.getDeviceId());
        req.setAlias(request.getAlias());

        SetAliasRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<SetAliasRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(SetAliasRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        SetAliasResponse resp = new SetAliasResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends only the badge value with the account token.
     */
    public IOTResponse<SetBadgeResponse> setBadge(final IOTRequest<SetBadgeRequest> iotRequest) throws Exception {
        SetBadgeRequest request = iotRequest.getData();

        SetBadgeReq req = new SetBadgeReq();
        req.setBadge(request.getBadge());

        SetBadgeRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<SetBadgeRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(SetBadgeRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        SetBadgeResponse resp = new SetBadgeResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the chosen message types; pairs with getSubscribeMsgType, which reads them back.
     */
    public IOTResponse<SubscribeMsgResponse> subscribeMsg(final IOTRequest<SubscribeMsgRequest> iotRequest) throws Exception {
        SubscribeMsgRequest request = iotRequest.getData();

        SubscribeMsgReq req = new SubscribeMsgReq();
        req.setSubscribeMsgType(request.getSubscribeMsgType());

        SubscribeMsgRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<SubscribeMsgRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(SubscribeMsgRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        SubscribeMsgResponse resp = new SubscribeMsgResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends the device id with old and new owner emails as account fields. The response is empty.
     */
    public IOTResponse<TransferDeviceOwnershipResponse> transferDeviceOwnership(final IOTRequest<TransferDeviceOwnershipRequest> iotRequest) throws Exception {
        TransferDeviceOwnershipRequest request = iotRequest.getData();

        TransferDeviceOwnershipReq req = new TransferDeviceOwnershipReq();
        req.setDeviceId(request.getDeviceId());
        req.setOldOwnerAccount(request.getOldOwnerEmail());
        req.setNewOwnerAccount(request.getNewOwnerEmail());

        TransferDeviceOwnershipRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<TransferDeviceOwnershipRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(TransferDeviceOwnershipRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        TransferDeviceOwnershipResponse resp = new TransferDeviceOwnershipResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends device id and email as cloudUserName; the response is empty.
     */
    public IOTResponse<UnbindDeviceResponse> unbindDevice(final IOTRequest<UnbindDeviceRequest> iotRequest) throws Exception {
        UnbindDeviceRequest request = iotRequest.getData();

        UnbindDeviceReq req = new UnbindDeviceReq();
        req.setDeviceId(request.getDeviceId());
        req.setCloudUserName(request.getEmail());

        UnbindDeviceRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<UnbindDeviceRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(UnbindDeviceRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        UnbindDeviceResponse resp = new UnbindDeviceResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends email, nickname and country code; the returned response does not echo the updated
     * values.
     */
    public IOTResponse<UpdateAccountInfoResponse> updateAccountInfo(final IOTRequest<UpdateAccountInfoRequest> iotRequest) throws Exception {
        UpdateAccountInfoRequest request = iotRequest.getData();

        UpdateAccountInfoReq req = new UpdateAccountInfoReq();
        req.setCloudUserName(request.getEmail());
        req.setNickname(request.getNickname());
        req.setCountryCode(request.getCountryCode());

        UpdateAccountInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<UpdateAccountInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(UpdateAccountInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .post().getResult();

        UpdateAccountInfoResponse resp = new UpdateAccountInfoResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * The JSON request object is empty. The image comes from the payload's attachment, and
     * multipartPost sends it. Only the new avatar URL is copied back.
     */
    public IOTResponse<UploadAccountAvatarResponse> uploadAccountAvatar(final IOTRequest<UploadAccountAvatarRequest> iotRequest) throws Exception {
        UploadAccountAvatarRequest request = iotRequest.getData();

        UploadAccountAvatarReq req = new UploadAccountAvatarReq();

        // attachment is set on the builder returned by applyRequestOptions, next to the shared
        // config, because the multipart body needs it.
        UploadAccountAvatarRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<UploadAccountAvatarRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(UploadAccountAvatarRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .attachment(request.getAttachment())
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .multipartPost().getResult();

        UploadAccountAvatarResponse resp = new UploadAccountAvatarResponse();
        resp.setAvatarUrl(res.getAvatarUrl());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends app type, cloud user name and feature info. The payload's own token goes in the body,
     * and the token from IOTUtils.getAccountToken goes on the builder; the two come from different
     * places and are not compared. postWithoutMethodNoContent is used, and the response is empty.
     */
    public IOTResponse<UploadAppConfigInfoResponse> uploadAppConfigInfo(final IOTRequest<UploadAppConfigInfoRequest> iotRequest) throws Exception {
        UploadAppConfigInfoRequest request = iotRequest.getData();

        UploadAppConfigInfoReq req = new UploadAppConfigInfoReq();
        req.setAppType(request.getAppType());
        req.setCloudUserName(request.getCloudUserName());
        req.setFeatureInfo(request.getFeatureInfo());
        req.setToken(request.getToken());

        UploadAppConfigInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<UploadAppConfigInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(UploadAppConfigInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .postWithoutMethodNoContent().getResult();

        UploadAppConfigInfoResponse resp = new UploadAppConfigInfoResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Same multipart path as uploadAccountAvatar. The device id is set on the builder instead of
     * in the empty request object, and the reply's avatar URL is returned.
     */
    public IOTResponse<UploadDeviceAvatarResponse> uploadDeviceAvatar(final IOTRequest<UploadDeviceAvatarRequest> iotRequest) throws Exception {
        UploadDeviceAvatarRequest request = iotRequest.getData();

        UploadDeviceAvatarReq req = new UploadDeviceAvatarReq();

        UploadDeviceAvatarRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<UploadDeviceAvatarRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .deviceId(request.getDeviceId())
                .request(req)
                .responseClz(UploadDeviceAvatarRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .attachment(request.getAttachment())
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .multipartPost().getResult();

        UploadDeviceAvatarResponse resp = new UploadDeviceAvatarResponse();
        resp.setAvatarUrl(res.getAvatarUrl());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Sends cloud user name, device id, feature info and the payload's token in the body, with the
     * account token also on the builder. Like uploadAppConfigInfo, it uses
     * postWithoutMethodNoContent and returns an empty response.
     */
    public IOTResponse<UploadDeviceConfigInfoResponse> uploadDeviceConfigInfo(final IOTRequest<UploadDeviceConfigInfoRequest> iotRequest) throws Exception {
        UploadDeviceConfigInfoRequest request = iotRequest.getData();

        UploadDeviceConfigInfoReq req = new UploadDeviceConfigInfoReq();
        req.setCloudUserName(request.getCloudUserName());
        req.setDeviceId(request.getDeviceId());
        req.setFeatureInfo(request.getFeatureInfo());
        req.setToken(request.getToken());

        UploadDeviceConfigInfoRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<UploadDeviceConfigInfoRes>()
                .token(IOTUtils.getAccountToken(iotRequest))
                .appServerUrl(request.getAppServerUrl())
                .request(req)
                .responseClz(UploadDeviceConfigInfoRes.class)
                .method(iotRequest.getMethod())
                .path(iotRequest.getPath()), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .tokenExpiryHandler(tokenExpiryHandler)
                .build()
                .postWithoutMethodNoContent().getResult();

        UploadDeviceConfigInfoResponse resp = new UploadDeviceConfigInfoResponse();
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * The one GET call in the class. It has no request body, no method or path from iotRequest and
     * no expiry handler, so only the URL, token and per-request options shape it. The reply's
     * snake_case getters are mapped onto camelCase setters.
     */
    public IOTResponse<UsePredictResponse> usePredict(final IOTRequest<UsePredictRequest> iotRequest) throws Exception {
        UsePredictRequest request = iotRequest.getData();

        UsePredictRes res = RequestHelper.applyRequestOptions(iotRequest, new AppServerHttpClient.Builder<UsePredictRes>()
                .appServerUrl(request.getAppServerUrl())
                .token(IOTUtils.getAccountToken(iotRequest))
                .responseClz(UsePredictRes.class), iotRequest)
                .appServerConfig(appServerConfig)
                .appServerParams(appServerParams)
                .build()
                .get().getResult();

        UsePredictResponse resp = new UsePredictResponse();
        // use_predict becomes usePredict and available_p2p_version becomes availableP2pVersion; no
        // other reply field is returned.
        resp.setUsePredict(res.getUse_predict());
        resp.setAvailableP2pVersion(res.getAvailable_p2p_version());
        return iotRequest.clone(IOTResponseStatus.SUCCESS, resp);
    }

    /**
     * Maps one device user for getDeviceUserInfo. The server's cloudUserName is stored as email,
     * and nickname, binding time and role are copied as they are.
     */
    private GetDeviceUserInfoResponse.UserInfo convert(final $UserInfo userInfo) {
        GetDeviceUserInfoResponse.UserInfo info = new GetDeviceUserInfoResponse.UserInfo();
        info.setEmail(userInfo.getCloudUserName());
        info.setNickname(userInfo.getNickname());
        info.setBindingTime(userInfo.getBindingTime());
        info.setRole(userInfo.getRole());
        return info;
    }

    /**
     * Copies the server's firmware entry into the SDK's Firmware. Only the listed fields are
     * copied, and the server's fwVer appears as fwVersion.
     */
    private Firmware convert($Firmware src) {
        Firmware target = new Firmware();
        target.setFwType(src.getFwType());
        target.setFwVersion(src.getFwVer());
        target.setFwReleaseDate(src.getFwReleaseDate());
        target.setFwUrl(src.getFwUrl());
        target.setFwTitle(src.getFwTitle());
        target.setFwReleaseLog(src.getFwReleaseLog());
        target.setFwReleaseLogUrl(src.getFwReleaseLogUrl());
        target.setFwLocation(src.getFwLocation());
        return target;
    }

    /**
     * Copies the server's version entry into the SDK's AppVersionInfo. A new object is filled with
     * only the six listed fields, so any other field of the source is dropped from the listing.
     */
    private AppVersionInfo convert($AppVersionInfo src) {
        AppVersionInfo target = new AppVersionInfo();
        target.setAppUpdateType(src.getAppUpdateType());
        target.setVersionCode(src.getVersionCode());
        target.setVersionName(src.getVersionName());
        target.setVersionLog(src.getVersionLog());
        target.setAppUrl(src.getAppUrl());
        target.setSize(src.getSize());
        return target;
    }
}
