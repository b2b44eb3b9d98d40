/*
 * Empty interface that declares no methods and adds no behaviour.
 */
package com.jaltatia.common.helpers;

public interface Config {
}
