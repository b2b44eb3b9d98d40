package app.avatar;

/**
 * Marks the screen that hosts an avatar list adapter; the item holders cast it back to that
 * screen.
 */
public interface LocationListener {
}
