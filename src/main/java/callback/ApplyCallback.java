/*
 * Callback with a single no-argument apply() and no result.
 */
package callback;

public interface ApplyCallback {

    void apply();
}
