/*
 * Response listing a device's users, each as a nested UserInfo bean, together with a margin value.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.List;

public class GetDeviceUserInfoResponse extends AppServerResponse {
    /**
     * Boxed, so null when unset; this class gives its value no meaning.
     */
    public Integer margin;
    /**
     * Raw List exposed as List<UserInfo> by the accessors, with no element check.
     */
    public List userList;

    public Integer getMargin() {
        return margin;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setMargin(Integer margin) {
        this.margin = margin;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    /**
     * Static nested bean for one entry of userList; its boxed fields stay null until set, so code
     * that unboxes role or bindingTime must check for null first.
     */
    public static class UserInfo {
        public String email;
        public String nickname;
        public Long bindingTime;
        public Integer role;

        public Long getBindingTime() {
            return bindingTime;
        }

        public String getEmail() {
            return email;
        }

        public String getNickname() {
            return nickname;
        }

        public Integer getRole() {
            return role;
        }

        public void setBindingTime(Long bindingTime) {
            this.bindingTime = bindingTime;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRole(Integer role) {
            this.role = role;
        }
    }
}
