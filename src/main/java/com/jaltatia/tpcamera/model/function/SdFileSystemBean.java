/*
 * Adds an array of file-system names to the shared option data; the array is stored and returned
 * by reference.
 */
package com.jaltatia.tpcamera.model.function;

public class SdFileSystemBean extends OptsBaseBeen {
    private String[] opts_file_system;

    public String[] getOpts_file_system() {
        return opts_file_system;
    }

    public void setOpts_file_system(String[] opts_file_system) {
        this.opts_file_system = opts_file_system;
    }
}
