/*
 * greenDAO entity for one APP_INFO row, holding an account string and a default avatar name.
 * AppInfoDao builds new instances with the two-argument constructor and refreshes existing ones
 * through the setters.
 */
package com.jaltatia.skylight.common.db.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

@Entity
public class AppInfo {
    /**
     * The account string is the TEXT primary key. An entity whose account is still null counts as
     * having no key.
     */
    @Id
    @NotNull
    private String account;

    private String defaultAvatarName;

    public AppInfo(String account, String defaultAvatarName) {
        this.account = account;
        this.defaultAvatarName = defaultAvatarName;
    }

    public AppInfo() {
    }

    public String getAccount() {
        return this.account;
    }

    public String getDefaultAvatarName() {
        return this.defaultAvatarName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDefaultAvatarName(String defaultAvatarName) {
        this.defaultAvatarName = defaultAvatarName;
    }

}
