/*
 * Gson fills a delivery module description and its options from the keys get_modules and get_opts.
 * Email push support is judged from those options, and clone copies both parts through their own
 * clone methods.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.delivery;

import com.google.gson.annotations.SerializedName;

public class Delivery {
    @SerializedName("get_modules")
    private DeliveryModule module;
    @SerializedName("get_opts")
    private DeliveryOpts opts;

    public DeliveryModule getModule() {
        return module;
    }

    public DeliveryOpts getOpts() {
        return opts;
    }

    /**
     * Only whether smtpEnable is non-null counts, not its value, and a null opts gives false.
     */
    public boolean isSupportEmailPush() {
        return this.opts != null && this.opts.getSmtpEnable() != null;
    }

    public void setModule(DeliveryModule module) {
        this.module = module;
    }

    public void setOpts(DeliveryOpts opts) {
        this.opts = opts;
    }

    @Override
    public Delivery clone() {
        Delivery clone = new Delivery();
        if (this.module != null) {
            clone.setModule(module.clone());
        }
        if (this.opts != null) {
            clone.setOpts(opts.clone());
        }
        return clone;
    }
}
