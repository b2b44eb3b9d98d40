/*
 * Drives the account tab: it shows the signed-in email, nickname, registration age, avatar and
 * version state, and sends each row tap to another screen or dialog. initViews asks the server for
 * account info, and AccountInfoHandler then writes back into nameTxv and calls loadAvatar.
 * initData fills views from values cached in AppContext and sets loggedIn from the login token,
 * and onResume refreshes the name and avatar and requests app config. MeFragment_ViewBinding fills
 * the view fields and its unbind nulls them, which is why callbacks check them for null.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.AppInfo;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.editProfile.EditProfileActivity;
import com.jaltatia.skylight.feature.editProfile.ProfileAvatarSelector;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.me.about.AboutActivity;
import com.jaltatia.skylight.feature.mainTab.me.faq.FaqActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackGlobal;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackInfoActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.feedBackChooseDevice.FeedBackChooseDeviceActivity;
import com.jaltatia.skylight.feature.mainTab.me.preference.PreferenceActivity;
import com.jaltatia.skylight.feature.mainTab.me.rateUs.GotoStoreDialogFragment;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetAccountInfoRequest;
import com.jaltatia.tplink.appserver.impl.GetAppConfigInfoRequest;
import com.jaltatia.tplink.appserver.impl.LogoutRequest;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.callback.ResponseDispatcher;

import requests.RequestHelper;

import mvp.MvpPresenter;

import mainTab.me.handlers.EmptyCloudResponseHandler;
import mainTab.me.handlers.MePresenter;
import mainTab.me.handlers.MeView;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

/**
 * Implements LogoutInterface so the dialog created in initData can call back into onCancelClick
 * and onLogoutClick.
 */
public class MeFragment extends TPMvpFragment<MeView, MePresenter> implements MeView, LogoutConfirmDialog.LogoutInterface {
    @BindView(R.id.me_email_txv)
    TextView emailTxv;

    @BindView(R.id.me_name_txv)
    TextView nameTxv;

    @BindView(R.id.me_reg_time_txv)
    TextView regTime;

    @BindView(R.id.logout_txv)
    TextView logoutTxv;

    @BindView(R.id.me_profile_photo)
    ImageView profilePhoto;

    @BindView(R.id.me_version_number)
    TextView versionCodeTxv;

    @BindView(R.id.me_profile_arrow)
    ImageView profileArrow;

    /**
     * Whether a login token is present
     */
    public boolean loggedIn;

    /**
     * Created only in initData's logged-in branch, and logOutOrLogInClick shows it only when
     * loggedIn is true, so it exists whenever it is used.
     */
    public LogoutConfirmDialog logoutDialog;

    /**
     * Its text doubles as update state: versionClick opens the update dialog only when it reads
     * me_new.
     */
    @BindView(R.id.version_state_txv)
    TextView versionStateTxv;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public final void initViews() {
        String userName = AppContext.getCurrentLoginAccount();
        // Every account except one named Public, in any letter case, triggers an account-info
        // request. AccountInfoHandler handles the reply and updates this view.
        if (!"Public".equalsIgnoreCase(userName)) {
            MePresenter mePresenter = presenter;
            String currentLoginAccount = AppContext.getCurrentLoginAccount();
            GetAccountInfoRequest request = new GetAccountInfoRequest();
            request.setEmail(currentLoginAccount);
            AppServerService.getInstance()
                    .invoke(IOTRequest.builder().withUserContext(AppContext.getUserContext()).withRequest(request)
                    .build(), new AccountInfoHandler(mePresenter));
        }
    }

