package com.jaltatia.tpcamera.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// if have Property annotation, means need set such as default value or column name
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Property {
    String column() default ""; //set column name
    String defaultValue() default ""; //set default value
}
