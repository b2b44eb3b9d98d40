/*
 * Static helpers shared by device screens. They fetch a device context and its camera modules
 * through the managers reached from AppContext.getUserContext(), and attach a new DeviceState to a
 * context. They also build small values: prefix-file-postfix strings, single-entry class maps,
 * unmodifiable map copies and request parameters made of a token plus an encoded command. No
 * method keeps state; each works only on its arguments and those managers.
 */
package app.device2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.tpcommon.tpclient.TPDeviceResponse;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Declared abstract so the class cannot be instantiated and is reached only through its static
 * methods.
 */
public abstract class DeviceHelper {
    public static View inflateView(ViewGroup parent, int resId, ViewGroup root, boolean attachToRoot) {
        // The parent only supplies the Context for the inflater. The view is attached to root only
        // when attachToRoot is true, and is otherwise just parented for layout params.
        return LayoutInflater.from(parent.getContext()).inflate(resId, root, attachToRoot);
    }

    public static DeviceContextImpl getDeviceContext(String deviceID) {
        return DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceID);
    }

    public static CameraModules getCameraModules(DeviceContextImpl deviceContext) {
        return LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
    }

    public static DeviceState createDeviceState(DeviceContextImpl deviceContext) {
        DeviceState deviceState = new DeviceState();
        // The same instance is set on the context and returned, so the caller fills in the state
        // it has just attached.
        deviceContext.setDeviceState(deviceState);
        return deviceState;
    }

    public static String joinWithFile(File file, String prefix, String postfix) {
        StringBuilder builder = new StringBuilder(prefix);
        // Appending a File uses its toString, which is the path as given. For example, prefix
        // "a/", file "x.png" and postfix "?v" give "a/x.png?v".
        builder.append(file);
        builder.append(postfix);
        return builder.toString();
    }

    public static HashMap createClassMap(Class classReference, Object entry) {
        HashMap<Class, Object> map = new HashMap<>();
        map.put(classReference, entry);
        return map;
    }

    public static Map unmodifiableCopy(HashMap map) {
        // The map is copied first so later changes to the argument do not show through the
        // returned view. Writes to the returned map throw UnsupportedOperationException.
        HashMap hashMap = new HashMap(map);
        return Collections.unmodifiableMap(hashMap);
    }

    public static void putIntPair(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        // Both values are autoboxed to Integer. If firstKey equals secondKey, secondValue
        // overwrites firstValue.
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    public static void putDeviceParams(DeviceContext ctx, Map map, String tokenKey, LinkieCameraCommand command, String requestKey) {
        map.put(tokenKey, ctx.getDeviceToken());
        // The command is serialized to JSON and then base64-encoded, so the map holds the token
        // under tokenKey and the encoded request under requestKey.
        String req = JsonUtils.toJson(command);
        String ret = Utils.base64Encode(req);
        map.put(requestKey, ret);
    }

    public static void copyResponseStatus(TPDeviceResponse tpResp, IOTResponse iotResp) {
        iotResp.setErrorCode(tpResp.getCloudResponse().getErrorCode());
        iotResp.setStatus(tpResp.getCloudResponse().getStatus());
        iotResp.setMsg(tpResp.getCloudResponse().getMsg());
    }

    public static void appendAndLog(StringBuilder sb, String mac, String event, String tag) {
        sb.append(mac);
        sb.append(event);
        // The builder is appended to, not cleared, so the logged text is whatever the caller's
        // builder already held, followed by mac and event.
        Log.logDebug(tag, sb.toString());
    }

    public static void nameThread(AtomicInteger atom, StringBuilder sb, Thread thread) {
        // incrementAndGet makes the first suffix 1, so "worker-" becomes "worker-1". The builder
        // keeps that number: reusing it when the counter is at 2 would give "worker-12".
        sb.append(atom.incrementAndGet());
        thread.setName(sb.toString());
    }
}
