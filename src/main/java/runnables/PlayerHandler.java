package runnables;

import com.jaltatia.skylight.feature.mainTab.memories.MP4Player.SerialExecutor;

/**
 * A task of the memories player's SerialExecutor (type 1): it runs the queued runnable.
 */
public final class PlayerHandler implements Runnable {
    public final int type;
    public final SerialExecutor executor;
    public final Runnable runnable;

    public PlayerHandler(int type, SerialExecutor executor, Runnable runnable) {
        this.type = type;
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
