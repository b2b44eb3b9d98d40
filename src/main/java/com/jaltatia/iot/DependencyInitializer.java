package com.jaltatia.iot;

/**
 * Implementations perform their setup when the SDK calls initialize.
 */
public interface DependencyInitializer {

	/**
	 * Method to be invoked by the SDK
	 */
	void initialize();

}
