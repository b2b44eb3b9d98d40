/*
 * Runs a daemon loop that takes the next entry from TimeoutQueue.awaitTimeout while holding the
 * AsyncTimeout class lock, then calls timedOut on it after the lock is released. When awaitTimeout
 * returns AsyncTimeout.head itself, the loop sets head to null and the thread exits.
 */
package app.buffer.io;

public final class WatchdogThread extends Thread {
    public WatchdogThread() {
        super("Okio Watchdog");
        // As a daemon, this thread does not by itself keep the JVM running.
        setDaemon(true);
    }

    @Override
    public final void run() {
        while (true) {
            try {
                AsyncTimeout remove;
                synchronized (AsyncTimeout.class) {
                    remove = TimeoutQueue.awaitTimeout();
                    if (remove == AsyncTimeout.head) {
                        AsyncTimeout.head = null;
                        return;
                    }
                }
                // A null result goes straight back to waiting.
                if (remove != null) {
                    remove.timedOut();
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
