/*
 * SMTP capability data from the SMTP object: a type string, the to_count and conf_len numbers, and
 * lists of allowed interval and encryption values. clone gives the copy its own list containers,
 * so the two objects never share a list.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.delivery;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeliverySmtp {
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "to_count")
    private Integer toCount;
    @SerializedName(value = "conf_len")
    private Integer confLen;
    @SerializedName(value = "opts_interval")
    private List<Integer> optsInterval;
    @SerializedName(value = "opts_encrypt")
    private List<String> optsEncrypt;

    public Integer getConfLen() {
        return confLen;
    }

    public List<String> getOptsEncrypt() {
        return optsEncrypt;
    }

    public List<Integer> getOptsInterval() {
        return optsInterval;
    }

    public Integer getToCount() {
        return toCount;
    }

    public String getType() {
        return type;
    }

    public void setConfLen(Integer confLen) {
        this.confLen = confLen;
    }

    public void setOptsEncrypt(List<String> optsEncrypt) {
        this.optsEncrypt = optsEncrypt;
    }

    public void setOptsInterval(List<Integer> optsInterval) {
        this.optsInterval = optsInterval;
    }

    public void setToCount(Integer toCount) {
        this.toCount = toCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public DeliverySmtp clone() {
        DeliverySmtp deliverySmtp = new DeliverySmtp();
        deliverySmtp.setType(this.type);
        // toCount and confLen are immutable Integer boxes, so copying the references is enough.
        deliverySmtp.setToCount(toCount);
        deliverySmtp.setConfLen(confLen);
        // A new ArrayList keeps later adds or removes on either object from reaching the other.
        // The Integer and String elements cannot change, so sharing them does not link the two
        // objects. A null list stays null rather than becoming empty.
        if (optsInterval != null) {
            deliverySmtp.setOptsInterval(new ArrayList<>(optsInterval));
        }
        if (optsEncrypt != null) {
            deliverySmtp.setOptsEncrypt(new ArrayList<>(optsEncrypt));
        }
        return deliverySmtp;
    }
}
