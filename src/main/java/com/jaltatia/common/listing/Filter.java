/*
 * Empty interface for filter types; ColumnFilter implements it.
 */
package com.jaltatia.common.listing;

public interface Filter {
}
