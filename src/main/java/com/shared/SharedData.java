package com.shared;

import java.util.List;

/**
 * Items the main screen shares with the screens it opens; a new list for each main screen.
 */
public class SharedData {
    public static List<Object> items;
}
