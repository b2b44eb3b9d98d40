/*
 * Declares DeviceRegistry as a public class with no fields, constructors or methods.
 */
package com.jaltatia.factory.device;

public class DeviceRegistry {

}
