package com.jaltatia.test;

/**
 * One camera of the test config; the config lists them, nothing reads their fields yet.
 */
public class TestDevice {
}
