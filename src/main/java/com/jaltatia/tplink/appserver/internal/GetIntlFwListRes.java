/*
 * Wraps a list of $Firmware records under the name fwList; the list is null until set.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class GetIntlFwListRes {
    private List<$Firmware> fwList;

    public GetIntlFwListRes() {
    }

    public List<$Firmware> getFwList() {
        return fwList;
    }

    public void setFwList(List<$Firmware> fwList) {
        this.fwList = fwList;
    }
}
