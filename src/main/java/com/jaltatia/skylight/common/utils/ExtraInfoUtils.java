/*
 * An empty class that declares the type only, with no fields or methods.
 */
package com.jaltatia.skylight.common.utils;

public class ExtraInfoUtils {
}
