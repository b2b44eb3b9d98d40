/*
 * Has the same shape as GetIntlFwListRes, but holds the $Firmware list under the name fwVersions.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class GetIntlFwVersionsRes {
    private List<$Firmware> fwVersions;

    public GetIntlFwVersionsRes() {
    }

    public List<$Firmware> getFwVersions() {
        return fwVersions;
    }

    public void setFwVersions(List<$Firmware> fwVersions) {
        this.fwVersions = fwVersions;
    }
}
