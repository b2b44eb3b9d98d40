/*
 * A notice reply made of a link string and two Integer codes, show and upgradeLevel.
 */
package com.jaltatia.tplink.appserver.internal;

class GetNoticeRes {
    private String href;
    /**
     * show is a boxed Integer, not a boolean, so callers must compare its value and guard against
     * null rather than test it directly.
     */
    private Integer show;
    private Integer upgradeLevel;

    public GetNoticeRes() {
    }

    public String getHref() {
        return href;
    }

    public Integer getShow() {
        return show;
    }

    public Integer getUpgradeLevel() {
        return upgradeLevel;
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
