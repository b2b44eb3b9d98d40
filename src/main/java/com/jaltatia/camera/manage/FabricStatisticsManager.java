/*
 * Lazily created singleton whose only state is a callback of an interface with no methods,
 * replaced on each setCallback call.
 */
package com.jaltatia.camera.manage;

public class FabricStatisticsManager {

    public static FabricStatisticsManager instance;

    public FabricStatisticsManagerCallback callback;

    public static FabricStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (FabricStatisticsManager.class) {
                if (instance == null) {
                    instance = new FabricStatisticsManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(FabricStatisticsManagerCallback callback) {
        this.callback = callback;
    }

    /**
     * Declares no methods, so any implementing object can be set as the callback.
     */
    public interface FabricStatisticsManagerCallback {

    }
}
