/*
 * Declares only an empty nested listener interface, with no fields or methods.
 */
package com.jaltatia.skylight.common.manage.multiMedia.encoder;

public class NalUnitReader {
    public interface NalUnitReadListener {
    }
}
