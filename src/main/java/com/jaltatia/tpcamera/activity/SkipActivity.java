package com.jaltatia.tpcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.model.SubscribeMsgBeen;

/**
 * Opened by a tap on a camera's push notification while the app is in the background: the app
 * starts from its launch screen with the notifying camera as the current one.
 */
public class SkipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubscribeMsgBeen message = (SubscribeMsgBeen) getIntent().getSerializableExtra("GCMSkip");
        if (message != null) {
            ((TpCameraApplication) getApplication()).setDeviceId(message.getDeviceID());
        }
        startActivity(new Intent(this, nextScreen()));
        finish();
    }

    protected Class<?> nextScreen() {
        return LaunchActivity.class;
    }
}
