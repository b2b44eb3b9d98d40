/*
 * Exposes a process-wide singleton that takes IOTRequest objects for app-server operations and
 * forwards each one to an AppServerHelper. Any Exception thrown on the way is turned into an
 * IOTResponse by IOTUtils.handleException. The singleton is made only by ServiceBuilder.build,
 * which fills missing settings from MessageBrokerFactory and Configuration, creates the service
 * with the broker, attaches a helper built from the TPLINKAppServer config, endpoint params and
 * optional TokenExpiryHandler, then publishes it. Later builds keep the existing instance and
 * broker and only swap in a new helper; getInstance must come after the first build.
 */
package com.jaltatia.tplink.appserver;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.factory.MessageBrokerFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.AppServerParams;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.TPLINKAppServer;
import com.jaltatia.iot.exceptions.GeneralException;
import com.jaltatia.iot.messagebroker.MessageBroker;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tplink.appserver.internal.AppServerHelper;

/**
 * Implementation of {@link AbstractAppServer}. <br>
 * Facade class, delegates every request to {@link AppServerHelper}.
 */
public class AppServerService extends AbstractAppServer {

	/**
	 * Written only while holding lock, but read without it by getInstance and build; volatile lets
	 * those unlocked reads see a service whose helper was assigned before publication.
	 */
	public static volatile AppServerService instance = null;
	/**
	 * Guards both creation of instance and replacement of its helper, so concurrent build calls
	 * run one at a time.
	 */
	public static final Object lock = new Object();
	/**
	 * Target of every delegating method; assigned by ServiceBuilder.build and replaceable later,
	 * so each call uses whichever helper is current when it reads the field.
	 */
	public AppServerHelper helper;

	static {
		// Runs once when the class is initialised, before any instance exists; the returned logger
		// is not kept.
		SDKLogger.getInstance(AppServerService.class.getName());
	}

	/**
	 * Never creates the service; it only returns what ServiceBuilder.build published, so the
	 * required order is build first, then getInstance.
	 */
	public static AppServerService getInstance(){
		if(instance == null){
			throw new GeneralException("AppServer service not initialized");
	    }
	    return instance;
	}

	/**
	 * Callers set any of the public fields and call build. Null fields get defaults, and
	 * checkAndInitializeDefaults writes those defaults back into the builder, so reusing a builder
	 * keeps them.
	 */
	public static class ServiceBuilder{

        /**
         * Only used when the first service is created; on a rebuild the existing service keeps the
         * broker it was constructed with.
         */
        public MessageBroker broker;
		public AppServerParams endpointParams;
		public TPLINKAppServer tplinkAppServer;
		/**
		 * Optional; handed to the helper as given, possibly null, since no default is filled in
		 * for it.
		 */
		public TokenExpiryHandler expiryHandler;

		/**
		 * Double-checked creation: the unlocked test avoids the creation path once a service
		 * exists, and the locked test settles races. Example: two threads call build while
		 * instance is null; the first takes lock, creates and publishes a service; the second then
		 * enters, sees instance non-null and recurses into the else branch, replacing the helper
		 * with one built from its own fields. Re-entering lock from inside the recursive call
		 * works because Java monitors are reentrant.
		 */
		public final void build(){
        	if(instance == null){
		        synchronized (lock) {
		        	// Another thread may have created the instance meanwhile; then only swap the helper.
		        	if(instance != null){
		        		build();
		        		return;
		        	}
		        	checkAndInitializeDefaults();
                    AppServerService service = new AppServerService(broker);
                    IOTUtils.checkMandatoryParameter(tplinkAppServer, "AppServerConfig");
                    AppServerParams params = endpointParams == null ? tplinkAppServer.getEndpointParams() : endpointParams;
                    service.helper = new AppServerHelper(tplinkAppServer, params, expiryHandler);
                    // The helper was attached on the line before, so any thread that obtains
                    // instance from this path sees it already set.
                    instance = service;
		        }
	        } else{
	        	synchronized (lock) {
                    checkAndInitializeDefaults();
                    // The service object and its broker stay in place; only the helper changes,
                    // and with it the config, endpoint params and expiry handler used by later
                    // requests. Calls already running keep the helper they read.
                    instance.helper = new AppServerHelper(tplinkAppServer, endpointParams, expiryHandler);
                }
	        }
        }

        /**
         * Fills each null field from its default source in dependency order. endpointParams is
         * derived from tplinkAppServer, so that config is resolved and checked with
         * IOTUtils.checkMandatoryParameter before getEndpointParams is read from it. Fields the
         * caller set are left untouched.
         */
        public final void checkAndInitializeDefaults(){
	    	if(broker == null){
			    broker = MessageBrokerFactory.getDefaultMessageBroker();
		    }
			if(tplinkAppServer == null){
				tplinkAppServer = Configuration.getConfig().getTplinkAppServer();
			}
			IOTUtils.checkMandatoryParameter(tplinkAppServer, "AppServerConfig");
			if(endpointParams == null){
				endpointParams = tplinkAppServer.getEndpointParams();
			}
        }
    }

	/**
	 * Only stores the broker through AbstractAppServer; helper stays null until
	 * ServiceBuilder.build assigns it.
	 */
	public AppServerService(MessageBroker broker) {
		super(broker);
	}

