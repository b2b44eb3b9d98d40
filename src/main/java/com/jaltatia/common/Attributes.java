/*
 * Marker annotation with no members, kept at runtime so reflection can find it on methods, fields
 * or types.
 */
package com.jaltatia.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD, ElementType.FIELD, ElementType.TYPE })
public @interface Attributes {
}
