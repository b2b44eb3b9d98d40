/*
 * Name/value pair for one text form field. HttpMultipartClientForPicFeedback writes the name
 * inside quotes and the value verbatim, without escaping either.
 */
package com.jaltatia.network.transport.http;

public class NormalEntity {
    public String name;
    public String value;

    public NormalEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
