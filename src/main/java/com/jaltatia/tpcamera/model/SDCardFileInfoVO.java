package com.jaltatia.tpcamera.model;

/**
 * One file of the camera's SD card in an SD card reply.
 */
public class SDCardFileInfoVO {
}
