/*
 * Carries one badge count for the "setBadge" method and returns a fixed common v2 path.
 */
package com.jaltatia.tplink.appserver.impl;

public class SetBadgeRequest extends AppServerRequest {
    /**
     * Boxed Integer, so an unset badge stays null instead of reading as 0.
     */
    public Integer badge;

    public Integer getBadge() {
        return badge;
    }

    @Override
    public String getMethod() {
        return "setBadge";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/setBadge";
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }
}
