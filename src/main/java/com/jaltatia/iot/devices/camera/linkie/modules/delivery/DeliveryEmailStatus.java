/*
 * Holds the email_status part of the delivery options as read by Gson: two option objects and a
 * plain type string.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.delivery;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class DeliveryEmailStatus {
    @SerializedName(value = "is_enable")
    private BaseOptsBeen isEnable;
    @SerializedName(value = "receiver")
    private BaseOptsBeen receiver;
    @SerializedName(value = "type")
    private String type;

    public BaseOptsBeen getIsEnable() {
        return isEnable;
    }

    public BaseOptsBeen getReceiver() {
        return receiver;
    }

    public String getType() {
        return type;
    }

    public void setIsEnable(BaseOptsBeen isEnable) {
        this.isEnable = isEnable;
    }

    public void setReceiver(BaseOptsBeen receiver) {
        this.receiver = receiver;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public DeliveryEmailStatus clone() {

        // type is an immutable String, so it is shared rather than copied. The two option objects
        // are cloned only when non-null, so null fields stay null in the copy.
        DeliveryEmailStatus clone = new DeliveryEmailStatus();
        clone.setType(type);
        if (isEnable != null) {
            clone.setIsEnable(isEnable.clone());
        }
        if (receiver != null) {
            clone.setReceiver(receiver.clone());
        }
        return clone;
    }
}
