/*
 * Pairs a step tag with its argument Bundle. Both fields are public and start as null, so the
 * getters return null until they are set.
 */
package com.jaltatia.skylight.feature.onBoarding;

import android.os.Bundle;

public class PageView {
    public Bundle bundle;
    public String tag;

    public Bundle getBundle() {
        return bundle;
    }

    public String getTag() {
        return tag;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
