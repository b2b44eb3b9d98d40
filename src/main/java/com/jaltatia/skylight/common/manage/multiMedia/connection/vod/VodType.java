/*
 * Source-only marker for int VOD connection types such as 0, 16 and 256.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.vod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VodType {
}
