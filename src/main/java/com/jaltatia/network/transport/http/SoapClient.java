/*
 * HttpClient subclass whose protected constructor passes null as both url and requestId.
 */
package com.jaltatia.network.transport.http;

public class SoapClient extends HttpClient {
	
	protected SoapClient() {
		super(null, null);
	}
}
