/*
 * Holds two source-retained marker annotations for inbound and outbound directions; neither
 * declares any members.
 */
package com.jaltatia.skylight.feature.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Direction {

    @Retention(RetentionPolicy.SOURCE)
    public @interface InDirection {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OutDirection {
    }
}
