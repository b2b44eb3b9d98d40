/*
 * Static argument and state checks that throw when a condition fails and otherwise return quietly;
 * the checkNotNull forms hand back their argument, so a call can sit inside an assignment.
 */
package checks;

/** Argument checks (the app's callers name it checks.Checks and common.Checks). */
public final class Checks {

    /**
     * No instances; every member is static.
     */
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * The message becomes text only on failure, through String.valueOf, so a null message gives
     * "null".
     */
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
