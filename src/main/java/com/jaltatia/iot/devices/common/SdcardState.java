/*
 * Describes a storage card's state. Sizes are kept as strings, and the counts, partition and
 * timestamp are boxed numbers, so null can mean not reported. mergeFrom applies a partial update
 * by copying only the non-null fields, and clone copies every field. Equality and hashing look
 * only at the state string, so two objects with different sizes or counts but the same state
 * compare equal.
 */
package com.jaltatia.iot.devices.common;

public class SdcardState {

    private String free;
    private Integer hasReadMsgCount;
    private Long lastUpdateTimestamp;
    private Integer notReadMsgCount;
    private Integer prartition;
    private String sdName;
    private String state;
    private String total;
    private String used;

    /**
     * Compares only state, and two nulls count as equal. For example, two objects both with state
     * "A" match even if their total values differ. The exact class check means a subclass instance
     * never equals an SdcardState.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        String ownState = this.state;
        String otherState = ((SdcardState) obj).state;
        if (ownState != null) {
            result = ownState.equals(otherState);
        } else if (otherState != null) {
            result = false;
        }
        return result;
    }

    public String getFree() {
        return this.free;
    }

    public Integer getHasReadMsgCount() {
        return this.hasReadMsgCount;
    }

    public Long getLastUpdateTimestamp() {
        return this.lastUpdateTimestamp;
    }

    public Integer getNotReadMsgCount() {
        return this.notReadMsgCount;
    }

    public Integer getPrartition() {
        return this.prartition;
    }

    public String getSdName() {
        return this.sdName;
    }

    public String getState() {
        return this.state;
    }

    public String getTotal() {
        return this.total;
    }

    public String getUsed() {
        return this.used;
    }

    /**
     * Hashes the same single field that equals compares and returns 0 for a null state. This keeps
     * hash codes equal for equal objects, as hash-based collections require.
     */
    @Override
    public int hashCode() {
        String currentState = this.state;
        if (currentState != null) {
            return currentState.hashCode();
        }
        return 0;
    }

    /**
     * Each field is overwritten only when the incoming value is non-null. So an update that
     * carries just state and used leaves free, total and the rest unchanged. The checks are
     * independent, so their order does not matter. A null argument throws NullPointerException.
     */
    public void mergeFrom(SdcardState sdcardState) {
        if (sdcardState.getFree() != null) {
            setFree(sdcardState.getFree());
        }
        if (sdcardState.getTotal() != null) {
            setTotal(sdcardState.getTotal());
        }
        if (sdcardState.getState() != null) {
            setState(sdcardState.getState());
        }
        if (sdcardState.getUsed() != null) {
            setUsed(sdcardState.getUsed());
        }
        if (sdcardState.getHasReadMsgCount() != null) {
            setHasReadMsgCount(sdcardState.getHasReadMsgCount());
        }
        if (sdcardState.getNotReadMsgCount() != null) {
            setNotReadMsgCount(sdcardState.getNotReadMsgCount());
        }
        if (sdcardState.getSdName() != null) {
            setSdName(sdcardState.getSdName());
        }
        if (sdcardState.getPrartition() != null) {
            setPrartition(sdcardState.getPrartition());
        }
        if (sdcardState.getLastUpdateTimestamp() != null) {
            setLastUpdateTimestamp(sdcardState.getLastUpdateTimestamp());
        }
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setHasReadMsgCount(Integer hasReadMsgCount) {
        this.hasReadMsgCount = hasReadMsgCount;
    }

    public void setLastUpdateTimestamp(Long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public void setNotReadMsgCount(Integer notReadMsgCount) {
        this.notReadMsgCount = notReadMsgCount;
    }

    public void setPrartition(Integer prartition) {
        this.prartition = prartition;
    }

    public void setSdName(String sdName) {
        this.sdName = sdName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    /**
     * Prints all nine fields, with string fields in single quotes. Null values appear as the word
     * null.
     */
    @Override
    public String toString() {
        return "SdcardState{state='" + this.state + "', total='" + this.total + "', free='" + this.free + "', used='" + this.used + "', hasReadMsgCount=" + this.hasReadMsgCount
                + ", notReadMsgCount=" + this.notReadMsgCount + ", sdName='" + this.sdName + "', prartition=" + this.prartition + ", lastUpdateTimestamp=" + this.lastUpdateTimestamp + '}';
    }

    /**
     * Copies all nine fields by reference. That is enough because Strings and boxed numbers are
     * immutable, so setting a field on the copy never changes this object.
     */
    @Override
    public SdcardState clone() {
        SdcardState sdcardState = new SdcardState();
        sdcardState.setState(this.state);
        sdcardState.setTotal(this.total);
        sdcardState.setFree(this.free);
        sdcardState.setUsed(this.used);
        sdcardState.setNotReadMsgCount(this.notReadMsgCount);
        sdcardState.setHasReadMsgCount(this.hasReadMsgCount);
        sdcardState.setSdName(this.sdName);
        sdcardState.setPrartition(this.prartition);
        sdcardState.setLastUpdateTimestamp(this.lastUpdateTimestamp);
        return sdcardState;
    }
}
