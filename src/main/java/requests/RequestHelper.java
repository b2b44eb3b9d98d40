package requests;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.jaltatia.camera.common.api.CommonCameraUtils;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.camera.linkie.api.LinkieCameraUtils;
import com.jaltatia.camera.linkie.api.LinkieCommand;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.tplink.appserver.internal.AppServerHttpClient;

import java.util.List;
import java.util.Map;

/**
 * Small steps that many classes repeat: building a request for the signed-in user, wrapping and
 * sending a camera command, marking a response as failed, logging a failed response, and joining
 * strings.
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    /** The request, sent as the signed-in user. */
    public static IOTRequest build(IOTRequest.RequestBuilder builder) {
        return builder.withUserContext(AppContext.getUserContext()).build();
    }

    public static IOTRequest buildRequest(IOTRequest.RequestBuilder builder) {
        return build(builder);
    }

    public static IOTRequest buildWithUserContext(IOTRequest.RequestBuilder builder) {
        return build(builder);
    }

    public static IOTRequest prepareRequest(IOTRequest.RequestBuilder builder) {
        return build(builder);
    }

    /** Gives an app-server call the id and the context of the request that it serves. */
    public static <T> AppServerHttpClient.Builder<T> applyRequestOptions(IOTRequest request, AppServerHttpClient.Builder<T> builder, IOTRequest context) {
        return builder.requestId(request.getRequestId()).context(context);
    }

    /** The base URL and the path with exactly one '/' between them. */
    public static String join(String baseUrl, String path) {
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    /** The cloud envelope of a camera command. */
    public static LinkieCommand createCommand(LinkieCameraCommand command) {
        LinkieCommand linkieCommand = new LinkieCommand();
        linkieCommand.setContent(command);
        return linkieCommand;
    }

    public static LinkieCommand createLinkieCommand(LinkieCameraCommand command) {
        return createCommand(command);
    }

    public static LinkieCommand toLinkieCommand(LinkieCameraCommand command) {
        return createCommand(command);
    }

    public static LinkieCommand wrapCommand(LinkieCameraCommand command) {
        return createCommand(command);
    }

    public static LinkieCommand newLinkieCommand(LinkieCameraCommand command) {
        return createCommand(command);
    }

    /**
     * Sends a camera command: on the local network as the form parameters, else through the cloud
     * as the envelope. Gives the TPDeviceResponse.
     */
    public static Object send(Map params, IOTRequest request, LinkieCommand command) {
        return LinkieCameraUtils.getClient(request, CommonCameraUtils.convertToStringForLocal(params), command).send();
    }

    public static Object sendCommand(Map params, IOTRequest request, LinkieCommand command) {
        return send(params, request, command);
    }

    public static Object sendLocal(Map params, IOTRequest request, LinkieCommand command) {
        return send(params, request, command);
    }

    public static Object sendLocalRequest(Map params, IOTRequest request, LinkieCommand command) {
        return send(params, request, command);
    }

    public static Object sendRequest(Map params, IOTRequest request, LinkieCommand command) {
        return send(params, request, command);
    }

    /** Marks the response as failed with this status, code and message. */
    public static void setError(IOTResponse response, IOTResponseStatus status, int code, String msg) {
        response.setStatus(status);
        response.setErrorCode(code);
        response.setMsg(msg);
    }

    public static void applyError(IOTResponse response, IOTResponseStatus status, int code, String msg) {
        setError(response, status, code, msg);
    }

    public static void setErrorResponse(IOTResponse response, IOTResponseStatus status, int code, String msg) {
        setError(response, status, code, msg);
    }

    public static void setErrorStatus(IOTResponse response, IOTResponseStatus status, int code, String msg) {
        setError(response, status, code, msg);
    }

    public static void setFailure(IOTResponse response, IOTResponseStatus status, int code, String msg) {
        setError(response, status, code, msg);
    }

    public static void setResponseError(IOTResponse response, IOTResponseStatus status, int code, String msg) {
        setError(response, status, code, msg);
    }

    /** Logs under tag the text begun in builder, followed by the response's message. */
    public static void logResponse(IOTResponse response, StringBuilder builder, String tag) {
        Log.logError(tag, builder.append(response.getMsg()).toString());
    }

    public static void logFailure(IOTResponse response, StringBuilder builder, String tag) {
        logResponse(response, builder, tag);
    }

    public static void logRequestError(IOTResponse response, StringBuilder builder, String tag) {
        logResponse(response, builder, tag);
    }

    public static void logResponseError(IOTResponse response, StringBuilder builder, String tag) {
        logResponse(response, builder, tag);
    }

    /** builder, then first, then second, as a string. */
    public static String appendToString(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendAndBuild(StringBuilder builder, Object first, Object second) {
        return appendToString(builder, first, second);
    }

    public static String buildString(StringBuilder builder, Object first, Object second) {
        return appendToString(builder, first, second);
    }

    /** The prefix, then value: concat(5, "0") is "05". */
    public static String concat(Object value, String prefix) {
        return prefix + value;
    }

    /** The two strings joined in order (a device avatar's file name: timestamp, then name). */
    public static String concatTwo(String first, String second) {
        return first + second;
    }

    /** The three strings joined in order (timestamp, name, ".png"). */
    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder builderWrapping(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder concatWithSeparator(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    /** The item count places from the end: 1 gives the last. */
    public static Object getFromEnd(List list, int count) {
        return list.get(list.size() - count);
    }

    /** Sets the toolbar's back icon and finds the step fragment that the activity holds under tag. */
    public static Fragment findFragmentWithNavigationIcon(Toolbar toolbar, int iconRes, FragmentActivity activity, String tag) {
        toolbar.setNavigationIcon(iconRes);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
