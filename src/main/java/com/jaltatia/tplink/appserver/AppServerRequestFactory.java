/*
 * Builds, for the "tplink-appserver" module, two tables keyed by method name: one gives the
 * request class for each name and the other gives the response class. The constructor fixes the
 * module tag, and initialize() fills the inherited maps requestClzMap and responseClzMap. Each key
 * gets one entry in each map. The keys are the same string literals AbstractAppServer.invoke
 * switches on. A name changed in only one of the two places no longer lines up, because the only
 * link between them is the exact string.
 */
package com.jaltatia.tplink.appserver;

import com.jaltatia.iot.AbstractRequestFactory;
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
import com.jaltatia.tplink.appserver.impl.GetAccountInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetAccountInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlListRequest;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlListResponse;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlRequest;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlResponse;
import com.jaltatia.tplink.appserver.impl.GetAppVersionsRequest;
import com.jaltatia.tplink.appserver.impl.GetAppVersionsResponse;
import com.jaltatia.tplink.appserver.impl.GetCloudAccountStatusRequest;
import com.jaltatia.tplink.appserver.impl.GetCloudAccountStatusResponse;
import com.jaltatia.tplink.appserver.impl.GetDeviceInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetDeviceListRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceListResponse;
import com.jaltatia.tplink.appserver.impl.GetDeviceUserInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetDeviceUserInfoResponse;
import com.jaltatia.tplink.appserver.impl.GetFwDownloadProgressRequest;
import com.jaltatia.tplink.appserver.impl.GetFwDownloadProgressResponse;
import com.jaltatia.tplink.appserver.impl.GetIntlFwListRequest;
import com.jaltatia.tplink.appserver.impl.GetIntlFwListResponse;
import com.jaltatia.tplink.appserver.impl.GetIntlFwVersionsRequest;
import com.jaltatia.tplink.appserver.impl.GetIntlFwVersionsResponse;
import com.jaltatia.tplink.appserver.impl.GetLegalInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetLegalInfoResponse;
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

/**
 * Declares no fields; both maps come from AbstractRequestFactory and are only written to in this
 * class.
 */
public class AppServerRequestFactory extends AbstractRequestFactory {

    /**
     * The module tag passed up is the same literal AbstractAppServer.getModule() returns.
     */
    public AppServerRequestFactory() {
        super("tplink-appserver");
    }

