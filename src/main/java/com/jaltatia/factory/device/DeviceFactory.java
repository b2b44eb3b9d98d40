/*
 * Maps a version string to a SmartDevice implementation and keeps one device instance per version.
 * When the class loads, it reads the factory section of the SDK configuration, registers a
 * constructor taking a MessageBroker for each configured device, and loads the default device
 * constructor; any failure there aborts class initialization. The public resolve first normalizes
 * the version: null or unregistered becomes "0.0", and an SSL context then switches it to "0.1" or
 * "1.1". It then returns the cached device, or builds one from the matching or default constructor
 * with the shared default message broker.
 */
package com.jaltatia.factory.device;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.factory.MessageBrokerFactory;
import com.jaltatia.factory.exceptions.UnknownDeviceException;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.Device;
import com.jaltatia.iot.config.SDKConfig;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.messagebroker.MessageBroker;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * The base device factory.
 * 
 * SDK factory for providing the correct implementation of the Device depending on the device linkie
 * version.
 */
public class DeviceFactory {
	private static final SDKLogger logger = SDKLogger.getInstance(DeviceFactory.class.getName());
	
    /**
     * Keyed by version. The first registration for a version wins, because registerDeviceType
     * returns early when a key is already present.
     */
    private static Map<String, Constructor> deviceConstructors = new HashMap<String, Constructor>();
    /**
     * Keyed by the final normalized version, so every caller resolving the same version gets the
     * same instance.
     */
    private static Map<String, SmartDevice> devices = new HashMap<String, SmartDevice>();
    private static Map<String, DeviceCapabilities> deviceCapabilities = new HashMap<String, DeviceCapabilities>();
    private static Map<String, DeviceTypeCapabilities> deviceTypeCapabilities = new HashMap<String, DeviceTypeCapabilities>();
    /**
     * Stays null when the configuration has no factory section. Resolving an unregistered version
     * then ends in UnknownDeviceException.
     */
    private static Constructor defaultConstructor = null;
    
    static {
    	initDeviceTypes();
    }
    
    /**
     * A linear scan over the keys that gives the same answer as containsKey. The argument must be
     * non-null; both callers normalize null to "0.0" first.
     */
    private static boolean containConstructors(String containVersion){
    	Iterator iter = deviceConstructors.keySet().iterator();
    	
    	while (iter.hasNext()){
    		String version = (String)iter.next();
    		if(containVersion.equals(version)){
    			return true;
    		}
    	}
    	return false;
    }
    

    /**
     * Example: "2.0" not registered with SSL on gives "0.0" and then "0.1"; "2.0" registered with
     * SSL on gives "1.1". A null or false withSSL leaves the version unchanged. The SSL result is
     * not checked against the registry, so an unregistered "0.1" falls back to the default
     * constructor.
     */
    private static String handleSSLImplementation(String linkieVersion, DeviceContext ctx) {
        if (linkieVersion == null)
        	linkieVersion = "0.0";
        if( !containConstructors(linkieVersion)){
        	linkieVersion = "0.0";
        }
        
        if (ctx != null && ctx.withSSL() != null && ctx.withSSL()) {
            if ("0.0".equals(linkieVersion))
            	linkieVersion = "0.1";
            else
            	linkieVersion = "1.1";
        }

        return linkieVersion;
    }
    
	private static void initDeviceTypes() {
		try {
			SDKConfig config = Configuration.getConfig();
			// With no factory section, nothing is registered and no default is loaded, yet class
			// loading still succeeds.
			if (config.getFactory() == null) {
				return;
			}
			List<Device> devices = config.getFactory().getDevices().getDevice();
			for (Device device : devices) {
				registerDeviceType(device.getLinkieVersion(), device.getImplementation());
			}

			defaultConstructor = Class.forName(config.getFactory().getDefaultDevice().getImplementation())
					.getConstructor(MessageBroker.class);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			// Thrown from the static initializer, so the first use of the class sees
			// ExceptionInInitializerError and the class stays unusable afterwards.
			throw new RuntimeException("Device Factory could not be initialized");
		}
	}

    /**
     * The first argument is the version key used by resolve. A class lacking a public constructor
     * that takes a MessageBroker is logged and left unregistered.
     */
    public static void registerDeviceType(String deviceType, String implementation) {
    	Constructor deviceConstructor = deviceConstructors.get(deviceType);
    	if(deviceConstructor!=null){
    		return;
    	}
        try {
        	deviceConstructors.put(deviceType, Class.forName(implementation).getConstructor(MessageBroker.class));
        	
        } catch (Exception e) {
        	logger.logError("DeviceFactory: " + implementation + " not available in class path.");
        }   	
    }
    
    public static SmartDevice resolve(String linkieVersion, DeviceContext context){
    	if (linkieVersion == null)
        	linkieVersion = "0.0";
    	linkieVersion = handleSSLImplementation(linkieVersion, context);
    	return resolve(linkieVersion);
    }

    private static SmartDevice resolve(String linkieVersion) {
    	if (linkieVersion == null)
        	linkieVersion = "0.0";
        
        SmartDevice device = devices.get(linkieVersion);
        if (device != null) {
            return device;
        }

        Constructor deviceConstructor = deviceConstructors.get(linkieVersion);
        if(deviceConstructor==null) {
        	deviceConstructor = defaultConstructor;
        	logger.logError("DeviceFactory: Could not find any registered implementation ");
        }
        
        try {
            // Any failure from getDefaultMessageBroker is also caught here, so a broker that
            // cannot start surfaces as UnknownDeviceException rather than its own error.
            device = (SmartDevice) deviceConstructor.newInstance(MessageBrokerFactory.getDefaultMessageBroker());
          
        } catch (Exception e) {
        	if(deviceConstructor==null)
        	logger.logError("DeviceFactory: Could not find any registered implementation ");
        	logger.logError("DeviceFactory: " + e.toString());
        }
        if (device == null) {
            throw new UnknownDeviceException("DeviceFactory: Could not find any registered implementation for device type ");
        }
        // Only a successfully built device is cached, so a failed version is retried on its next
        // resolve.
        devices.put(linkieVersion, device);
        return device;
    }
    
}
