/*
 * Holds one process-wide cached thread pool plus a settable per-instance executor field.
 */
package eventbus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorSettings
{
	public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
	public ExecutorService executor;
}
