package com.jaltatia.tpcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.business.error.ErrorCodes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import network.ApiResponse;

/** Registering an account and logging in to the cloud, as the login and register screens do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TpCameraApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    private final Object[] answer = new Object[1];

    private void login(String account, String password) throws Exception {
        answer[0] = StandInRule.login(account, password);
    }

    @Test
    public void registeredAccountLogsInAndKeepsItsSession() throws Exception {
        AccountApi.request(standIns.cloud.url(), "ann@example.com", "secret1", new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                answer[0] = "registered";
            }

            @Override
            public void onFailure(int errorCode, String message) {
                answer[0] = errorCode;
            }
        }, StandInRule.OWNER);
        StandInRule.waitFor(() -> answer[0] != null);
        assertEquals("registered", answer[0]);

        login("ann@example.com", "secret1");
        assertEquals(ErrorCodes.NOT_ACTIVATED, answer[0]);

        standIns.activate("ann@example.com");
        login("ann@example.com", "wrong-password");
        assertEquals(ErrorCodes.WRONG_PASSWORD, answer[0]);
        TpCameraApplication app = (TpCameraApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.log_in_error_wrong_password), ErrorCodes.getMessage(ErrorCodes.WRONG_PASSWORD, app));
        assertNull(app.getAccountId());

        login("ann@example.com", "secret1");
        // What the launch screen reads to go straight to the cameras.
        assertEquals(answer[0], app.getAccountId());
        assertEquals("ann@example.com", app.getCloudToken());
        assertEquals("secret1", app.getAccountToken());
    }
}
