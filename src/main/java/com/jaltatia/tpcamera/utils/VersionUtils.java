package com.jaltatia.tpcamera.utils;

/**
 * Compares dotted firmware versions such as "1.1.12".
 */
public class VersionUtils {
    /** Whether version is older than target; an unreadable version counts as older. */
    public static boolean isLower(String version, String target) {
        if (version == null) {
            return true;
        }
        String[] a = version.trim().split("\\D+");
        String[] b = target.split("\\.");
        for (int i = 0; i < b.length; i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = Integer.parseInt(b[i]);
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** Whether version starts with the prefix's numbers, e.g. "2.1.3 Build ..." matches "2.1". */
    public static boolean matchVersion(String version, String prefix) {
        return version != null && (version.trim().equals(prefix) || version.trim().startsWith(prefix) && !Character.isDigit(version.trim().charAt(prefix.length())));
    }
}
