/*
 * Unit tests run against the JsonUtils gson directly: one checks how a request is written and how
 * blank input is read, the other registers a ColumnFilter deserializer and reads three filter
 * shapes through it.
 */
package com.jaltatia.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltatia.common.listing.ColumnFilter;
import com.jaltatia.common.listing.Operation;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;

import java.util.Arrays;

import org.junit.Test;

/**
 * The shared gson: what it writes, what it refuses to read, and adapters registered at start.
 */
public class JsonUtilsTest {

    @Test
    public void writesWithoutNullsOrHtmlEscapesAndReadsBlankAsNothing() {
        SetTimeZoneRequest request = new SetTimeZoneRequest();
        request.setArea("<Europe/Paris>");
        // The angle brackets stay literal, so HTML escaping is off, and the output holds only
        // area, so fields left null are not written.
        assertEquals("{\"area\":\"<Europe/Paris>\"}", JsonUtils.toJson(request));
        assertNull(JsonUtils.toJson(null));
        assertNull(JsonUtils.fromJson(SetTimeZoneRequest.class, "  "));
    }

    @Test
    public void registeredDeserializerTypesFilterValues() {
        // Registration happens inside the test before any ColumnFilter is parsed, so the three
        // reads below go through ColumnFilterDeserializer.
        JsonUtils.registerTypeAdapter(ColumnFilter.class, ColumnFilter.ColumnFilterDeserializer.class);

        ColumnFilter text = JsonUtils.fromJson(ColumnFilter.class, "{\"key\":\"alias\",\"value\":\"cam\",\"operation\":\"EQ\"}");
        assertEquals("alias", text.getKey());
        // A filter with no type in its JSON is read as string.
        assertEquals("string", text.getType());
        assertEquals("cam", text.getValue());
        assertEquals(Operation.EQ, text.getOperation());

        ColumnFilter number = JsonUtils.fromJson(ColumnFilter.class,
                "{\"key\":\"n\",\"type\":\"long\",\"value\":\"42\",\"operation\":\"GE\"}");
        assertEquals(42L, number.getValue());

        ColumnFilter list = JsonUtils.fromJson(ColumnFilter.class,
                "{\"key\":\"ids\",\"type\":\"integer\",\"value\":[1,2],\"operation\":\"EQ\"}");
        // A JSON array keeps gson's double numbers, 1.0 and 2.0, while the type stays integer.
        assertEquals(Arrays.asList(1.0, 2.0), list.getValue());
        assertEquals("integer", list.getType());
    }
}
