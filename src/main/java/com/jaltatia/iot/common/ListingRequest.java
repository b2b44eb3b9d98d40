/*
 * An abstract base for paged, filtered and sorted listing requests; subclasses still have to
 * implement getMethod from Request. It only carries the listing criteria: column filters, a
 * paginator, a single sort key/value and a default-ordering flag. None of these are validated or
 * defaulted here, so any of them may still be null when the request is used.
 */
package com.jaltatia.iot.common;

import com.jaltatia.common.helpers.KeyValue;
import com.jaltatia.common.listing.ColumnFilter;
import com.jaltatia.common.listing.Paginator;

import java.util.List;

public abstract class ListingRequest extends Request {
    private Boolean defaultOrdering;
    private List<ColumnFilter> filters;
    private Paginator paginator;
    private KeyValue<String> sortBy;

    public Boolean getDefaultOrdering() {
        return defaultOrdering;
    }

    public List<ColumnFilter> getFilters() {
        return filters;
    }

    public Paginator getPaginator() {
        return paginator;
    }

    public KeyValue<String> getSortBy() {
        return sortBy;
    }

    public void setDefaultOrdering(Boolean defaultOrdering) {
        this.defaultOrdering = defaultOrdering;
    }

    public void setFilters(List<ColumnFilter> filters) {
        this.filters = filters;
    }

    public void setPaginator(Paginator paginator) {
        this.paginator = paginator;
    }

    public void setSortBy(KeyValue<String> sortBy) {
        this.sortBy = sortBy;
    }
}
