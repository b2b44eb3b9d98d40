/*
 * Declares an empty class with no fields or methods.
 */
package com.jaltatia.skylight.common.db.helper;

public class DbTransformHelper {
}