    @Override
    public final void initData() {

        // The version label changes only while the presenter has a view attached. Any level other
        // than -1 shows me_new in tomato.
        BasePresenter basePresenter = presenter;
        if (basePresenter.isViewAttached()) {
            // -1 means no update is pending
            if (AppContext.getUpdateLevel() != -1) {
                MeFragment meView = (MeFragment) basePresenter.getView();
                if (meView.versionStateTxv != null) {
                    meView.versionStateTxv.setText(R.string.me_new);
                    meView.versionStateTxv.setTextColor(meView.getResources().getColor(R.color.tomato));
                }
            } else {
                MeFragment meView = (MeFragment) basePresenter.getView();
                if (meView.versionStateTxv != null) {
                    meView.versionStateTxv.setText(R.string.me_up_to_date);
                    meView.versionStateTxv.setTextColor(meView.getResources().getColor(R.color.me_up_to_date_color));
                }
            }
        }
        // Set once per initData. editProfile and onResume check the token again instead of reading
        // this field.
        loggedIn = !StringUtils.isEmpty(AppContext.getLoginToken());
        versionCodeTxv.setText(AppContext.getAppVersionName());
        if (loggedIn) {
            profileArrow.setVisibility(View.VISIBLE);
            emailTxv.setText(AppContext.getCurrentLoginAccount());
            nameTxv.setText(AppContext.getLoginNickName());
            // With no stored registration time, the regTime view keeps its current text.
            if (StringUtils.isNotEmpty(AppContext.getLoginRegTime())) {
                String sinceText = getResources().getString(R.string.me_since) + " ";
                String loginRegTime = AppContext.getLoginRegTime();
                // The stored time is parsed in the device's default time zone. A string that does
                // not match makes regDate null, which blanks the label below.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeAgo;
                Date regDate;
                try {
                    regDate = dateFormat.parse(loginRegTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    regDate = null;
                }
                if (regDate == null) {
                    timeAgo = null;
                } else {
                    // hours elapsed since registration
                    long hours = (new Date().getTime() - regDate.getTime()) / 1000L / 60L / 60L;
                    // Under an hour shows me_time_just_now and 1 to 23 hours shows the hour count.
                    // 24 hours or more shows the registration date as yyyy/MM/dd; for example, 30
                    // hours ago prints that day's date.
                    if (hours < 1L) {
                        timeAgo = getResources().getString(R.string.me_time_just_now);
                    } else if (hours < 24L) {
                        timeAgo = String.format(getResources().getString(R.string.me_time_hour_ago), Long.valueOf(hours));
                    } else {
                        timeAgo = new SimpleDateFormat("yyyy/MM/dd").format(regDate);
                    }
                }
                // A failed parse leaves timeAgo null, so the label is cleared instead of showing
                // the since prefix alone.
                regTime.setText(timeAgo == null ? "" : sinceText + timeAgo);
            }
            logoutTxv.setText(R.string.me_logout);
            // A new dialog is made on each initData and wired back to this fragment for its two
            // callbacks.
            logoutDialog = new LogoutConfirmDialog();
            logoutDialog.setLogoutInterface(this);
        } else {
            profileArrow.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.me_personal_profile)
    public void editProfile(){
        // Signed-out users are sent to login, and this activity is finished so it is no longer on
        // the back stack.
        if(!StringUtils.isEmpty(AppContext.getLoginToken())) {
            TPFragment.startActivityWithAnim(getActivity(), EditProfileActivity.class, 0);
        }else {
            FragmentActivity context = getActivity();
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            context.finish();
            TPFragment.applyTransitionAnim(context, 2);
        }
    }

    @OnClick(R.id.me_faq_rll)
    public void faqClick() {
        TPFragment.startActivityWithAnim(getActivity(), FaqActivity.class, 0);
    }

    @OnClick(R.id.me_rate_us_rll)
    public void rateUsClick() {
        new GotoStoreDialogFragment().show(getFragmentManager(), "GotoStoreDialogFragment");
    }

    @OnClick(R.id.me_feed_back_rll)
    public void feedBackClick() {
        // Resets the static FeedBackGlobal fields so a new report does not inherit values from an
        // earlier one.
        FeedBackGlobal.errorDevices = null;
        FeedBackGlobal.wireType = null;
        FeedBackGlobal.connectType = null;
        FeedBackGlobal.isp = null;
        FeedBackGlobal.contact = null;
        FeedBackGlobal.rating = 0;

        boolean isDeviceListNoMoreThanOne = false;
        List<DeviceContextImpl> deviceContextList = SystemTools.getDeviceList();
        // With zero or one device there is nothing to choose, so the info screen opens directly.
        // Two or more devices go through device selection first.
        if(deviceContextList.size() == 0 || deviceContextList.size() == 1){
            isDeviceListNoMoreThanOne = true;
        }

        if (isDeviceListNoMoreThanOne) {
            TPFragment.startActivityWithAnim(getActivity(), FeedBackInfoActivity.class, 0);
        } else {
            TPFragment.startActivityWithAnim(getActivity(), FeedBackChooseDeviceActivity.class, 0);
        }
    }

    @OnClick(R.id.me_version_rll)
    public void versionClick() {
        // Compares the displayed label, set in initData, with the me_new string, so the dialog
        // opens only when an update was flagged.
        if (versionStateTxv.getText().equals(getString(R.string.me_new))) {
            UpdateAppFragment updateAppFragment = new UpdateAppFragment();
            updateAppFragment.show(getFragmentManager(), "UpdateAppFragment");
        }
    }

    @OnClick(R.id.logout_ll)
    public void logOutOrLogInClick() {
        // Uses the state from the last initData, not the current token, to choose between the
        // confirm dialog and the login screen.
        if (loggedIn) {
            logoutDialog.show(getActivity().getSupportFragmentManager(), "LogoutConfirmDialog");
        } else {
            FragmentActivity context = getActivity();
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            context.finish();
            TPFragment.applyTransitionAnim(context, 2);
        }
    }

    @OnClick(R.id.me_about_rll)
    public void onAboutClick() {
        TPFragment.startActivityWithAnim(getActivity(), AboutActivity.class, 0);
    }

    @OnClick(R.id.me_preference_rll)
    public void preferenceClick() {
        TPFragment.startActivityWithAnim(getActivity(), PreferenceActivity.class, 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on each resume, so the name and avatar follow the current token and the cached
        // profile values.
        if(StringUtils.isEmpty(AppContext.getLoginToken())){
            nameTxv.setText(R.string.me_unlogin_name);
            profilePhoto.setImageResource(R.drawable.avatar_goast);
        }else {
            loadAvatar();
            nameTxv.setText(AppContext.getLoginNickName());
            MePresenter mePresenter = presenter;
            AppContext.getCurrentLoginAccount();
            GetAppConfigInfoRequest request = new GetAppConfigInfoRequest();
            request.setCloudUserName(AppContext.getCurrentLoginAccount());
            // The request carries the account name and a fixed app type. Its reply is handed with
            // the presenter to ResponseDispatcher, not back to this fragment.
            request.setAppType("IPCAMERA");
            AppServerService.getInstance().invoke(RequestHelper.build(IOTRequest.builder().withRequest(request)),
                    new ResponseDispatcher(mePresenter, 6));
        }
    }

    /**
     * A built-in image named in the account's stored AppInfo row wins; otherwise loadDefaultAvatar
     * uses the cached URL or the robot image. AccountInfoHandler also calls this, and profilePhoto
     * is null once the binding is cleared, so it is checked.
     */
    public final void loadAvatar() {
        AbstractDao appInfoDao = AppContext.getDaoSession().getAppInfoDao();
        if (appInfoDao == null) {
            loadDefaultAvatar();
            return;
        }
        // The AppInfo row is keyed by the current login account. A missing row or an empty avatar
        // name falls through to the default avatar.
        AppInfo appInfo = (AppInfo) appInfoDao.load(AppContext.getCurrentLoginAccount());
        if (appInfo != null &&
                !StringUtils.isEmpty(appInfo.getDefaultAvatarName())) {

            String avatarName = appInfo.getDefaultAvatarName();

            if (profilePhoto != null) {

                // Turns the stored name into an index into ProfileAvatarSelector.avatarResIds.
                int avatarIndex = ProfileAvatarSelector.findAvatarIndex(avatarName, false);
                profilePhoto.setImageResource(ProfileAvatarSelector.avatarResIds[avatarIndex]);
            }
        } else {
            loadDefaultAvatar();
        }
    }

    public final void loadDefaultAvatar(){
        // With no cached avatar URL, the robot image is used. Otherwise Glide loads the URL
        // center-cropped with GlideCircleTransform.
        if(StringUtils.isEmpty(AppContext.getAccountAvatarUrl())){
            if(profilePhoto != null){
               profilePhoto.setImageResource(R.drawable.avatar_robot);

            }
        }else {
            if(profilePhoto != null){
                Glide.with(getContext()).load(AppContext.getAccountAvatarUrl())
                        .centerCrop()
                        .skipMemoryCache(false)
                        .transform(new GlideCircleTransform())
                        .into(profilePhoto);
            }
        }
    }

    @Override
    public final MvpPresenter createPresenter() {
        // Each fragment instance gets its own MePresenter.
        return new MePresenter();
    }

    @Override
    public final void onCancelClick() {
        // Allowing state loss lets the dismiss commit even after the activity has saved its state.
        logoutDialog.dismissAllowingStateLoss();
    }

    /**
     * The logout request reads the current account and user context, so it is sent before
     * logout. Login then starts right away without waiting for the response.
     */
    @Override
    public final void onLogoutClick() {
        // The disk-cache callback is optional. When none is registered the device move is skipped
        // and logout still proceeds.
        DeviceModeConfigManager.ModeConfigDiskCacheCallback diskCacheCallback = DeviceModeConfigManager.getInstance().diskCacheCallback;
        if (diskCacheCallback != null) {
            diskCacheCallback.moveDevicesToPublic();
        }
        LogoutRequest request = new LogoutRequest();
        request.setEmail(AppContext.getCurrentLoginAccount());
        AppServerService.getInstance()
                .invoke(IOTRequest.builder().withUserContext(AppContext.getUserContext()).withRequest(request).build(),
                new EmptyCloudResponseHandler());
        AppContext.logout();

        // As in editProfile, the login screen is opened and this activity is finished, so the
        // signed-out tab does not stay on the back stack.
        FragmentActivity context = getActivity();
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
        context.finish();
        TPFragment.applyTransitionAnim(context, 2);
    }
}
