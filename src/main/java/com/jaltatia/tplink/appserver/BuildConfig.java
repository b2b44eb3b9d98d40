package com.jaltatia.tplink.appserver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
