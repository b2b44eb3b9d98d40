package com.jaltatia.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
