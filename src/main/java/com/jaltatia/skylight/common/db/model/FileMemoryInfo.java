/*
 * Holds eleven values for one file record: a UTC timestamp string, device alias and MAC, location
 * URL and name, an account, the file's absolute path and snapshot image path, favourite and
 * deleted flags, and a video length. No method checks or derives any value; each setter stores its
 * argument as given and each getter returns it unchanged.
 */
package com.jaltatia.skylight.common.db.model;

public class FileMemoryInfo {
    /**
     * Kept as a String, so any ordering done on it is textual: "9" sorts after "10" unless the
     * values share a fixed width.
     */
    private String utcTimestamp;
    private String deviceAlias;
    private String deviceMac;
    private String locationUrl;
    private String locationName;
    private String associatedAccount;
    private String fileAbsolutePath;
    /**
     * This flag and isDeletedByUser are primitive, so they are never null and default to false
     * when the no-argument constructor is used.
     */
    private boolean isFavorite;
    private boolean isDeletedByUser;
    private String snapshotImagePath;
    /**
     * Primitive int, so it defaults to 0 and cannot express an unknown length separately from
     * zero.
     */
    private int videoLength;

    /**
     * Arguments are assigned in declaration order; since several adjacent parameters are Strings,
     * swapping two of them at a call site compiles without error.
     */
    public FileMemoryInfo(String utcTimestamp, String deviceAlias, String deviceMac,
                          String locationUrl, String locationName, String associatedAccount,
                          String fileAbsolutePath, boolean isFavorite, boolean isDeletedByUser,
                          String snapshotImagePath, int videoLength) {
        this.utcTimestamp = utcTimestamp;
        this.deviceAlias = deviceAlias;
        this.deviceMac = deviceMac;
        this.locationUrl = locationUrl;
        this.locationName = locationName;
        this.associatedAccount = associatedAccount;
        this.fileAbsolutePath = fileAbsolutePath;
        this.isFavorite = isFavorite;
        this.isDeletedByUser = isDeletedByUser;
        this.snapshotImagePath = snapshotImagePath;
        this.videoLength = videoLength;
    }

    ////////////////////////////start getter////////////////////////////
    public String getAssociatedAccount() {
        return associatedAccount;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public boolean getIsDeletedByUser() {
        return isDeletedByUser;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public String getSnapshotImagePath() {
        return snapshotImagePath;
    }

    public String getUtcTimestamp() {
        return utcTimestamp;
    }

    public int getVideoLength() {
        return videoLength;
    }
    ////////////////////////////end getter////////////////////////////

    ////////////////////////////start setter////////////////////////////
    public void setAssociatedAccount(String associatedAccount) {
        this.associatedAccount = associatedAccount;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public void setIsDeletedByUser(boolean isDeletedByUser) {
        this.isDeletedByUser = isDeletedByUser;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public void setSnapshotImagePath(String snapshotImagePath) {
        this.snapshotImagePath = snapshotImagePath;
    }

    public void setUtcTimestamp(String utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    /**
     * Any int is accepted, including zero and negative values; no unit is fixed by this class.
     */
    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }
    ////////////////////////////end setter////////////////////////////

    public FileMemoryInfo() {}
}
