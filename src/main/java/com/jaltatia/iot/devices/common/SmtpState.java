/*
 * Holds SMTP notification settings: an enable flag, sender, recipient list, mail hub, encrypt
 * mode, interval and password, plus the operations that edit and compare them. Each recipient is a
 * SmtpEmailState with its own enable flag. The lookup helpers match addresses ignoring case to
 * find, enable or remove entries. getAllToEmail and getAllEnableToEmail flatten the list to plain
 * strings, skipping null entries and empty addresses. mergeFrom applies a partial update in which
 * null fields mean "leave as is", and clone copies each recipient entry so flags can be edited on
 * the copy alone.
 */
package com.jaltatia.iot.devices.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class SmtpState implements Serializable {
    private Boolean enable;
    private String from;
    /**
     * May be null and may hold null elements; setToEmail stores the caller's list itself, so later
     * changes to that list show up here.
     */
    private List<SmtpState.SmtpEmailState> toEmail;
    private String mailHub;
    private String encrypt;
    private Integer interval;
    /**
     * Copied by mergeFrom and clone but left out of equals, hashCode and toString.
     */
    private String password;

    public SmtpState() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            SmtpState that = (SmtpState)o;
            // Boxed flags compare strictly, so null and false count as different.
            if (this.enable != null ? !this.enable.equals(that.enable) : that.enable != null) {
                return false;
            }

            // Null and empty strings count as equal; the password is not compared.
            if (StringUtils.isEmpty(this.from) ? !StringUtils.isEmpty(that.from) : !this.from.equals(that.from)) {
                return false;
            }

            // A missing list equals a list that holds no non-empty address.
            if (this.toEmail == null) {
                if (that.toEmail != null) {
                    for (SmtpState.SmtpEmailState thatEmail : that.toEmail) {
                        if (thatEmail != null && !StringUtils.isEmpty(thatEmail.getEmail())) {
                            return false;
                        }
                    }
                }
            } else if (that.toEmail == null) {
                for (SmtpState.SmtpEmailState thisEmail : this.toEmail) {
                    if (thisEmail != null && !StringUtils.isEmpty(thisEmail.getEmail())) {
                        return false;
                    }
                }
            } else {
                // When both lists exist they are compared by position, so [a, b] and [b, a] are
                // unequal, and so are lists differing only by an extra empty entry.
                if (this.toEmail.size() != that.toEmail.size()) {
                    return false;
                }

                for(int i = 0; i < this.toEmail.size(); ++i) {
                    SmtpState.SmtpEmailState thisEmail = this.toEmail.get(i);
                    SmtpState.SmtpEmailState thatEmail = that.toEmail.get(i);
                    if (thisEmail == null) {
                        if (thatEmail != null) {
                            return false;
                        }
                    } else if (!thisEmail.equals(thatEmail)) {
                        return false;
                    }
                }
            }

            if (StringUtils.isEmpty(this.mailHub) ? !StringUtils.isEmpty(that.mailHub) : !this.mailHub.equals(that.mailHub)) {
                return false;
            }

            if (StringUtils.isEmpty(this.encrypt) ? !StringUtils.isEmpty(that.encrypt) : !this.encrypt.equals(that.encrypt)) {
                return false;
            }

            // A null interval equals only another null interval.
            return this.interval != null ? this.interval.equals(that.interval) : that.interval == null;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.enable != null ? this.enable.hashCode() : 0;
        result = 31 * result + (this.from != null ? this.from.hashCode() : 0);
        result = 31 * result + (this.mailHub != null ? this.mailHub.hashCode() : 0);
        result = 31 * result + (this.encrypt != null ? this.encrypt.hashCode() : 0);
        result = 31 * result + (this.interval != null ? this.interval.hashCode() : 0);
        // The recipient list counts only when it holds at least one non-empty address; a null list
        // and a list holding only an empty address both add 0 here.
        result = 31 * result + (this.getAllToEmail().isEmpty() ? 0 : this.toEmail.hashCode());
        return result;
    }

    /**
     * Each non-null field of state overwrites this one and each null field leaves it unchanged;
     * state itself must not be null.
     */
    public void mergeFrom(SmtpState state) {
        if (state.getEnable() != null) {
            this.setEnable(state.getEnable());
        }

        if (state.getFrom() != null) {
            this.setFrom(state.getFrom());
        }

        if (state.getToEmail() != null) {
            // The recipient list is replaced as a whole, not merged per address. The new list
            // drops null entries but holds the same entry objects as state, so a later
            // setToEmailEnable on either object changes both. An empty list in state clears the
            // recipients here.
            List<SmtpState.SmtpEmailState> emails = new ArrayList();
            Iterator iterator = state.getToEmail().iterator();

            while(iterator.hasNext()) {
                SmtpState.SmtpEmailState email = (SmtpState.SmtpEmailState)iterator.next();
                if (email != null) {
                    emails.add(email);
                }
            }

            this.setToEmail(emails);
        }

        if (state.getMailHub() != null) {
            this.setMailHub(state.getMailHub());
        }

        if (state.getEncrypt() != null) {
            this.setEncrypt(state.getEncrypt());
        }

        if (state.getInterval() != null) {
            this.setInterval(state.getInterval());
        }

        if (state.getPassword() != null) {
            this.setPassword(state.getPassword());
        }

    }

    /**
     * Removes only the first entry whose address equals email ignoring case; later duplicates
     * stay. email must be non-null because equalsIgnoreCase is called on it.
     */
    public void removeToEmail(String email) {
        if (this.toEmail != null && this.toEmail.size() > 0) {
            int idx = -1;
            int i = 0;

            for(int len = this.toEmail.size(); i < len; ++i) {
                SmtpState.SmtpEmailState state = this.toEmail.get(i);
                if (state != null && email.equalsIgnoreCase(state.getEmail())) {
                    idx = i;
                    break;
                }
            }

            if (idx != -1) {
                this.toEmail.remove(idx);
            }

        }
    }

    /**
     * Replaces the whole recipient list with one entry per non-empty address, all given the same
     * flag; duplicates are kept. Null or empty input leaves an empty list, not null.
     */
    public void setAllToEmailEnable(List<String> emails, boolean enable) {
        List<SmtpState.SmtpEmailState> emailStates = new ArrayList();
        if (emails == null || emails.size() == 0) {
            this.setToEmail(emailStates);
        } else {
            Iterator iterator = emails.iterator();

            while(iterator.hasNext()) {
                String email = (String)iterator.next();
                if (StringUtils.isNotEmpty(email)) {
                    SmtpState.SmtpEmailState emailState = new SmtpState.SmtpEmailState();
                    emailState.setEmail(email);
                    emailState.setEnable(enable);
                    emailStates.add(emailState);
                }
            }

            this.setToEmail(emailStates);
        }
    }

    /**
     * Lists only addresses whose flag is Boolean.TRUE; BooleanUtils.isTrue counts a null flag as
     * disabled. Always returns a new list, empty rather than null.
     */
    public List<String> getAllEnableToEmail() {
        List<String> addresses = new ArrayList();
        List<SmtpState.SmtpEmailState> emails = this.toEmail;
        if (emails != null && emails.size() != 0) {
            Iterator iterator = emails.iterator();

            while(iterator.hasNext()) {
                SmtpState.SmtpEmailState state = (SmtpState.SmtpEmailState)iterator.next();
                if (state != null && StringUtils.isNotEmpty(state.getEmail()) && BooleanUtils.isTrue(state.getEnable())) {
                    addresses.add(state.getEmail());
                }
            }
        }

        return addresses;
    }

    /**
     * Lists every non-empty address whatever its flag; hashCode uses this to decide whether the
     * recipient list counts.
     */
    public List<String> getAllToEmail() {
        List<String> addresses = new ArrayList();
        List<SmtpState.SmtpEmailState> emails = this.toEmail;
        if (emails != null && emails.size() != 0) {
            Iterator iterator = emails.iterator();

            while(iterator.hasNext()) {
                SmtpState.SmtpEmailState state = (SmtpState.SmtpEmailState)iterator.next();
                if (state != null && StringUtils.isNotEmpty(state.getEmail())) {
                    addresses.add(state.getEmail());
                }
            }
        }

        return addresses;
    }

    public Boolean getEnable() {
        return this.enable;
    }

    public String getEncrypt() {
        return this.encrypt;
    }

    public String getFrom() {
        return this.from;
    }

    public Integer getInterval() {
        return this.interval;
    }

    public String getMailHub() {
        return this.mailHub;
    }

    public String getPassword() {
        return this.password;
    }

    public List<SmtpState.SmtpEmailState> getToEmail() {
        return this.toEmail;
    }

    /**
     * Matches ignoring case; email must be non-null.
     */
    public boolean hasToEmail(String email) {
        List<SmtpState.SmtpEmailState> emails = this.toEmail;
        if (emails != null && emails.size() != 0) {
            Iterator iterator = emails.iterator();

            while(iterator.hasNext()) {
                SmtpState.SmtpEmailState state = (SmtpState.SmtpEmailState)iterator.next();
                if (state != null && email.equalsIgnoreCase(state.getEmail())) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setMailHub(String mailHub) {
        this.mailHub = mailHub;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToEmail(List<SmtpState.SmtpEmailState> emails) {
        this.toEmail = emails;
    }

    /**
     * Unlike removeToEmail, this sets the flag on every matching entry, so addresses that differ
     * only in case all change. An absent address adds no entry.
     */
    public void setToEmailEnable(String email, boolean enable) {
        if (this.toEmail != null && this.toEmail.size() != 0) {
            Iterator iterator = this.toEmail.iterator();

            while(iterator.hasNext()) {
                SmtpState.SmtpEmailState state = (SmtpState.SmtpEmailState)iterator.next();
                if (state != null && email.equalsIgnoreCase(state.getEmail())) {
                    state.setEnable(enable);
                }
            }
        }

    }

    @Override
    public String toString() {
        // The password is not included in this text.
        return "SmtpState{enable=" + this.enable + ", from='" + this.from + '\'' + ", to=" + this.toEmail + ", mailHub='" + this.mailHub + '\'' + ", encrypt='" + this.encrypt + '\'' + ", interval=" + this.interval + '}';
    }

    @Override
    public SmtpState clone() {
        SmtpState copy = new SmtpState();
        copy.setEnable(this.enable);
        copy.setFrom(this.from);
        if (this.toEmail != null) {
            List<SmtpState.SmtpEmailState> emails = new ArrayList();
            Iterator iterator = this.toEmail.iterator();

            while(iterator.hasNext()) {
                SmtpState.SmtpEmailState email = (SmtpState.SmtpEmailState)iterator.next();
                if (email != null) {
                    emails.add(email.clone());
                }
            }

            copy.setToEmail(emails);
        }

        copy.setMailHub(this.mailHub);
        copy.setEncrypt(this.encrypt);
        copy.setInterval(this.interval);
        copy.setPassword(this.password);
        return copy;
    }

    /**
     * One recipient: an address and its own enable flag, which getAllEnableToEmail reads to decide
     * whether the address is listed.
     */
    public static class SmtpEmailState implements Serializable {
        private String email;
        private Boolean enable;

        public SmtpEmailState() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                SmtpState.SmtpEmailState that = (SmtpState.SmtpEmailState)o;
                // Here addresses compare case-sensitively, with null and empty treated alike,
                // while SmtpState's lookup methods ignore case; the enable flags must both be null
                // or be equal.
                if (StringUtils.isEmpty(this.email) ? !StringUtils.isEmpty(that.email) : !this.email.equals(that.getEmail())) {
                    return false;
                } else if (this.enable == null && that.getEnable() != null) {
                    return false;
                } else {
                    return this.enable != null ? this.enable.equals(that.enable) : that.enable == null;
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = this.email != null ? this.email.hashCode() : 0;
            result = 31 * result + (this.enable != null ? this.enable.hashCode() : 0);
            return result;
        }

        public String getEmail() {
            return this.email;
        }

        public Boolean getEnable() {
            return this.enable;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            return "{" + this.email + "," + this.enable + "}";
        }

        @Override
        public SmtpState.SmtpEmailState clone() {
            SmtpState.SmtpEmailState copy = new SmtpState.SmtpEmailState();
            copy.setEmail(this.email);
            copy.setEnable(this.enable);
            return copy;
        }
    }
}
