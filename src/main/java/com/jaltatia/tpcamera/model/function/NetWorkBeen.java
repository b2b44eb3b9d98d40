/*
 * Adds two string lists, conn_type and onboarding, to the inherited option fields. Both are null
 * until their setters run and are kept by reference, not copied.
 */
package com.jaltatia.tpcamera.model.function;

import java.util.List;

public class NetWorkBeen extends OptsBaseBeen{

    private List<String> conn_type;
    private List<String> onboarding;

    public List<String> getConn_type() {
        return conn_type;
    }

    public List<String> getOnboarding() {
        return onboarding;
    }

    public void setConn_type(List<String> conn_type) {
        this.conn_type = conn_type;
    }

    public void setOnboarding(List<String> onboarding) {
        this.onboarding = onboarding;
    }
}
