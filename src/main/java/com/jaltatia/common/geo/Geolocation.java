/*
 * Mutable latitude and longitude holder; both values are boxed Doubles, so each is null until its
 * setter is called.
 */
package com.jaltatia.common.geo;

public class Geolocation {

    public Double lat;
    public Double lng;

    public Double getLat() {
        return this.lat;
    }

    public Double getLng() {
        return this.lng;
    }

    public void setLat(Double l) {
        this.lat = l;
    }

    public void setLng(Double l) {
        this.lng = l;
    }
}
