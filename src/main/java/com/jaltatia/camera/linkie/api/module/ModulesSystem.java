/*
 * Holds a GetModuleNames value that Gson maps to the JSON key get_module_names instead of the Java
 * field name getModuleNames.
 */
package com.jaltatia.camera.linkie.api.module;

import com.google.gson.annotations.SerializedName;

public class ModulesSystem {
    @SerializedName("get_module_names")
    private GetModuleNames getModuleNames;

    public GetModuleNames getGetModuleNames() {
        return getModuleNames;
    }

    public void setGetModuleNames(GetModuleNames getModuleNames) {
        this.getModuleNames = getModuleNames;
    }
}
