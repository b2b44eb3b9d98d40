package app.callbacks;

/**
 * Implemented by the schedule list screen that its rows report edits and switches to.
 */
public interface ItemScheduleListener {
}
