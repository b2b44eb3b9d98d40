/*
 * A runtime-retained field annotation whose column element, empty by default, names a column for a
 * many-to-one link.
 */
package com.jaltatia.tpcamera.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Established column many-to-one relation
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ManyToOne{
    String column() default "";
}
