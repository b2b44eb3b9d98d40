/*
 * A request carrying a user name together with the old and the new cloud password, all as plain
 * strings.
 */
package com.jaltatia.tplink.appserver.internal;

class ModifyCloudPasswordReq {
    private String cloudUserName;
    /**
     * The setters neither compare the old and new values nor check either one for null or
     * emptiness, so identical or empty passwords are stored unchanged.
     */
    private String newCloudPassword;
    private String oldCloudPassword;

    public ModifyCloudPasswordReq() {
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public String getNewCloudPassword() {
        return newCloudPassword;
    }

    public String getOldCloudPassword() {
        return oldCloudPassword;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setNewCloudPassword(String newCloudPassword) {
        this.newCloudPassword = newCloudPassword;
    }

    public void setOldCloudPassword(String oldCloudPassword) {
        this.oldCloudPassword = oldCloudPassword;
    }
}
