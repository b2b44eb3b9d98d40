/*
 * Read-only view of a message: identity, timestamp, name, type, payload and the service context it
 * came from.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.iot.ServiceContext;

public interface Message<T, S extends ServiceContext> {
	public String getId();
	public Long getTimestamp();
	public String getName();
	public String getType();
	public T getData();
	public S getServiceContext();
}
