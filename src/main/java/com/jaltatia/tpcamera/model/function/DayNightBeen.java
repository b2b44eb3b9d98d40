package com.jaltatia.tpcamera.model.function;

/**
 * Declares no fields of its own. Everything comes from BaseBeen.
 */
public class DayNightBeen extends BaseBeen {
}
