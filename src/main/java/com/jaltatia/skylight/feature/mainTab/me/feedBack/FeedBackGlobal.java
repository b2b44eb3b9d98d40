/*
 * Mutable static fields shared across the process and read by submitOnClick; a zero rating, null
 * enums, and null or empty strings and lists are left out of the report.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import com.jaltatia.iot.context.DeviceContextImpl;

import java.util.ArrayList;

public class FeedBackGlobal {
public static int rating;
public static ArrayList<DeviceContextImpl> errorDevices;
public static WireType wireType;
public static ConnectType connectType;
public static String isp;
public static String contact;

public enum ConnectType {
    Local, Remote
}

public enum WireType {
    WIFI, ETHERNET
}
}
