/*
 * Turns an IOT request into a response by matching its method string against a fixed list of
 * operation names and calling the one handler method for that name. The call can run on the
 * caller's thread, or on a new thread that runs an ActionTask built from this server, the request
 * and a response handler. Both invoke methods are final, so subclasses cannot change this routing.
 * The chosen handler's IOTResponse is returned unchanged, and null is returned when no name
 * matches.
 */
package com.jaltatia.tplink.appserver;

import app.task.ActionTask;

import com.jaltatia.iot.Base;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.messagebroker.MessageBroker;
import com.jaltatia.network.response.ResponseHandler;

/**
 * Declares no fields of its own, so any state a handler relies on lives in Base or in a subclass;
 * the MessageBroker is the only constructor input.
 */
public abstract class AbstractAppServer extends Base implements AppServer {

    /**
     * The broker goes straight to Base and nothing else is set up here, so a subclass needing
     * further setup must do it in its own constructor.
     */
    public AbstractAppServer(MessageBroker mb) {
        super(mb);
    }

    /**
     * Returns the fixed tag "tplink-appserver", the same literal AppServerRequestFactory passes to
     * its superclass constructor; keep the two identical if either changes.
     */
    @Override
    public String getModule() {
        return "tplink-appserver";
    }

    /**
     * Asynchronous entry: with a null handler the method returns at once and the request is not
     * run at all, since there would be nowhere to deliver a result.
     */
    @Override
    public final void invoke(IOTRequest request, ResponseHandler handler) {
        if (handler == null) {
            return;
        }
        // Each call starts a new thread rather than using a pool, and returns before the task
        // runs; the caller learns the outcome only through what the ActionTask does with the
        // handler. The last argument is passed as 0.
        new Thread(new ActionTask(this, request, handler, 0)).start();
    }

