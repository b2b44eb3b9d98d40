/*
 * Seven public string constants, each a lowercase module name, for other code to reference.
 */
package com.jaltatia.tpcommon.model.smartlife.iot;

public class Module {

    public static final String SYSTEM = "system";
    public static final String LIGHTINGSERVICE = "lightingservice";
    public static final String CLOUD = "cloud";
    public static final String TIMESETTING = "timesetting";
    public static final String SCHEDULE = "schedule";
    public static final String SOFTAPONBOARDING = "softaponboarding";
    public static final String EMETER = "emeter";
}
