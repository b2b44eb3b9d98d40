/*
 * Declares no members, so it adds no behaviour of its own.
 */
package com.jaltatia.androidlib.security;

public class CryptUtils {

}
