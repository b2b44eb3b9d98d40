package com.jaltatia.camera;

public final class BuildConfig {
}
