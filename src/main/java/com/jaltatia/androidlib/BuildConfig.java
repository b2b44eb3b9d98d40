package com.jaltatia.androidlib;

public final class BuildConfig {
}
