/*
 * Declares no fields or methods, so instances carry no event data.
 */
package com.jaltatia.androidlib.network;

public class NetworkEvent {
}
