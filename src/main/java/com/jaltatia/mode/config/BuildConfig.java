package com.jaltatia.mode.config;

public final class BuildConfig {
}
