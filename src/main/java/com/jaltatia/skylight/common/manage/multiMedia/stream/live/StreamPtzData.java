/*
 * Gson-mapped PTZ values. upsideDown is read from the JSON key with spaces, and the boxed types
 * leave missing keys null.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.live;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamPtzData implements Serializable {

    @SerializedName("up side down")
    public Boolean upsideDown;

    @SerializedName("x")
    public Integer x;

    @SerializedName("y")
    public Integer y;
}
