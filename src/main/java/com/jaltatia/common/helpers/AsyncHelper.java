/*
 * Lets several threads record results and failures without extra locking. The constructor sets up
 * a synchronized list for the results and an atomic counter for the errors. Callers update these
 * public fields directly and read the totals through the getters.
 */
package com.jaltatia.common.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public class AsyncHelper {

    static {
        Logger.getLogger(AsyncHelper.class.getName());
    }

    public final List objects;

    public final AtomicInteger errorCount;

    public AsyncHelper() {
        this.objects = Collections.synchronizedList(new ArrayList());
        this.errorCount = new AtomicInteger();
    }

    public void setCountDownLatch(int totalCount) {
        CountDownLatch latch = new CountDownLatch(totalCount);
    }

    public int getErrorCount() {
        return this.errorCount.get();
    }

    public int getObjectSize() {
        return objects == null ? 0 : objects.size();
    }

    /**
     * Returns the live synchronized list rather than a copy; per Collections.synchronizedList, a
     * caller that iterates it must synchronize on the list.
     */
    public List<Object> getObjects() {
        return objects;
    }

}
