package com.jaltatia.factory;

public final class BuildConfig {
  
}
