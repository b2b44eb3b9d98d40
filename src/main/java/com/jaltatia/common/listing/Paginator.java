/*
 * Mutable paging parameters: a from/to range, a page size, a total and the
 * startingAfter/endingBefore cursor bounds, all boxed Longs that start as null.
 */
package com.jaltatia.common.listing;

public class Paginator {

    public Long from;
    public Long to;
    public Long pageSize;
    public Long total;
    public Long startingAfter;
    public Long endingBefore;

    /**
     * Returns a new instance on each call, so callers may change it freely. It sets from to 0 and
     * pageSize to 20 and leaves to, total and both cursors null.
     */
    public static Paginator getDefault() {
        Paginator p = new Paginator();
        p.setFrom(0L);
        p.setPageSize(20L);
        return p;
    }

    public Long getEndingBefore() {
        return endingBefore;
    }

    public Long getFrom() {
        return from;
    }

    public Long getPageSize() {
        return pageSize;
    }

    public Long getStartingAfter() {
        return startingAfter;
    }

    public Long getTo() {
        return to;
    }

    public Long getTotal() {
        return total;
    }

    public void setEndingBefore(Long endingBefore) {
        this.endingBefore = endingBefore;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartingAfter(Long startingAfter) {
        this.startingAfter = startingAfter;
    }

    public void setTo(Long to) {
        this.to = to;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
