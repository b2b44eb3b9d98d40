package com.jaltatia.tpcamera.model.function;

/**
 * Declares no fields of its own. Everything comes from OptsBaseBeen.
 */
public class DayNightBeen extends OptsBaseBeen {
}
