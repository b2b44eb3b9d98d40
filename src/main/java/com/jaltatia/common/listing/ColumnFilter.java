/*
 * Describes one column condition for a listing query: a column key, an Operation, a value and a
 * type name for that value. setValue infers the type name from the value's runtime class. The
 * nested deserializer goes the other way, reading the "type" member of a JSON object to turn a
 * textual value into a typed Java value. Because setValue overwrites the type, code that needs a
 * different type name must call setType after setValue, as the deserializer does for arrays and
 * "object".
 */
package com.jaltatia.common.listing;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * T only shapes getValue and setValue; the value is held as Object, so getValue casts unchecked.
 */
public class ColumnFilter<T> implements Filter {

    public final static SDKLogger logger = SDKLogger.getInstance(ColumnFilter.class.getName());

    public String key;
    public Operation operation;

    public Object value;
    public String type;

    public ColumnFilter() {
    }

    /**
     * Always targets the "updatedOn" column; the type becomes "datetime" for a Date and null for a
     * null date.
     */
    public ColumnFilter(Date val, Operation op) {
        this.key = "updatedOn";
        this.value = val;
        this.operation = op;
        this.type = typeNameOf(val);
    }

    /**
     * Null gives null, and any class not listed falls back to "string". For example, 5L gives
     * "long", new Date() gives "datetime", and a List or a Short gives "string".
     */
    public static String typeNameOf(Object obj) {
        if (obj == null) return null;

        String type = "string";
        if (obj instanceof String) {
            type = "string";
        } else if (obj instanceof Integer) {
            type = "integer";
        } else if (obj instanceof Long) {
            type = "long";
        } else if (obj instanceof Float) {
            type = "float";
        } else if (obj instanceof Double) {
            type = "double";
        } else if (obj instanceof Date) {
            type = "datetime";
        } else if (obj instanceof Boolean) {
            type = "boolean";
        }
        return type;
    }

    public String getKey() {
        return key;
    }

    public Operation getOperation() {
        return operation;
    }

    public String getType() {
        return type;
    }

    public T getValue() {
        return (T) this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Also resets type from the value, so setting null clears type to null as well.
     */
    public void setValue(T value) {
        String valueType = typeNameOf(value);
        this.value = value;
        this.type = valueType;
    }

    /**
     * Builds a ColumnFilter from a JSON object with the members key, type, value and operation.
     */
    public static final class ColumnFilterDeserializer implements JsonDeserializer {

        @Override
        public final Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
            // Non-object input throws IllegalStateException.
            final JsonObject jsonObject = json.getAsJsonObject();
            // Presence checks use this key set: a missing key gives null and a missing type
            // defaults to "string". The key and type members must be JSON primitives, or
            // getAsString throws.
            final Set<String> members = jsonObject.keySet();

            // key
            final String key = members.contains("key") ? jsonObject.get("key").getAsString() : null;

            // type
            final String type = members.contains("type") ? jsonObject.get("type").getAsString() : "string";

            // value
            JsonElement valObj = null;
            if (members.contains("value")) {
                valObj = jsonObject.get("value");
            }

            ColumnFilter filter = new ColumnFilter();

            // an array value is kept as a list with the declared type
            if (valObj instanceof JsonArray) {
                JsonArray jarray = valObj.getAsJsonArray();
                // Gson decodes the elements as default Java types, so JSON numbers become Doubles.
                // For example, [1,2] gives [1.0, 2.0] even when the type is "integer". setValue
                // would mark a List as "string", so the declared type is restored right after it.
                List classArray = JsonUtils.gson.fromJson(jarray, List.class);
                filter.setValue(classArray);
                filter.setType(type);
            } else {
                // Scalars are read as text, so a JSON number 42 arrives as "42". A missing value
                // stays null, which the numeric parsers reject with an exception and "boolean"
                // turns into false. The value must be a JSON primitive, because getAsString throws
                // on an object.
                String value = null;
                if (members.contains("value")) {
                    value = jsonObject.get("value").getAsString();
                }
                switch (type) {
                    case "string":
                        filter.setValue(value);
                        break;
                    case "integer":
                        // For example, "42" gives Integer 42 with type "integer", while "4.2"
                        // throws NumberFormatException.
                        filter.setValue(Integer.parseInt(value));
                        break;
                    case "long":
                        filter.setValue(Long.parseLong(value));
                        break;
                    case "float":
                        filter.setValue(Float.parseFloat(value));
                        break;
                    case "double":
                        filter.setValue(Double.parseDouble(value));
                        break;
                    case "boolean":
                        // Only "true", in any case, gives true; for example, "yes" gives false.
                        filter.setValue(Boolean.parseBoolean(value));
                        break;
                    // Both "date" and "datetime" parse with Utils.dateFormat, and setValue records
                    // "datetime" for either, so "date" does not survive a round trip.
                    case "date":
                    // On ParseException the error is logged and a JsonParseException is thrown.
                    case "datetime":
                        try {
                            filter.setValue(Utils.dateFormat.parse(value));
                        } catch (ParseException e) {
                            logger.logErrorWithCause(e.getMessage(), e);
                            throw new JsonParseException(e.getMessage(), e);
                        }
                        break;
                    case "object":
                        // setValue marks a String as "string", so the type is set back to "object"
                        // afterwards.
                        filter.setValue(value);
                        filter.setType(type);
                        break;
                    // An unknown type leaves both the value and the type null.
                    default:
                        break;
                }
            }

            // operation
            String operation = jsonObject.get("operation").getAsString();

            filter.setKey(key);
            // The operation member is required, and valueOf needs the exact constant name: "GE"
            // works, while "ge" throws IllegalArgumentException.
            filter.setOperation(Operation.valueOf(operation));

            return filter;
        }
    }
}
