package com.jaltatia.tplink.appserver;

/**
 * Provide the hook for the client to provide the updated cloud token whenever the token has expired.
 */
public interface TokenExpiryHandler {

	/**
	 * Returns the updated cloud token once the previous token has expired.
	 */
	String getRenewedToken();
}
