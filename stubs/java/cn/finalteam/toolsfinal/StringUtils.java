package cn.finalteam.toolsfinal;

/**
 * Stand-in for the toolsfinal utilities library, which no registry serves: the member that the
 * older app (com.jaltatia.tpcamera) calls.
 */
public class StringUtils {
    /** Whether the text is null or has only blanks. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
