/*
 * Central Gson setup for the program. A static block configures two builders with HTML escaping
 * and inner-class serialization turned off, and the public gson field holds the Gson built from
 * the first one. Each register method adds an adapter to both builders and then rebuilds gson.
 * Code must therefore read JsonUtils.gson at each use rather than cache it, or it will miss later
 * registrations. Registration is synchronized on the class, while the conversion helpers read gson
 * without locking.
 */
package com.jaltatia.common.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.jaltatia.camera.manage.device.DeviceSaveVO;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Level;

public class JsonUtils {

    public final static SDKLogger logger = SDKLogger.getInstance(JsonUtils.class.getName());

    public static final GsonBuilder gsonBuilder;
    public static final GsonBuilder plainGsonBuilder;

    /**
     * Replaced on every registration because a built Gson does not change when its builder does.
     */
    public static Gson gson;

    public static final JsonParser jsonParser;

    /**
     * serialize the obj
     *
     * @param obj
     * @return
     */
    public static String toJson(Object obj) {
        // A null result means either a null input or a failure that was logged here; Errors are
        // caught as well as Exceptions, so neither reaches the caller.
        try {
            if (obj == null) {
                return null;
            }
            // A JsonElement is written through its own toString, which is its compact JSON form,
            // and Gson adapters are not used.
            if (obj instanceof JsonElement) {
                return obj.toString();
            }
            return gson.toJson(obj);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        } catch (Error e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }

    public static <T> T fromJson(Class<T> klass, String jsonData) {
        // Blank input, as judged by Utils.isBlank, gives null. Otherwise malformed JSON raises
        // Gson's unchecked syntax exception, which is not caught here. For example,
        // {"from":0,"pageSize":20} with Paginator.class gives from 0 and pageSize 20.
        if (Utils.isBlank(jsonData)) {
            return null;
        }
        return gson.fromJson(jsonData, klass);
    }

    /**
     * From Json
     *
     * @param elem  JsonObject
     * @param klass Class<T>
     * @return Object
     */
    public static <T> T fromJsonElement(JsonObject elem, Class<T> klass) {
        // Only a null class is short-circuited; any adapters registered for klass apply during the
        // conversion.
        if (klass == null) {
            return null;
        }
        return gson.fromJson(elem, klass);
    }

    public static JsonObject parseJsonElement(String jsonData) {
        if (Utils.isBlank(jsonData)) {
            return null;
        }
        JsonElement element = jsonParser.parseString(jsonData);
        // Throws IllegalStateException when the root is not an object; for example, "[1,2]" parses
        // but cannot be returned.
        return element.getAsJsonObject();
    }

    /**
     * Expects a top-level JSON array and maps each element to DeviceSaveVO through the current
     * gson, so registered adapters apply. A non-array root throws IllegalStateException, and the
     * list keeps the array's order.
     */
    public static ArrayList parseDeviceList(String json) {
        ArrayList<DeviceSaveVO> deviceVOList = new ArrayList<>();
        // This local parser shadows the shared static one for this method only.
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parseString(json);
        JsonArray devList = jsonElement.getAsJsonArray();
        for (JsonElement el : devList) {
            DeviceSaveVO deviceSaveVO = gson.fromJson(el, DeviceSaveVO.class);
            deviceVOList.add(deviceSaveVO);
        }
        return deviceVOList;
    }

    /**
     * Instantiates the adapter class and registers it for the given class on both builders.
     *
     * @param clazz
     * @param adapter the new type adapter
     */
    public static synchronized void registerTypeAdapter(Class clazz, Class adapter) {
        try {
            if (JsonDeserializer.class.isAssignableFrom(adapter)) {
                JsonDeserializer typeAdapter = (JsonDeserializer) adapter.newInstance();
                registerDeserializer(clazz, typeAdapter);
            } else if (JsonSerializer.class.isAssignableFrom(adapter)) {
                JsonSerializer typeAdapter = (JsonSerializer) adapter.newInstance();
                registerSerializer(clazz, typeAdapter);
            } else if (TypeAdapter.class.isAssignableFrom(adapter)) {
                // In this branch the new instance is registered on both builders directly.
                Object typeAdapter = adapter.newInstance();
                gsonBuilder.registerTypeAdapter(clazz, typeAdapter);
                gson = gsonBuilder.create();
                plainGsonBuilder.registerTypeAdapter(clazz, typeAdapter);
                plainGsonBuilder.create();
            } else {
                throw new IllegalArgumentException("JsonAdapter Registration: "
                        + adapter.getName()
                        + " is ignored because it is not a JsonAdapter");
            }

            // Reached only when one of the three branches registered the adapter.
            logger.logFine("JsonAdapter Registration: " + adapter.getName()
                    + " registered to " + clazz.getName());

        } catch (InstantiationException ex) {
            logger.logErrorWithCause("JsonAdapter Registration: " + adapter.getName()
                    + " is ignored because unable to instantiate it", ex);
        } catch (IllegalAccessException ex) {
            logger.logErrorWithCause("JsonAdapter Registration: " + adapter.getName()
                    + " is ignored because unable to access it", ex);
        } catch (Exception ex) {
            logger.logErrorWithCause("failed to registerTypeAdapter", ex);
        }
    }

    public static synchronized void clearTypeAdapter(Class clazz) {
        gsonBuilder.registerTypeAdapter(clazz, null);
        gson = gsonBuilder.create();
        plainGsonBuilder.registerTypeAdapter(clazz, null);
        plainGsonBuilder.create();
    }

    /**
     * append serialize adapter to class T
     *
     * @param klass
     * @param adapter the new type adapter
     */
    public static synchronized void registerSerializer(Class klass, JsonSerializer adapter) {
        gsonBuilder.registerTypeAdapter(klass, adapter);
        gson = gsonBuilder.create();
        plainGsonBuilder.registerTypeAdapter(klass, adapter);
        plainGsonBuilder.create();
    }

    /**
     * append deserialize adapter to class T
     *
     * @param klass
     * @param adapter the new type adapter
     */
    public static synchronized void registerDeserializer(Class klass, JsonDeserializer adapter) {
        gsonBuilder.registerTypeAdapter(klass, adapter);
        gson = gsonBuilder.create();
        plainGsonBuilder.registerTypeAdapter(klass, adapter);

        FieldNamingPolicy errorStrategy = FieldNamingPolicy.LOWER_CASE_WITH_DASHES;
        Objects.requireNonNull(errorStrategy);
        plainGsonBuilder.setFieldNamingPolicy(errorStrategy);
        plainGsonBuilder.create();
    }

    static {
        // Runs once when the class loads, before any method here can be called, so gson and
        // jsonParser are never null for callers. disableHtmlEscaping writes characters such as <,
        // > and & literally instead of as unicode escapes.
        gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();

        plainGsonBuilder = new GsonBuilder();
        plainGsonBuilder.disableHtmlEscaping();
        // Fields whose type is a non-static inner class are left out of the output.
        gsonBuilder.disableInnerClassSerialization();
        plainGsonBuilder.disableInnerClassSerialization();
        gson = gsonBuilder.create();
        plainGsonBuilder.create();

        jsonParser = new JsonParser();
    }
}
