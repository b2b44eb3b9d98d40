/*
 * Entity whose text and header accessors both always return null.
 */
package com.jaltatia.network.transport.http;

import java.util.Map;

public class TextEntity {
	public String getText() {
        return null;
    }
	
	public Map<String, String> getHeaders() {
        return null;
    }
}
