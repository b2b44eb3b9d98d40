/*
 * A generic reply to a listing: the page of items of type T, plus the filters, paginator and sort
 * key that describe that page, matching the fields of ListingRequest. The class is concrete, so
 * callers can build one directly. All fields start null and are stored as given.
 */
package com.jaltatia.iot.common;

import com.jaltatia.common.helpers.KeyValue;
import com.jaltatia.common.listing.ColumnFilter;
import com.jaltatia.common.listing.Paginator;

import java.util.List;

public class ListingResponse<T> extends Response {
    private List<ColumnFilter> filters;
    private List<T> listing;
    private Paginator paginator;
    private KeyValue<String> sortBy;

    public List<ColumnFilter> getFilters() {
        return filters;
    }

    public List<T> getListing() {
        return listing;
    }

    public Paginator getPaginator() {
        return paginator;
    }

    public KeyValue<String> getSortBy() {
        return sortBy;
    }

    public void setFilters(List<ColumnFilter> filters) {
        this.filters = filters;
    }

    public void setListing(List<T> listing) {
        this.listing = listing;
    }

    public void setPaginator(Paginator paginator) {
        this.paginator = paginator;
    }

    public void setSortBy(KeyValue<String> sortBy) {
        this.sortBy = sortBy;
    }
}
