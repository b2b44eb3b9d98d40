/*
 * Serializable marker type; IOTRequest implements it and declares a serialVersionUID.
 */
package com.jaltatia.iot;

import java.io.Serializable;

public interface ServiceContext extends Serializable {

}
