package app.password3;

import com.jaltatia.skylight.feature.base.BaseView;

/**
 * View of the forget-password screen: the account lookup reports its errors through it.
 */
public interface ForgetPasswordView extends BaseView {
    void showErrorForCode(int errCode);

    void showNetworkError();
}
