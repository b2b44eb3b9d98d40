package com.jaltatia.camera.linkie.api.module;

/**
 * The reply to a get_module_names command: content.system.get_module_names.
 */
public class GetModuleNamesResponse {
    private ModulesContent content;

    public ModulesContent getContent() {
        return content;
    }

    public void setContent(ModulesContent content) {
        this.content = content;
    }
}
