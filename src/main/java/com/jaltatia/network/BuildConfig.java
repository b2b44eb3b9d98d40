package com.jaltatia.network;

public final class BuildConfig {
}
