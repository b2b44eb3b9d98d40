/*
 * Holds one user entry, used as the element type of the user list in GetDeviceUserInfoRes, with
 * plain accessors and no checks.
 */
package com.jaltatia.tplink.appserver.internal;

class $UserInfo {
    /**
     * bindingTime is a Long whose unit is not fixed by this class, and it stays null until set.
     */
    private Long bindingTime;
    private String cloudUserName;
    private String nickname;
    private Integer role;

    public $UserInfo() {
    }

    public Long getBindingTime() {
        return bindingTime;
    }

    public String getCloudUserName() {
        return cloudUserName;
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

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}
