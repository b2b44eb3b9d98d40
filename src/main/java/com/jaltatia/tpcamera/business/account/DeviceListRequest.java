package com.jaltatia.tpcamera.business.account;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;

/**
 * The account's camera list and the cloud's e-mails about the account. The session token is the
 * one that the last login stored.
 */
public class DeviceListRequest {

    private static String request(String method, JSONObject params) {
        JSONObject request = new JSONObject();
        request.put("method", method);
        request.put("params", params);
        return request.toJSONString();
    }

    private static String withToken(String url) {
        return url + "?token=" + TpCameraApplication.getLocalPref().getToken();
    }

    /** Asks again for the activation e-mail of the address that registered last. */
    public static String getRequestParams() {
        JSONObject params = new JSONObject();
        params.put("email", TpCameraApplication.getLocalPref().getEmail());
        return request("resendRegEmail", params);
    }

    /** The cameras of the account; all asks for every field of each. */
    public void fetchDeviceList(String url, String account, boolean all, ApiCallback callback) {
        JSONObject params = new JSONObject();
        params.put("cloudUserName", account);
        params.put("allInfo", all);
        AccountApi.request(withToken(url), request("getDeviceList", params), callback, null);
    }

    /** One camera's entry from the server of its region. */
    public void fetchDeviceInfo(String url, String account, String token, String deviceId, boolean all, ApiCallback callback) {
        JSONObject params = new JSONObject();
        params.put("cloudUserName", account);
        params.put("deviceId", deviceId);
        params.put("allInfo", all);
        AccountApi.request(url + "?token=" + token, request("getDeviceInfo", params), callback, null);
    }

    /** Mails one of the documents (PrivacyPolicy, TermsOfUse) to the address. */
    public void sendResendEmail(String url, String email, String documentType, ApiCallback callback) {
        JSONObject params = new JSONObject();
        params.put("email", email);
        params.put("documentType", documentType);
        AccountApi.request(url, request("sendDocumentEmail", params), callback, null);
    }
}
