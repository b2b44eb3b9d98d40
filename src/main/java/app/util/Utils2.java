/*
 * Supplies a requireNonNull check that throws NullPointerException with the given message. It also
 * holds four shared static instances, each built once from a fixed integer argument when the class
 * is first loaded.
 */
package app.util;

import app.onboarding.CacheInitTask;

import resource.compat.ResourceCodec;

import pool.ListPool;

import tasks.TaskQueue;

public abstract class Utils2 {

    public static void requireNonNull(Object o, String errMsg) {
        if (o == null) {
            throw new NullPointerException(errMsg);
        }
    }

    public static final CacheInitTask primaryPool = new CacheInitTask(5);
    public static final TaskQueue secondaryPool = new TaskQueue(8);
    public static final ResourceCodec tertiaryPool = new ResourceCodec(9);
    public static final ListPool quaternaryPool = new ListPool(9);

}
