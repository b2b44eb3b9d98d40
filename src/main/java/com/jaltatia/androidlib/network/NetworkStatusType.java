/*
 * Lists three network states, each storing its own name as its value.
 */
package com.jaltatia.androidlib.network;

public enum NetworkStatusType {
    AVAILABLE("AVAILABLE"),
    LOSING("LOSING"),
    LOST("LOST");

    private final String value;

    NetworkStatusType(String value) {
        this.value = value;
    }
}