	/**
	 * Every operation below has this shape: read helper, pass the unchanged request to the helper
	 * method of the same name, and return its response. Any Exception, checked or unchecked, is
	 * caught and the same request is handed to IOTUtils.handleException, whose IOTResponse is
	 * returned instead. Errors are not caught and propagate to the caller.
	 */
	@Override
	public final IOTResponse getVerifyCode(IOTRequest request) {
		try {
			return helper.getVerifyCode(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getWebServiceInfo(IOTRequest request) {
		try {
			return helper.getWebServiceInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse helloCloud(IOTRequest request) {
		try {
			return helper.helloCloud(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	/**
	 * A ServiceBuilder.build between this call and later ones sends those later calls to a
	 * different helper object than the one that served this login.
	 */
	@Override
	public final IOTResponse login(IOTRequest request) {
		try {
			return helper.login(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse loginMFACode(IOTRequest request) {
		try {
			return helper.loginMFACode(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse logout(IOTRequest request) {
		try {
			return helper.logout(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse modifyCloudPassword(IOTRequest request) {
		try {
			return helper.modifyCloudPassword(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	/**
	 * The request reaches the helper exactly as received; this class adds no checks or changes of
	 * its own.
	 */
	@Override
	public final IOTResponse passthrough(IOTRequest request) {
		try {
			return helper.passthrough(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse postPushInfo(IOTRequest request) {
		try {
			return helper.postPushInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse refreshToken(IOTRequest request) {
		try {
			return helper.refreshToken(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse register(IOTRequest request) {
		try {
			return helper.register(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse registerWithVerifyCode(IOTRequest request) {
		try {
			return helper.registerWithVerifyCode(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse removeDeviceUser(IOTRequest request) {
		try {
			return helper.removeDeviceUser(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse resendRegEmail(IOTRequest request) {
		try {
			return helper.resendRegEmail(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse resetPasswordWithVerifyCode(IOTRequest request) {
		try {
			return helper.resetPasswordWithVerifyCode(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse setAlias(IOTRequest request) {
		try {
			return helper.setAlias(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse setBadge(IOTRequest request) {
		try {
			return helper.setBadge(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse subscribeMsg(IOTRequest request) {
		try {
			return helper.subscribeMsg(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse transferDeviceOwnership(IOTRequest request) {
		try {
			return helper.transferDeviceOwnership(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse unbindDevice(IOTRequest request) {
		try {
			return helper.unbindDevice(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse updateAccountInfo(IOTRequest request) {
		try {
			return helper.updateAccountInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse uploadAccountAvatar(IOTRequest request) {
		try {
			return helper.uploadAccountAvatar(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse uploadAppConfigInfo(IOTRequest request) {
		try {
			return helper.uploadAppConfigInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse uploadDeviceAvatar(IOTRequest request) {
		try {
			return helper.uploadDeviceAvatar(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse uploadDeviceConfigInfo(IOTRequest request) {
		try {
			return helper.uploadDeviceConfigInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse usePredict(IOTRequest request) {
		try {
			return helper.usePredict(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	/**
	 * From here on the methods keep the same delegate-and-wrap shape; their order in the class has
	 * no effect on behaviour.
	 */
	@Override
	public final IOTResponse addDeviceUser(IOTRequest request) {
		try {
			return helper.addDeviceUser(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse changeEmail(IOTRequest request) {
		try {
			return helper.changeEmail(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse changePhone(IOTRequest request) {
		try {
			return helper.changePhone(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse checkPassword(IOTRequest request) {
		try {
			return helper.checkPassword(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse checkVerifyCode(IOTRequest request) {
		try {
			return helper.checkVerifyCode(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse feedback(IOTRequest request) {
		try {
			return helper.feedback(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse feedbackWithPic(IOTRequest request) {
		try {
			return helper.feedbackWithPic(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getAccountInfo(IOTRequest request) {
		try {
			return helper.getAccountInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getAppConfigInfo(IOTRequest request) {
		try {
			return helper.getAppConfigInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getAppServiceUrl(IOTRequest request) {
		try {
			return helper.getAppServiceUrl(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	/**
	 * Each getAppServiceUrl variant reaches its own helper method; this class does not choose
	 * between them from the request's contents.
	 */
	@Override
	public final IOTResponse getAppServiceUrlByCloudUserName(IOTRequest request) {
		try {
			return helper.getAppServiceUrlByCloudUserName(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getAppServiceUrlById(IOTRequest request) {
		try {
			return helper.getAppServiceUrlById(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getAppVersions(IOTRequest request) {
		try {
			return helper.getAppVersions(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getCloudAccountStatus(IOTRequest request) {
		try {
			return helper.getCloudAccountStatus(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getCloudAccountStatusAndUrl(IOTRequest request) {
		try {
			return helper.getCloudAccountStatusAndUrl(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getDeviceConfigInfo(IOTRequest request) {
		try {
			return helper.getDeviceConfigInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getDeviceInfo(IOTRequest request) {
		try {
			return helper.getDeviceInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getDeviceList(IOTRequest request) {
		try {
			return helper.getDeviceList(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getDeviceUserInfo(IOTRequest request) {
		try {
			return helper.getDeviceUserInfo(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getEmailVC4TerminalMFA(IOTRequest request) {
		try {
			return helper.getEmailVC4TerminalMFA(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getIntlFwList(IOTRequest request) {
		try {
			return helper.getIntlFwList(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getIntlFwVersions(IOTRequest request) {
		try {
			return helper.getIntlFwVersions(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getNewestAppVersion(IOTRequest request) {
		try {
			return helper.getNewestAppVersion(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getNotice(IOTRequest request) {
		try {
			return helper.getNotice(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getResetPasswordEmail(IOTRequest request) {
		try {
			return helper.getResetPasswordEmail(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}

	@Override
	public final IOTResponse getSubscribeMsgType(IOTRequest request) {
		// As everywhere in this class, no argument check is made here; a null request goes
		// straight to the helper, and whatever it throws is handled together with that same null
		// request.
		try {
			return helper.getSubscribeMsgType(request);
		} catch (Exception e) {
			return IOTUtils.handleException(request, e);
		}
	}
}
