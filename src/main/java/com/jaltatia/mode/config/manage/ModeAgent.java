/*
 * Holds only ActiveModeActionCallback, a nested interface declaring no methods.
 */
package com.jaltatia.mode.config.manage;

public class ModeAgent {

    public interface ActiveModeActionCallback {
    }

}
