/*
 * Stores the profile and session fields of one user, such as account, credentials, app, device,
 * locale and region data, and derives an identifier from the email. Emails pass through
 * Utils.normalize on every write path, both constructors and setEmail, so getId and merges see the
 * same form. mergeFrom overlays the non-null fields of another context onto this one. clone builds
 * an empty instance and merges this into it, so a copy holds exactly what mergeFrom transfers.
 */
package com.jaltatia.iot.context;

import com.jaltatia.common.geo.Geolocation;
import com.jaltatia.common.schema.Ignore;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.App;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.UserDevice;

import org.apache.commons.codec.binary.Hex;

@Ignore
public class UserContextImpl implements UserContext {

    private String accountToken;
    private App app;
    private UserDevice userDevice;
    private String email;
    private Geolocation geolocation;
    private String nickname;
    private String password;
    private String regTime;
    private String timezoneId;
    private String clientId;
    private String terminalId;
    private String locale;
    private Long accountId;
    private String avatarUrl;
    private String regionCode;
    private String region;

    @Override
    public Long getAccountId() {
        return accountId;
    }

    @Override
    public String getAccountToken() {
        return accountToken;
    }

    @Override
    public App getApp() {
        return app;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public Geolocation getGeolocation() {
        return geolocation;
    }

    /**
     * Hashes the normalized email with SHA-256 and hex-encodes the 32-byte digest into 64
     * characters, then strips colons and dashes and uppercases the result. A null or blank email
     * yields null. The bytes are taken in the platform default charset.
     */
    @Override
    public String getId() {
        String email = getEmail();
        String normalEmail = Utils.normalize(email);
        String id = null;

        if (!Utils.isBlank(normalEmail)) {
            if (!Utils.isBlank(normalEmail)) {
                id = new String(Hex.encodeHex(Utils.sha256Digest.digest(normalEmail.getBytes())));
            }

            if (!Utils.isBlank(id)) {
                // The lowercase hex digits from encodeHex become upper case here, so an id
                // starting with 'a3f0' becomes 'A3F0'.
                id = id.replaceAll("[:\\-]", "").toUpperCase();
            }
        }

        return id;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getRegTime() {
        return regTime;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public String getRegionCode() {
        return regionCode;
    }

    @Override
    public String getTerminalId() {
        return terminalId;
    }

    @Override
    public String getTimezoneId() {
        return timezoneId;
    }

    @Override
    public UserDevice getUserDevice() {
        return userDevice;
    }

    /**
     * Copies each of eleven scalar fields from the source only when the source value is non-null,
     * so a null never clears a value already held here. Locale, region and geolocation are not
     * read from the source. A null source returns this unchanged.
     */
    public UserContextImpl mergeFrom(UserContextImpl context) {
        if (context == null)
            return this;

        // Goes through setEmail, so the copied email is normalized again.
        if (context.getEmail() != null) setEmail(context.getEmail());
        if (context.getAccountToken() != null) setAccountToken(context.getAccountToken());
        if (context.getPassword() != null) setPassword(context.getPassword());
        if (context.getTimezoneId() != null) setTimezoneId(context.getTimezoneId());
        if (context.getClientId() != null) setClientId(context.getClientId());
        if (context.getTerminalId() != null) setTerminalId(context.getTerminalId());
        if (context.getAccountId() != null) setAccountId(context.getAccountId());
        if (context.getNickname() != null) setNickname(context.getNickname());
        if (context.getRegTime() != null) setRegTime(context.getRegTime());
        if (context.getAvatarUrl() != null) setAvatarUrl(context.getAvatarUrl());
        if (context.getRegionCode() != null) setRegionCode(context.getRegionCode());


        // When this side has no device or app, the source's is cloned so the two contexts don't
        // share one object. Otherwise whatever the nested mergeFrom returns replaces the current
        // value.
        if (context.getUserDevice() != null) {
            if (this.getUserDevice() == null) {
                this.setUserDevice(context.getUserDevice().clone());
            } else {
                setUserDevice(getUserDevice().mergeFrom(context.getUserDevice()));
            }
        }

        if (context.getApp() != null) {
            if (getApp() == null) {
                setApp(context.getApp().clone());
            } else {
                setApp(getApp().mergeFrom(context.getApp()));
            }
        }

        return this;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Normalizing on write means getEmail returns the normalized form, not the raw input.
     */
    public void setEmail(String email) {
        this.email = Utils.normalize(email);
    }

    public void setGeolocation(Geolocation geolocation) {
        this.geolocation = geolocation;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    /**
     * Assigns the fields directly but normalizes the email just as setEmail does. The device is
     * stored as given, not cloned.
     */
    public UserContextImpl(String email, String accountToken, UserDevice userDevice) {
        this.email = Utils.normalize(email);
        this.accountToken = accountToken;
        this.userDevice = userDevice;
    }

    @Override
    public UserContextImpl clone() {
        // Merging this into an empty instance reuses mergeFrom's null checks and its cloning of
        // the nested device and app to build the copy.
        return new UserContextImpl().mergeFrom(this);
    }

    public UserContextImpl(String email, String password, String accountToken, UserDevice userDevice) {
        this.email = Utils.normalize(email);
        this.accountToken = accountToken;
        this.userDevice = userDevice;
        this.password = password;
    }

    /**
     * Leaves every field null; clone starts from this.
     */
    public UserContextImpl() {

    }
}
