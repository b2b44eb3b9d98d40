/*
 * Adds a list of operation strings, a nested OptsBaseBeen named schedule and an int size to the
 * inherited option fields. The references start null and size starts at 0, and nothing here ties
 * size to the length of either list.
 */
package com.jaltatia.tpcamera.model.function;

import java.util.List;

public class ScheduleBeen extends OptsBaseBeen{
    private List<String> operation;
    private OptsBaseBeen schedule;
    private int size;

    public List<String> getOperation() {
        return operation;
    }

    public OptsBaseBeen getSchedule() {
        return schedule;
    }

    public int getSize() {
        return size;
    }

    public void setOperation(List<String> operation) {
        this.operation = operation;
    }

    public void setSchedule(OptsBaseBeen schedule) {
        this.schedule = schedule;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
