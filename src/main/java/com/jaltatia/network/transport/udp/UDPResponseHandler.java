/*
 * Abstract subtype of TCPResponseHandler that adds no members.
 */
package com.jaltatia.network.transport.udp;

import com.jaltatia.network.response.handlers.TCPResponseHandler;

public abstract class UDPResponseHandler extends TCPResponseHandler {}
