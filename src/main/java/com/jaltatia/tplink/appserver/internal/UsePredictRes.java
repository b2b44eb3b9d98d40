/*
 * Public mutable bean with one string field and one Integer field, each with a getter and setter
 * whose names keep the fields' underscores.
 */
package com.jaltatia.tplink.appserver.internal;

public class UsePredictRes {
    private String available_p2p_version;
    /**
     * Boxed Integer, so it is null until set and must be checked for null before unboxing.
     */
    private Integer use_predict;

    public String getAvailable_p2p_version() {
        return this.available_p2p_version;
    }

    public Integer getUse_predict() {
        return this.use_predict;
    }

    public void setAvailable_p2p_version(String available_p2p_version) {
        this.available_p2p_version = available_p2p_version;
    }

    public void setUse_predict(Integer use_predict) {
        this.use_predict = use_predict;
    }
}
