/*
 * Member-less interface that AbstractAppServer implements.
 */
package com.jaltatia.tplink.appserver;

public interface AppServer {

}
