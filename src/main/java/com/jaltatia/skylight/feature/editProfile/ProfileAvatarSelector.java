/*
 * Maps avatar names to positions in a table of built-in avatar drawables. avatarResIds and
 * avatarNames are parallel arrays, so index i names the drawable at index i. Lookups ignore case,
 * and an unmatched name falls back to 0, the robot avatar.
 */
package com.jaltatia.skylight.feature.editProfile;

import com.jaltatia.skylight.R;

public class ProfileAvatarSelector {
    public static final int[] avatarResIds = new int[]{R.drawable.avatar_robot,
            R.drawable.avatar_boy_default, R.drawable.avatar_girl_default,
            R.drawable.avatar_cat, R.drawable.avatar_dog,R.drawable.avatar_goast};
    public static final String[] avatarNames = new String[]{"robot", "boy", "girl", "cat", "dog", "ghost"};

    // When flag is set the returned index is shifted by one
    public static int findAvatarIndex(String resName, boolean flag) {
        // "goast" is looked up by its drawable rather than by name
        if ("goast".equalsIgnoreCase(resName)) {
            // "goast" is found at drawable index 5, so this returns 5, or 6 when flag is set.
            return flag ? findAvatarResIndex(R.drawable.avatar_goast) + 1 : findAvatarResIndex(R.drawable.avatar_goast);
        } else {
            String[] avatarNames = ProfileAvatarSelector.avatarNames;

            int count = avatarNames.length;

            for (int i = 0; i < count; ++i) {
                if (avatarNames[i].equalsIgnoreCase(resName)) {
                    // For example, "Cat" matches index 3 and returns 3, or 4 with flag.
                    return flag ? i + 1 : i;
                }
            }

            // An unmatched name returns 0 even when flag is set, so with flag the result cannot
            // tell "no match" from a shifted index.
            return 0;
        }
    }

    private static int findAvatarResIndex(int resId) {
        int[] resIds = ProfileAvatarSelector.avatarResIds;
        int count = resIds.length;

        for (int i = 0; i < count; ++i) {
            if (resIds[i] == resId) {
                return i;
            }
        }

        // 0 is returned when resId is not in the table.
        return 0;
    }

}
