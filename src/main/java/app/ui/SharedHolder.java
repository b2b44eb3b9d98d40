/*
 * Adds only one eagerly created static instance shared by every caller.
 */
package app.ui;

public final class SharedHolder extends PlayerHandler {
    public static final SharedHolder instance = new SharedHolder();
}
