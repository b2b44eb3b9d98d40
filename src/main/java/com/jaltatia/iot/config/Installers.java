/*
 * Maps a required inline list of Installer text entries. Reading fails if no Installer element
 * appears, and each entry stays a plain string.
 */
package com.jaltatia.iot.config;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Installers {
    @ElementList(entry = "Installer", inline = true, name = "Installer", required = true)
    private List<String> installer;

    public List<String> getInstaller() {
        return installer;
    }

    public void setInstaller(List<String> installer) {
        this.installer = installer;
    }
}
