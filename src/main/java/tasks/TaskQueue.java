package tasks;

/** A queue slot of a given kind; LiveConnectionManager holds one (kind 9). */
public final class TaskQueue {
    public final int kind;

    public TaskQueue(int kind) {
        this.kind = kind;
    }
}