    /**
     * Final, so subclasses cannot alter the table. Each method name is put exactly once per call,
     * and no key is repeated within a map, so no entry here replaces another.
     */
    @Override
    public final void initialize() {
        // Each operation takes a pair of puts under one key, one into each map. Adding an
        // operation means one put into each map here plus a matching case in the AbstractAppServer
        // dispatcher switch.
        requestClzMap.put("helloCloud", HelloCloudRequest.class);
        responseClzMap.put("helloCloud", HelloCloudResponse.class);

        // register, resendRegEmail and login each get their own dedicated request and response
        // classes.
        requestClzMap.put("register", RegisterRequest.class);
        responseClzMap.put("register", RegisterResponse.class);

        requestClzMap.put("resendRegEmail", ResendRegEmailRequest.class);
        responseClzMap.put("resendRegEmail", ResendRegEmailResponse.class);

        requestClzMap.put("login", LoginRequest.class);
        responseClzMap.put("login", LoginResponse.class);

        // The MFA login step has its own request class but reuses LoginResponse, so both login
        // paths are given the same reply type while their requests differ.
        requestClzMap.put("checkMFACodeAndLogin", LoginMFACodeRequest.class);
        responseClzMap.put("checkMFACodeAndLogin", LoginResponse.class);

        requestClzMap.put("getEmailVC4TerminalMFA", TerminalMFAEmailRequest.class);
        responseClzMap.put("getEmailVC4TerminalMFA", TerminalMFAEmailResponse.class);

        requestClzMap.put("refreshToken", RefreshTokenRequest.class);
        responseClzMap.put("refreshToken", RefreshTokenResponse.class);

        requestClzMap.put("logout", LogoutRequest.class);
        responseClzMap.put("logout", LogoutResponse.class);

        // These are two distinct keys with distinct class pairs. The dispatcher routes the second
        // key to getCloudAccountStatusAndUrl, but the table uses the method string
        // "getAccountStatusAndUrl", not the handler name.
        requestClzMap.put("getCloudAccountStatus", GetCloudAccountStatusRequest.class);
        responseClzMap.put("getCloudAccountStatus", GetCloudAccountStatusResponse.class);

        requestClzMap.put("getAccountStatusAndUrl", AccountStatusAndUrlRequest.class);
        responseClzMap.put("getAccountStatusAndUrl", AccountStatusAndUrlResponse.class);

        requestClzMap.put("getResetPasswordEmail", GetResetPasswordEmailRequest.class);
        responseClzMap.put("getResetPasswordEmail", GetResetPasswordEmailResponse.class);

        // The account-editing keys (modifyCloudPassword, updateAccountInfo, getAccountInfo,
        // changeEmail) match the dispatcher labels letter for letter, including case, which the
        // exact String matching there requires.
        requestClzMap.put("modifyCloudPassword", ModifyCloudPasswordRequest.class);
        responseClzMap.put("modifyCloudPassword", ModifyCloudPasswordResponse.class);

        requestClzMap.put("updateAccountInfo", UpdateAccountInfoRequest.class);
        responseClzMap.put("updateAccountInfo", UpdateAccountInfoResponse.class);

        requestClzMap.put("getAccountInfo", GetAccountInfoRequest.class);
        responseClzMap.put("getAccountInfo", GetAccountInfoResponse.class);

        requestClzMap.put("changeEmail", ChangeEmailRequest.class);
        responseClzMap.put("changeEmail", ChangeEmailResponse.class);

        // Each step of the verify-code flow has its own class pair: fetching a code, checking it,
        // registering with it and resetting a password with it. No step shares a type with
        // another.
        requestClzMap.put("getVerifyCode", GetVerifyCodeRequest.class);
        responseClzMap.put("getVerifyCode", GetVerifyCodeResponse.class);

        requestClzMap.put("checkVerifyCode", CheckVerifyCodeRequest.class);
        responseClzMap.put("checkVerifyCode", CheckVerifyCodeResponse.class);

        requestClzMap.put("registerWithVerifyCode", RegisterWithVerifyCodeRequest.class);
        responseClzMap.put("registerWithVerifyCode", RegisterWithVerifyCodeResponse.class);

        requestClzMap.put("resetPasswordWithVerifyCode", ResetPasswordWithVerifyCodeRequest.class);
        responseClzMap.put("resetPasswordWithVerifyCode", ResetPasswordWithVerifyCodeResponse.class);

        // changePhone and checkPassword close the account group, each with a one-to-one pairing of
        // same-named Request and Response classes.
        requestClzMap.put("changePhone", ChangePhoneRequest.class);
        responseClzMap.put("changePhone", ChangePhoneResponse.class);

        requestClzMap.put("checkPassword", CheckPasswordRequest.class);
        responseClzMap.put("checkPassword", CheckPasswordResponse.class);

        // The device-management keys, from listing devices through ownership transfer, each pair a
        // same-named Request and Response class, so the class names can be read off the key.
        requestClzMap.put("getDeviceList", GetDeviceListRequest.class);
        responseClzMap.put("getDeviceList", GetDeviceListResponse.class);

        requestClzMap.put("getDeviceInfo", GetDeviceInfoRequest.class);
        responseClzMap.put("getDeviceInfo", GetDeviceInfoResponse.class);

        requestClzMap.put("setAlias", SetAliasRequest.class);
        responseClzMap.put("setAlias", SetAliasResponse.class);

        requestClzMap.put("unbindDevice", UnbindDeviceRequest.class);
        responseClzMap.put("unbindDevice", UnbindDeviceResponse.class);

        requestClzMap.put("addDeviceUser", AddDeviceUserRequest.class);
        responseClzMap.put("addDeviceUser", AddDeviceUserResponse.class);

        requestClzMap.put("removeDeviceUser", RemoveDeviceUserRequest.class);
        responseClzMap.put("removeDeviceUser", RemoveDeviceUserResponse.class);

        requestClzMap.put("transferDeviceOwnership", TransferDeviceOwnershipRequest.class);
        responseClzMap.put("transferDeviceOwnership", TransferDeviceOwnershipResponse.class);

        requestClzMap.put("getDeviceUserInfo", GetDeviceUserInfoRequest.class);
        responseClzMap.put("getDeviceUserInfo", GetDeviceUserInfoResponse.class);

        // Classes are registered for this key even though AbstractAppServer.invoke answers it with
        // notSupported; the same holds for getLegalInfo further down.
        requestClzMap.put("getFwDownloadProgress", GetFwDownloadProgressRequest.class);
        responseClzMap.put("getFwDownloadProgress", GetFwDownloadProgressResponse.class);

        requestClzMap.put("getIntlFwList", GetIntlFwListRequest.class);
        responseClzMap.put("getIntlFwList", GetIntlFwListResponse.class);

        requestClzMap.put("getIntlFwVersions", GetIntlFwVersionsRequest.class);
        responseClzMap.put("getIntlFwVersions", GetIntlFwVersionsResponse.class);

        // passthrough is registered like any other key with one request class and one response
        // class.
        requestClzMap.put("passthrough", PassthroughRequest.class);
        responseClzMap.put("passthrough", PassthroughResponse.class);

        // The newest-version query and the version-list query take separate class pairs, so their
        // replies are given different types.
        requestClzMap.put("getNewestAppVersion", GetNewestAppVersionRequest.class);
        responseClzMap.put("getNewestAppVersion", GetNewestAppVersionResponse.class);

        requestClzMap.put("getAppVersions", GetAppVersionsRequest.class);
        responseClzMap.put("getAppVersions", GetAppVersionsResponse.class);

        // The push and messaging keys (postPushInfo, subscribeMsg, setBadge, getSubscribeMsgType)
        // each map to their own pair.
        requestClzMap.put("postPushInfo", PostPushInfoRequest.class);
        responseClzMap.put("postPushInfo", PostPushInfoResponse.class);

        requestClzMap.put("subscribeMsg", SubscribeMsgRequest.class);
        responseClzMap.put("subscribeMsg", SubscribeMsgResponse.class);

        requestClzMap.put("setBadge", SetBadgeRequest.class);
        responseClzMap.put("setBadge", SetBadgeResponse.class);

        requestClzMap.put("getSubscribeMsgType", GetSubscribeMsgTypeRequest.class);
        responseClzMap.put("getSubscribeMsgType", GetSubscribeMsgTypeResponse.class);

        requestClzMap.put("getNotice", GetNoticeRequest.class);
        responseClzMap.put("getNotice", GetNoticeResponse.class);

        // getLegalInfo has classes here too, though the dispatcher sends it to notSupported rather
        // than to a handler of its own.
        requestClzMap.put("getLegalInfo", GetLegalInfoRequest.class);
        responseClzMap.put("getLegalInfo", GetLegalInfoResponse.class);


        // getAppServiceUrl uses the single-URL classes, while the two lookups after it share the
        // list classes. The tables are keyed by method name, so one class may serve several keys.
        requestClzMap.put("getAppServiceUrl", GetAppServiceUrlRequest.class);
        responseClzMap.put("getAppServiceUrl", GetAppServiceUrlResponse.class);

        // Example: calls named "getAppServiceUrlById" and "getAppServiceUrlByCloudUserName" both
        // map to GetAppServiceUrlListRequest and GetAppServiceUrlListResponse.
        // AbstractAppServer.invoke still sends them to different handlers, so the handler, not the
        // class, tells the two apart.
        requestClzMap.put("getAppServiceUrlById", GetAppServiceUrlListRequest.class);
        responseClzMap.put("getAppServiceUrlById", GetAppServiceUrlListResponse.class);

        // Last pair written; every key registered in requestClzMap also has a response-class entry
        // under the same name.
        requestClzMap.put("getAppServiceUrlByCloudUserName", GetAppServiceUrlListRequest.class);
        responseClzMap.put("getAppServiceUrlByCloudUserName", GetAppServiceUrlListResponse.class);
    }
}
