/*
 * Builds and sends a feedback request with optional PNG attachments, and reads a per-account
 * cached feedback URL from shared preferences. submitFeedback fills a FeedbackWithPicRequest from
 * the given text, the app version and the current account, attaches each image file as a stream
 * entity, and hands it to AppServerService with a ResponseDispatcher bound to this presenter for
 * the reply. The cache keys embed an md5 hex of the current login account, so each account has its
 * own entry.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.network.transport.http.InputStreamEntity;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.FeedbackWithPicRequest;

import requests.RequestHelper;
import app.callback.ResponseDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FeedBackPresenter extends BasePresenter<FeedBackView> {

    /**
     * Read once from the app configuration when the presenter is created.
     */
    public String feedBackUrl = AppContext.getAppConfig().getFeedBackUrlConfig().getFeedBackUrl();

    public final void submitFeedback(final String content, final List<String> imageUrls) {
        FeedbackWithPicRequest request = new FeedbackWithPicRequest();
        request.setAppServerUrl(feedBackUrl);
        request.setSubject("Test Feedback");
        request.setCcEmail("support@feedback.example");
        request.setSubject("[Feedback] Android tpCamera " + AppContext.getAppVersionName());
        // Without a login token the request uses a fixed account address instead of the current
        // login account.
        if (StringUtils.isEmpty(AppContext.getLoginToken())) {
            request.setUserAccount("support@feedback.example");
        } else {
            request.setUserAccount(AppContext.getCurrentLoginAccount());
        }
        request.setContent(content);
        List<InputStreamEntity> inputStreamEntities = new ArrayList<>();
        request.setInputStreamEntities(inputStreamEntities);
        for (int i = 0; i < imageUrls.size(); i++) {
            // A path that cannot be opened is logged and skipped; the filename index still follows
            // the position in imageUrls, so with paths 0 to 2 and path 1 missing, the attachments
            // are feedback0.png and feedback2.png.
            File file = new File(imageUrls.get(i));
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                InputStreamEntity inputStreamEntity = new InputStreamEntity(inputStream);
                inputStreamEntity.setContentType("image/png");
                inputStreamEntity.setContentLength(file.length());
                inputStreamEntity.setFilename("feedback" + i + ".png");
                inputStreamEntities.add(inputStreamEntity);
            } catch (FileNotFoundException e) {
                Log.logError("feedback", "no." + i + e.toString());
            }
        }
        AppServerService.getInstance().invoke(RequestHelper.buildRequest(IOTRequest.builder().withRequest(request)), new ResponseDispatcher(this, 11));
    }

    // The cached URL is dropped once its stored timestamp is older than one day.
    public static String getCachedFeedBackUrl() {
        String tempFeedBackUrlATVKey = "FEEDBACK_URL_ATV." + Utils.md5Hex(AppContext.getCurrentLoginAccount());
        String tempFeedBackUrlKey = "FEEDBACK_URL." + Utils.md5Hex(AppContext.getCurrentLoginAccount());
        // A missing timestamp reads as 0, always older than a day, so the URL is removed and an
        // empty string returned. A timestamp 25 hours old gives 90,000,000 ms, above 86,400,000,
        // with the same result.
        long cachedAtvTimeStamp = PreferenceHelper.getInstance().preferences.getLong(tempFeedBackUrlATVKey, 0L);

        if (System.currentTimeMillis() - cachedAtvTimeStamp > 24 * 60 * 60 * 1000) {
            PreferenceHelper.getInstance().remove(tempFeedBackUrlKey);
            return "";
        }
        return PreferenceHelper.getInstance().getString(tempFeedBackUrlKey, "");
    }
}
