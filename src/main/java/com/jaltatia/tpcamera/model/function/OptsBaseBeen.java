/*
 * Shared shape of factory, opts, property and type, which many feature classes here extend and
 * also hold as nested fields. One feature can therefore carry several independent sets of these
 * four values. All start null, and the setters store whatever is passed.
 */
package com.jaltatia.tpcamera.model.function;

import java.util.List;

public class OptsBaseBeen {
    private String factory;//出场设定
    private List<String> opts;//选项
    private String property;
    private String type;//类型

    public String getFactory() {
        return factory;
    }

    public List<String> getOpts() {
        return opts;
    }

    public String getProperty() {
        return property;
    }

    public String getType() {
        return type;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setOpts(List<String> opts) {
        this.opts = opts;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setType(String type) {
        this.type = type;
    }
}
