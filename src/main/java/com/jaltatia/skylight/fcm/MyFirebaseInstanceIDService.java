/*
 * Registers a refreshed push token with the app server once the app context has finished
 * initialising, then subscribes the user to stored notification topics. onTokenRefresh waits for
 * initialisation and hands the token to registerPushToken, which posts app, locale and terminal
 * details asynchronously. The success callback starts the topic subscription only when a login
 * token exists, then saves the push token. A successful subscription writes the topic list back to
 * AppContext. Every failure path only logs a custom Answers event.
 */
package com.jaltatia.skylight.fcm;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.LocaleHelper;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.PostPushInfoRequest;
import com.jaltatia.tplink.appserver.impl.SubscribeMsgRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

  /**
   * Called when the InstanceID token is refreshed. Waits up to three times for the
   * app context to finish initialising before registering the token.
   */
  @Override
  public void onTokenRefresh() {
    // Get updated InstanceID token.
    int delayTime = 5000;
    int count = 0;
    String token = FirebaseInstanceId.getInstance().c();
    // At most three 5000 ms sleeps, so the calling thread can block for about 15 seconds before it
    // stops waiting.
    while (!AppContext.isInitComplete() && count < 3) {
      count++;
      try {
        Log.debug("MyFirebaseIIDService", "onTokenRefresh " +
            "AppContext.isInitComplete() == false");

        Thread.sleep(delayTime);
      } catch (Exception e) {
        // An interrupted sleep still counts as one attempt, and the loop goes on.
        e.printStackTrace();
      }
    }
    // This is checked again because the loop also ends when the count reaches 3; if init is still
    // incomplete, the token is not sent at all.
    if (AppContext.isInitComplete()) {
      sendDeviceToken(token);
    }
  }

  private void sendDeviceToken(String token) {
    registerPushToken(token);
  }

  private void registerPushToken(final String token) {
    Locale.getDefault();
    int versionCode = AppContext.getAppVersionCode();
    String packageName = AppContext.getAppPackageName();
    PostPushInfoRequest pushRequest = new PostPushInfoRequest();

    pushRequest.setAppType("TP-LINK tpCamera_Android");
    pushRequest.setAppPackageName(packageName);
    pushRequest.setDeviceToken(token);
    pushRequest.setLocale(LocaleHelper.formatLocale(Locale.getDefault()));
    pushRequest.setMobileType("ANDROID");
    pushRequest.setVersionCode(versionCode);
    pushRequest.setTerminalUUID(AppContext.getAppTerminalID());

    IOTRequest request = IOTRequest
        .builder()
        .withRequest
            (pushRequest)
        .withUserContext(AppContext.getUserContext())
        .build();
    // The call is asynchronous, so exactly one of the three callbacks runs later on the server's
    // response.
    AppServerService.getInstance().invoke(request, new CloudResponseHandler() {
      @Override
      public void onSuccess(IOTResponse iotResponse) {
        // subscribe notification
        if (!StringUtils.isEmpty(AppContext.getLoginToken())) {
          // Subscribing needs a logged-in user; without a login token only the push token is
          // saved.
          subscribeNotifications(AppContext.getSubscriptions());
        }
        // Save push token
        AppContext.savePushToken(token);
      }

      @Override
      public void onFailure(IOTResponse iotResponse) {
        // onFailure and onFailed log the same event name and differ only in the attribute text.
        CustomEvent exception = new CustomEvent("NotificationSettingFailed")
            .putCustomAttribute("FCMException", "Push Token Exception");
        Answers.getInstance().logCustom(exception);
      }

      @Override
      public void onFailed(IOTResponse iotResponse) {
        CustomEvent failed = new CustomEvent("NotificationSettingFailed")
            .putCustomAttribute("FCMException", "Push Token Failed");
        Answers.getInstance().logCustom(failed);
      }

    }

    );

  }

  private void subscribeNotifications(List<String> topics) {
    // Each topic gets ":all" appended, e.g. ["motion", "sound"] becomes ["motion:all",
    // "sound:all"]; topics must not be null.
    List<String> subscribeParam = new ArrayList<>(topics.size());
    for (String singleTopic : topics) {
      subscribeParam.add(singleTopic + ":all");
    }
    SubscribeMsgRequest subscribeMsgRequest = new SubscribeMsgRequest();
    subscribeMsgRequest.setSubscribeMsgType(subscribeParam);
    IOTRequest request = IOTRequest.builder().withRequest(subscribeMsgRequest).withUserContext
        (AppContext.getUserContext()).build();
    AppServerService.getInstance().invoke(request, new CloudResponseHandler() {
      @Override
      public void onSuccess(IOTResponse iotResponse) {
        // The unsuffixed topic list is stored, not the ":all" form sent to the server.
        AppContext.setSubscriptions(topics);
      }

      @Override
      public void onFailure(IOTResponse iotResponse) {
        CustomEvent exception = new CustomEvent("NotificationSettingFailed").putCustomAttribute
            ("FCMException", "Subscribe Notification Exception");
        Answers.getInstance().logCustom(exception);
      }

      @Override
      public void onFailed(IOTResponse iotResponse) {
        CustomEvent failed = new CustomEvent("NotificationSettingFailed").putCustomAttribute
            ("FCMException", "Subscribe Notification Failed");
        Answers.getInstance().logCustom(failed);
      }
    });
  }

}
