/*
 * Checks SdCardSettingActivity.parseCapacityMb alone: GB is multiplied by 1000, so 1.5GB gives
 * 1500; MB is kept as it is; an unknown unit gives 0.
 */
package com.jaltatia.skylight.feature.deviceSetting;

import static org.junit.Assert.assertEquals;

import com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity.SdCardSettingActivity;

import org.junit.Test;

/** The rules the settings screens hold apart from a camera. */
public class DeviceSettingRulesTest {

    @Test
    public void sdCardSizesAreReadInMegabytes() {
        assertEquals(1500f, SdCardSettingActivity.parseCapacityMb("1.5GB"), 0f);
        assertEquals(512f, SdCardSettingActivity.parseCapacityMb("512MB"), 0f);
        assertEquals(0f, SdCardSettingActivity.parseCapacityMb("8 T"), 0f);
    }
}
