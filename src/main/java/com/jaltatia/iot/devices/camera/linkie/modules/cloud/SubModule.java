/*
 * Describes one sub-module entry: its name, revision, connection limit, feature list and business
 * support, each mapped by Gson from the snake_case key on the field. The copy method shares only
 * immutable values and duplicates the rest.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.cloud;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubModule {
    @SerializedName("business_support")
    private BusinessSupport businessSupport;
    /**
     * Boxed Integer, so it is null when the key is absent rather than defaulting to zero.
     */
    @SerializedName("connection_limit")
    private Integer connectionLimit;
    @SerializedName("feature_support")
    private List<String> featureSupport;
    @SerializedName("name")
    private String name;
    @SerializedName("revision")
    private String revision;

    public SubModule() {
    }

    public BusinessSupport getBusinessSupport() {
        return this.businessSupport;
    }

    public Integer getConnectionLimit() {
        return this.connectionLimit;
    }

    public List<String> getFeatureSupport() {
        return this.featureSupport;
    }

    public String getName() {
        return this.name;
    }

    public String getRevision() {
        return this.revision;
    }

    public void setBusinessSupport(BusinessSupport businessSupport) {
        this.businessSupport = businessSupport;
    }

    public void setConnectionLimit(Integer connectionLimit) {
        this.connectionLimit = connectionLimit;
    }

    public void setFeatureSupport(List<String> featureSupport) {
        this.featureSupport = featureSupport;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    /**
     * Name, revision and connection limit are immutable and copied by reference; business support
     * is cloned in depth and the feature list is copied into a new ArrayList, both only when
     * non-null.
     */
    @Override
    public SubModule clone() {
        SubModule module = new SubModule();
        module.setName(this.getName());
        module.setRevision(this.getRevision());
        module.setConnectionLimit(this.getConnectionLimit());
        if (this.businessSupport != null) {
            module.setBusinessSupport(this.getBusinessSupport().clone());
        }

        if (this.featureSupport != null) {
            module.setFeatureSupport(new ArrayList(this.getFeatureSupport()));
        }

        return module;
    }
}
