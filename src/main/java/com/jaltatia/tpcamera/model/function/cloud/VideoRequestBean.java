/*
 * Describes one cloud submodule: its name and revision, how many connections it allows, the
 * features it supports, and a BusinessSupport with its types and resolutions. It is pure data with
 * no checks.
 */
package com.jaltatia.tpcamera.model.function.cloud;

import java.util.List;

public class VideoRequestBean {

    private BusinessSupport business_support;
    /**
     * Plain int, so an unset limit reads as 0; nothing here rejects negative values.
     */
    private int connection_limit;
    private List<String> feature_support;
    private String name;
    /**
     * Revision is kept as text, not parsed into a number.
     */
    private String revision;

    public BusinessSupport getBusiness_support() {
        return business_support;
    }

    public int getConnection_limit() {
        return connection_limit;
    }

    public List<String> getFeature_support() {
        return feature_support;
    }

    public String getName() {
        return name;
    }

    public String getRevision() {
        return revision;
    }

    public void setBusiness_support(BusinessSupport business_support) {
        this.business_support = business_support;
    }

    public void setConnection_limit(int connection_limit) {
        this.connection_limit = connection_limit;
    }

    public void setFeature_support(List<String> feature_support) {
        this.feature_support = feature_support;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }
}
