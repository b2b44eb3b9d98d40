/*
 * Plain holder pairing an AV type code with a show time.
 */
package com.jaltatia.tpcamera.model;

public class AVShowBeen {
    public int avType;
    public long avShowTime;
}
