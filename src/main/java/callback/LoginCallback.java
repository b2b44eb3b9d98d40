/*
 * Handles the camera login result for the password-entry screen. When there is no answer, it calls
 * presenter.login again with a count lowered by one, and each call gets its own new callback. Only
 * the last attempt shows the error.
 */
package callback;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.feature.onBoarding.inputCameraPwd.InputCameraPwdPresenter;
import com.jaltatia.skylight.feature.onBoarding.inputCameraPwd.InputCameraPwdView;

/**
 * Answer to the onboarding's camera login: success goes on, a refusal (e.g. a wrong password)
 * shows the password error, and no answer retries while retries are left.
 */
public final class LoginCallback extends CloudResponseHandler {
    public final InputCameraPwdPresenter presenter;
    /**
     * This count includes the current attempt. With 3, the first failure calls login with 2 and
     * the next calls it with 1; the third failure then shows the password error.
     */
    public final int retryCount;
    public final DeviceContextImpl deviceContext;
    public final String password;

    public LoginCallback(InputCameraPwdPresenter presenter, int retryCount, DeviceContextImpl deviceContext, String password) {
        this.presenter = presenter;
        this.retryCount = retryCount;
        this.deviceContext = deviceContext;
        this.password = password;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        if (presenter.isViewAttached()) {
            InputCameraPwdView view = (InputCameraPwdView) presenter.getView();
            view.hideLoading();
            view.onLoginSuccess();
        }
    }

    /**
     * onError is treated as a definite refusal and never retries, whatever retryCount is.
     */
    @Override
    public void onError(IOTResponse response) {
        showPasswordError();
    }

    @Override
    public void onFailure(IOTResponse response) {
        if (retryCount > 1) {
            presenter.login(deviceContext, password, retryCount - 1);
        } else {
            showPasswordError();
        }
    }

    /**
     * When no view is attached, both the loading and the error updates are skipped.
     */
    private void showPasswordError() {
        if (presenter.isViewAttached()) {
            InputCameraPwdView view = (InputCameraPwdView) presenter.getView();
            view.hideLoading();
            view.showPwdError();
        }
    }
}
