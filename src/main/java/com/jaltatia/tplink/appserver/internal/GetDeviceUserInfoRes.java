/*
 * Pairs a list of $UserInfo entries with an Integer margin, both null until set.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class GetDeviceUserInfoRes {
    /**
     * margin is a boxed Integer, and this class checks no range for it, so callers must handle
     * null and any value.
     */
    private Integer margin;
    private List<$UserInfo> userList;

    public GetDeviceUserInfoRes() {
    }

    public Integer getMargin() {
        return margin;
    }

    public List<$UserInfo> getUserList() {
        return userList;
    }

    public void setMargin(Integer margin) {
        this.margin = margin;
    }

    public void setUserList(List<$UserInfo> userList) {
        this.userList = userList;
    }
}
