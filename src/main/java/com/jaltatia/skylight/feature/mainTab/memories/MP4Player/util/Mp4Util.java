package com.jaltatia.skylight.feature.mainTab.memories.MP4Player.util;

/**
 * Declares no members, so it holds no state or behaviour.
 */
public class Mp4Util {
}
