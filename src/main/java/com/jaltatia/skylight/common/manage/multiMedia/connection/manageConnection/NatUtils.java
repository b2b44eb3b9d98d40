/*
 * Declares a class with no members or behaviour.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection;

public class NatUtils {

}
