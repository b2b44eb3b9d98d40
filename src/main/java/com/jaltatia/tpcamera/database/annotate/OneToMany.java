/*
 * A runtime-retained field annotation; manyColumn has no default, so every use must name it.
 */
package com.jaltatia.tpcamera.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Established column one-to-many relation
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface OneToMany {
    String manyColumn();
}
