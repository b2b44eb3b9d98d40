/*
 * Adds no fields; all firmware-upgrade data comes from OptsBaseBeen alone.
 */
package com.jaltatia.tpcamera.model.function;

public class UpgradeFirmwareBeen extends OptsBaseBeen{
}
