/*
 * Keeps a process-wide map from string keys to executor services and reports their state.
 * getExecutor registers a service under a key on first use and returns whatever is registered
 * there. getStats walks the same map to build one ExecutorServiceStats per service plus a running
 * total.
 */
package com.jaltatia.common.threadpools;

import com.jaltatia.common.logging.SDKLogger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    public static final SDKLogger logger = SDKLogger.getInstance(ExecutorFactory.class.getName());
    public static final ConcurrentHashMap<String, ExecutorService> services;

    static {
        services = new ConcurrentHashMap<String, ExecutorService>();
    }

    /**
     * Returns the service registered under key, registering the given one (so getStats reports
     * it) when the key is new.
     */
    public static ExecutorService getExecutor(String key, ExecutorService service)
    {
        // putIfAbsent lets the first registration win even under concurrent calls; a later service
        // with the same key is not stored, and the caller gets the earlier one.
        ExecutorService registered = services.putIfAbsent( key, service );
        return registered == null ? service : registered;
    }

    public static ExecutorFactoryStats getStats()
    {
        ExecutorFactoryStats stats = new ExecutorFactoryStats();

        // With no services registered, the loop never runs, and serviceStats and total both stay
        // null.
        for (String key : services.keySet())
        {
            ExecutorService service = ExecutorFactory.services.get( key );
            if ( stats.serviceStats == null )
                stats.serviceStats = new ArrayList <ExecutorServiceStats>();

            ExecutorServiceStats ess = new ExecutorServiceStats();

            ess.key = key;
            // Only ThreadPoolExecutor exposes pool counters; other services get just key and class
            // name, so their counters stay zero and add nothing to the total.
            if ( service instanceof ThreadPoolExecutor )
            {
                ThreadPoolExecutor tpe = (ThreadPoolExecutor) service;

                tpe.isTerminated();
                tpe.isShutdown();

                ess.activeCount = tpe.getActiveCount();

                ess.completedTaskCount = tpe.getCompletedTaskCount();

                ess.corePoolSize = tpe.getCorePoolSize();

                // Keep-alive is converted to whole seconds, so 500 ms shows as 0.
                ess.keepAliveTime = tpe.getKeepAliveTime( TimeUnit.SECONDS );

                ess.largestPoolSize = tpe.getLargestPoolSize();

                ess.maximumPoolSize = tpe.getMaximumPoolSize();

                ess.taskCount = tpe.getTaskCount();

                ess.clz = tpe.getClass().getCanonicalName();
            }
            else
            {
                ess.clz = service.getClass().getCanonicalName();
            }

            stats.serviceStats.add( ess );

            if ( stats.total == null )
                stats.total = new ExecutorServiceStats();

            // The total sums only the active, completed and task counts; its other fields keep
            // their defaults.
            stats.total.activeCount += ess.getActiveCount();

            stats.total.completedTaskCount += ess.getCompletedTaskCount();

            stats.total.taskCount += ess.getTaskCount();
        }

        return stats;
    }
}
