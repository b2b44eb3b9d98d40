/*
 * Result of ExecutorFactory.getStats: per-service entries plus summed counts, both null when no
 * service is registered.
 */
package com.jaltatia.common.threadpools;

import java.util.ArrayList;
import java.util.List;

public class ExecutorFactoryStats {
    public ArrayList <ExecutorServiceStats> serviceStats;
    public ExecutorServiceStats total;

    public List <ExecutorServiceStats> getServiceStats() {
        return serviceStats;
    }

    public ExecutorServiceStats getTotal() { return total; }
}
