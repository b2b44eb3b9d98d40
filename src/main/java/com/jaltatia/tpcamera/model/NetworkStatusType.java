/*
 * Names three network states, each keeping its own name as a private string.
 */
package com.jaltatia.tpcamera.model;

public enum NetworkStatusType {
    AVAILABLE("AVAILABLE"),
    LOSING("LOSING"),
    LOST("LOST");

    private final String value;

    NetworkStatusType(String value) {
        this.value = value;
    }
}
