/*
 * Source-only marker annotation, used here on the media type parameter of isSupported.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MediaType {
}
