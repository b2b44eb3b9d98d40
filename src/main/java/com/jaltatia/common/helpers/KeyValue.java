/*
 * Pairs a string key with a value stored as Object. getValue casts it back to T unchecked, so a
 * wrong type only fails where the caller uses the result.
 */
package com.jaltatia.common.helpers;

public class KeyValue<T> {

    public String key;
    public Object value;

    public KeyValue() {
    }

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return (T) value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(T value) {
        this.value = value;
    }

}
