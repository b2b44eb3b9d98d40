package com.jaltatia.common.listing;

/**
 * Parsed with valueOf, so JSON must use these exact uppercase names.
 */
public enum Operation {
    EQ,
    GE,
    LE,
    GT,
    LT,
    CONTAINS,
    STARTSWITH,
    ENDSWITH,
    IN,
    NOTIN
}
