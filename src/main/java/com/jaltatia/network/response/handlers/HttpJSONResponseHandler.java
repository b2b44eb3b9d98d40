/*
 * Sends an HttpResponse, given as the first vararg, to one of three abstract callbacks. The choice
 * depends on the transport exception, the status code and the first character of the body. An
 * exception goes to onException and skips the status checks. A non-200 code ends in onError once
 * any body parse finishes. A 200 reaches onSuccess for object bodies and for bodies that are null
 * or not JSON. The request id is only stored and returned.
 */
package com.jaltatia.network.response.handlers;

import com.google.gson.JsonParser;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.network.response.ResponseHandler;
import com.jaltatia.network.transport.http.HttpResponse;

public abstract class HttpJSONResponseHandler implements ResponseHandler {
    public String requestId;

    public String getRequestId() {
        return requestId;
    }

    @Override
    public final void handle(Object... responseObj) {
        // The first argument must be an HttpResponse: another type throws ClassCastException, and
        // an empty call throws ArrayIndexOutOfBoundsException.
        HttpResponse httpResponse = (HttpResponse) responseObj[0];

        if (httpResponse.getException() != null) {
            onException();
            return;
        }

        String responseString = httpResponse.getData();
        // Only exactly 200 counts as success here, so 201 or 204 go to the error branch even
        // though HttpClient reads their bodies from the normal stream.
        if (httpResponse.getResponseCode() != 200) {
            if (responseString != null && responseString.startsWith("{")) {
                JsonUtils.parseJsonElement(responseString);
                onError();
            } else if (responseString != null && responseString.startsWith("[")) {
                // array bodies are parsed, then the error callback follows
                if (!Utils.isBlank(responseString)) {
                    JsonParser.parseString(responseString).getAsJsonArray();
                }
                onError();
            } else {
                onError();
            }
        } else if (responseString != null && responseString.startsWith("{")) {
            // Example: status 200 with body {"ok":1} starts with '{' and ends in onSuccess, while
            // a null body fails both prefix tests and reaches onSuccess in the last branch.
            JsonUtils.parseJsonElement(responseString);
            onSuccess();
        } else if (responseString != null && responseString.startsWith("[")) {
            // array bodies are only parsed, no callback follows
            if (!Utils.isBlank(responseString)) {
                JsonParser.parseString(responseString).getAsJsonArray();
            }
        } else {
            onSuccess();
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public abstract void onException();

    public abstract void onError();

    public abstract void onSuccess();
}
