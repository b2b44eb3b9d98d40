/*
 * Notice result holding a show value, a link and an upgrade level.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetNoticeResponse extends AppServerResponse {
    /**
     * Boxed Integer, so an absent value stays null rather than 0, and unboxing it unchecked throws
     * NullPointerException.
     */
    public Integer show;
    public String href;
    /**
     * Also boxed; this class does not define what the level numbers mean.
     */
    public Integer upgradeLevel;

    public String getHref() {
        return this.href;
    }

    public Integer getShow() {
        return this.show;
    }

    public Integer getUpgradeLevel() {
        return this.upgradeLevel;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public void setUpgradeLevel(Integer upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }
}
