/*
 * Lazily creates one process-wide MessageBroker by reflection and hands the same instance to every
 * caller, using double-checked locking on the volatile field and the lock object. The provider
 * class name comes from the SDK configuration's message broker setting. When that setting is
 * absent or its provider is blank, a built-in in-memory broker class is used. The chosen class
 * must have a public no-argument constructor and implement MessageBroker.
 */
package com.jaltatia.factory;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.SDKConfig;
import com.jaltatia.iot.config.messagebroker.MessageBrokerConfig;
import com.jaltatia.iot.exceptions.ConfigurationException;
import com.jaltatia.iot.exceptions.IOTRuntimeException;
import com.jaltatia.iot.messagebroker.MessageBroker;

public class MessageBrokerFactory {
	
	public static final SDKLogger logger = SDKLogger.getInstance(MessageBrokerFactory.class.getName());
	public static volatile MessageBroker messageBroker = null;
	public static final Object lock = new Object();
	
	/**
     * Singleton accessor
     * @return {@link MessageBroker}
     */
	public static MessageBroker getDefaultMessageBroker() {
		if (messageBroker == null) {
			synchronized (lock) {
				// A thread that waited on the lock while another thread built the broker returns
				// that broker here instead of building a second one.
				if (messageBroker != null) return messageBroker;
				try {
					SDKConfig configuration = Configuration.getConfig();
					if (configuration == null) {
						throw new ConfigurationException("SDK Configuration not initialized");
					}
					MessageBrokerConfig messageBrokerConfig = null;
					String className = "com.jaltatia.iot.messagebroker.InMemoryMessageBroker";
					messageBrokerConfig = configuration.getMessageBroker();
					if ( messageBrokerConfig != null && !Utils.isBlank(messageBrokerConfig.getMessageBrokerProvider()) )
						className = messageBrokerConfig.getMessageBrokerProvider();
					// If the config names a class that is missing, lacks a public no-arg
					// constructor or is not a MessageBroker, this throws and falls into the catch
					// below.
					messageBroker = (MessageBroker) Class.forName(className).getConstructor().newInstance();
					logger.logInfoFormat("Message Broker Initialized. Provider: %s", className);
				} catch (Exception e) {
					logger.logErrorWithCause(e.getMessage(), e);
					// Every failure is logged and rethrown with the broker-initialization error
					// code. A failure before the assignment leaves the field null, so a later call
					// tries again.
					throw new IOTRuntimeException(Integer.valueOf(ErrorConstants.IOT_MESSAGEBROKER_INITIALIZATION_ERROR), e.getMessage());
				}
			}
		}
		return messageBroker;
	}
}