    /**
     * Synchronous entry: picks exactly one handler for the request's method name and returns its
     * response as is.
     */
    @Override
    public final IOTResponse invoke(IOTRequest request) {
        // Switching on a null String throws NullPointerException in Java, so a request without a
        // method name fails here; matching is exact and case-sensitive, so "Login" falls through
        // to default.
        String method = request.getMethod();
        IOTResponse response = null;

        // Example: a request whose getMethod() returns "refreshToken" matches one case, calls
        // refreshToken(request) once, breaks out, and that response is what the method returns.
        switch (method) {
            case "helloCloud": {
                response = helloCloud(request);
                break;
            }
            case "register": {
                response = register(request);
                break;
            }
            case "resendRegEmail": {
                response = resendRegEmail(request);
                break;
            }
            case "login": {
                response = login(request);
                break;
            }
            // Here the case label and the handler name differ: "checkMFACodeAndLogin" calls
            // loginMFACode, and further down "getAccountStatusAndUrl" calls
            // getCloudAccountStatusAndUrl.
            case "checkMFACodeAndLogin": {
                response = loginMFACode(request);
                break;
            }
            case "getEmailVC4TerminalMFA": {
                response = getEmailVC4TerminalMFA(request);
                break;
            }
            case "refreshToken": {
                response = refreshToken(request);
                break;
            }
            case "logout": {
                response = logout(request);
                break;
            }
            case "getCloudAccountStatus": {
                response = getCloudAccountStatus(request);
                break;
            }
            case "getAccountStatusAndUrl": {
                response = getCloudAccountStatusAndUrl(request);
                break;
            }
            case "getResetPasswordEmail": {
                response = getResetPasswordEmail(request);
                break;
            }
            case "modifyCloudPassword": {
                response = modifyCloudPassword(request);
                break;
            }
            case "updateAccountInfo": {
                response = updateAccountInfo(request);
                break;
            }
            case "getAccountInfo": {
                response = getAccountInfo(request);
                break;
            }
            case "changeEmail": {
                response = changeEmail(request);
                break;
            }
            case "getVerifyCode": {
                response = getVerifyCode(request);
                break;
            }
            case "checkVerifyCode": {
                response = checkVerifyCode(request);
                break;
            }
            case "registerWithVerifyCode": {
                response = registerWithVerifyCode(request);
                break;
            }
            case "resetPasswordWithVerifyCode": {
                response = resetPasswordWithVerifyCode(request);
                break;
            }
            case "changePhone": {
                response = changePhone(request);
                break;
            }
            case "checkPassword": {
                response = checkPassword(request);
                break;
            }
            case "getDeviceList": {
                response = getDeviceList(request);
                break;
            }
            case "getDeviceInfo": {
                response = getDeviceInfo(request);
                break;
            }
            case "setAlias": {
                response = setAlias(request);
                break;
            }
            case "unbindDevice": {
                response = unbindDevice(request);
                break;
            }
            case "addDeviceUser": {
                response = addDeviceUser(request);
                break;
            }
            case "removeDeviceUser": {
                response = removeDeviceUser(request);
                break;
            }
            case "transferDeviceOwnership": {
                response = transferDeviceOwnership(request);
                break;
            }
            case "getDeviceUserInfo": {
                response = getDeviceUserInfo(request);
                break;
            }
            // This name and "getLegalInfo" below have no dedicated handler; both are answered by
            // notSupported(request).
            case "getFwDownloadProgress": {
                response = notSupported(request);
                break;
            }
            case "getIntlFwList": {
                response = getIntlFwList(request);
                break;
            }
            case "getIntlFwVersions": {
                response = getIntlFwVersions(request);
                break;
            }
            case "passthrough": {
                response = passthrough(request);
                break;
            }
            case "getLegalInfo": {
                response = notSupported(request);
                break;
            }
            case "getNewestAppVersion": {
                response = getNewestAppVersion(request);
                break;
            }
            case "getAppVersions": {
                response = getAppVersions(request);
                break;
            }
            case "postPushInfo": {
                response = postPushInfo(request);
                break;
            }
            case "subscribeMsg": {
                response = subscribeMsg(request);
                break;
            }
            case "setBadge": {
                response = setBadge(request);
                break;
            }
            case "getSubscribeMsgType": {
                response = getSubscribeMsgType(request);
                break;
            }
            case "getNotice": {
                response = getNotice(request);
                break;
            }
            case "usePredict": {
                response = usePredict(request);
                break;
            }
            case "feedback": {
                response = feedback(request);
                break;
            }
            case "feedbackWithPic": {
                response = feedbackWithPic(request);
                break;
            }
            case "getWebServiceInfo": {
                response = getWebServiceInfo(request);
                break;
            }
            case "getDeviceConfigInfo": {
                response = getDeviceConfigInfo(request);
                break;
            }
            case "getAppConfigInfo": {
                response = getAppConfigInfo(request);
                break;
            }
            case "getAppServiceUrl": {
                response = getAppServiceUrl(request);
                break;
            }
            // The two URL lookups by id and by cloud user name go to separate handlers, although
            // the factory gives them the same request and response classes.
            case "getAppServiceUrlById": {
                response = getAppServiceUrlById(request);
                break;
            }
            case "getAppServiceUrlByCloudUserName": {
                response = getAppServiceUrlByCloudUserName(request);
                break;
            }
            case "uploadAppConfigInfo": {
                response = uploadAppConfigInfo(request);
                break;
            }
            case "uploadAccountAvatar": {
                response = uploadAccountAvatar(request);
                break;
            }
            case "uploadDeviceConfigInfo": {
                response = uploadDeviceConfigInfo(request);
                break;
            }
            case "uploadDeviceAvatar": {
                response = uploadDeviceAvatar(request);
                break;
            }
            // An unlisted method name leaves response null, so callers must treat a null result as
            // "not handled" rather than expect an exception.
            default: {
                break;
            }
        }
        return response;
    }
}
