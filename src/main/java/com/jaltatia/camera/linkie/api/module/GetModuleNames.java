package com.jaltatia.camera.linkie.api.module;

import java.util.List;

/**
 * The camera's answer to get_module_names: its module names, each to be prefixed with domain when
 * one is given.
 */
public class GetModuleNames {
    private String domain;
    private List<String> names;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
