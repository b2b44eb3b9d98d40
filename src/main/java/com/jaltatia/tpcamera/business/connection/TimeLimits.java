package com.jaltatia.tpcamera.business.connection;

/**
 * How long a video through the cloud's relay plays before it stops and asks to go on.
 */
public class TimeLimits {
    public static int maxSeconds = 60 * 60;
}
