/*
 * Declares an empty final class with no fields or methods.
 */
package com.jaltatia.skylight.feature.play.download;

public final class GlideApp {
}
