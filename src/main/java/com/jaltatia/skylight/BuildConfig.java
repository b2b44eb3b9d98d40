package com.jaltatia.skylight;

public final class BuildConfig {
}
