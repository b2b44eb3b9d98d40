/*
 * Lists three transport choices: TCP, UDP and a TCP-UDP hybrid.
 */
package com.jaltatia.iot.devices.common;

public enum Protocol {
    TCP,
    UDP,
    TCP_UDP_HYBRID
}
