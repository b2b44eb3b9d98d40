package com.jaltatia.tpcommon;

public final class BuildConfig {
}
