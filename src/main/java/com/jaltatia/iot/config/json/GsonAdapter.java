/*
 * Maps one GsonAdapter XML entry: a required ClassName plus any number of AdapterClassName
 * elements written directly inside it.
 */
package com.jaltatia.iot.config.json;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GsonAdapter {

    @Element(name = "ClassName", required = true)
    private String ClassName;

    /**
     * Inline list: each AdapterClassName element sits straight under the entry with no wrapper,
     * and with none present the field, and so the getter, stays null.
     */
    @ElementList(inline = true, entry = "AdapterClassName", name = "AdapterClassName", required = false)
    private List<String> adapterClassNames;

    public List<String> getAdapterClassNames() {
        return this.adapterClassNames;
    }

    public String getClassName() {
        return this.ClassName;
    }

    public void setAdapterClassNames(List<String> adapterClassNames) {
        this.adapterClassNames = adapterClassNames;
    }

    public void setClassName(String className) {
        this.ClassName = className;
    }
}
