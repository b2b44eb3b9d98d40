/*
 * Screen for editing the logged-in account's nickname and avatar. initData fills the name field
 * with the current nickname and attaches NameInputWatcher, which keeps the submit button enabled
 * only while the trimmed text is non-empty. Network events toggle that same button and an error
 * bar. On submit, a trimmed name longer than 32 characters is rejected with a toast; otherwise an
 * UpdateAccountInfoRequest is sent and NicknameUpdateHandler closes the screen or shows an error.
 * The avatar shows a stored default avatar name if there is one, otherwise the account avatar URL,
 * and a result from EditAvatarActivity replaces the image directly.
 */
package com.jaltatia.skylight.feature.editProfile;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.AppInfo;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.editProfile.editAvatar.EditAvatarActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.UpdateAccountInfoRequest;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.eventbus.Subscribe;

import requests.RequestHelper;

import editprofile.EditProfileClickListener;
import editprofile.EditProfilePresenter;
import editprofile.EditProfileView;

public class EditProfileActivity extends TPMvpActivity<EditProfileView, EditProfilePresenter> implements EditProfileView {

    @BindView(R.id.edit_profile_avatar_iv)
    ImageView imageView;

    @BindView(R.id.edit_profile_error_bar)
    ErrorBar mErrorBar;

    @BindView(R.id.edit_profile_loading_view)
    LoadingView loadingView;

    @BindView(R.id.edit_profile_new_name_input_layout)
    MultiOperationInputLayout mNewNameInputLayout;

    @BindView(R.id.edit_profile_submit_btn)
    ImageButton mSubmitBtn;

    @BindView(R.id.edit_profile_change_pwd_tv)
    TextView mChangePwdTv;

    /**
     * Starts true and changes only in networkAvailableChanged; submitProfileInfo reads it before
     * sending anything.
     */
    public boolean networkAvailable = true;
    /**
     * The watcher keeps a reference to this activity so it can reach mSubmitBtn and the name
     * field.
     */
    public final NameInputWatcher nameWatcher = new NameInputWatcher(this);

    @Override
    public final EditProfilePresenter createPresenter() {
        return new EditProfilePresenter();
    }

    @Override
    public final void initViews() {
        // No-ops
    }

    @Override
    public final void initData() {
        // Listener tag 1 is the change-password text; tag 0 is used for the toolbar navigation in
        // setupContent.
        mChangePwdTv.setOnClickListener(new EditProfileClickListener(this, 1));
        mNewNameInputLayout.setText(AppContext.getLoginNickName());
        // Puts the cursor after the prefilled nickname.
        mNewNameInputLayout.setSelection(AppContext.getLoginNickName().length());
        mNewNameInputLayout.addTextChangedListener(this.nameWatcher);
    }

    @Override
    public final void setupContent() {
        this.setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.edit_profile_tile);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new EditProfileClickListener(this, 0));
    }

    public final void updateAvatarImage() {
        // StringUtils.isEmpty counts null as empty, so a missing URL also falls back to the robot
        // drawable.
        if (StringUtils.isEmpty(AppContext.getAccountAvatarUrl())) {
            imageView.setImageResource(R.drawable.avatar_robot);
        } else {
            Glide.with(this)
                    .load(AppContext.getAccountAvatarUrl())
                    .centerCrop()
                    .skipMemoryCache(false)
                    .transform(new GlideCircleTransform())
                    .into(imageView);
        }
    }

    @OnClick
    public void modifyAvatar() {
        Intent intent = new Intent(this, EditAvatarActivity.class);
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    @Override
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void networkAvailableChanged(NetworkAvailableEvent event) {
        if (event.available) {
            mErrorBar.hideIfShown();
            this.networkAvailable = true;
            // When the network returns, the button follows the same non-empty trimmed-name rule as
            // NameInputWatcher rather than being enabled outright.
            mSubmitBtn.setEnabled(!StringUtils.isEmpty(mNewNameInputLayout.getTrimText()));
        } else {
            this.networkAvailable = false;
            mErrorBar.showMessage(R.string.network_error_unknown);
            mSubmitBtn.setEnabled(false);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 with result code 1 changes the image; any other result leaves it as
        // it was.
        if (requestCode == 0) {
            if (resultCode == 1) {
                // An AVATAR_TYPE of 0, or no AVATAR_TYPE at all, means a built-in drawable taken
                // from AVATAR_RESOURCE (robot if that is missing); any other value loads the image
                // at avatar_output_uri.
                int resId = intent.getIntExtra("AVATAR_TYPE", 0);
                if (resId == 0) {
                    resId = intent.getIntExtra("AVATAR_RESOURCE", R.drawable.avatar_robot);
                    imageView.setImageResource(resId);
                } else {
                    Uri avatarUri = intent.getParcelableExtra("avatar_output_uri");
                    Glide.with(this)
                            .load(avatarUri)
                            .skipMemoryCache(false)
                            .transform(new GlideCircleTransform())
                            .into(imageView);
                }

            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the avatar is re-read from storage each time the screen comes
        // back.
        AbstractDao dao = AppContext.getDaoSession().getAppInfoDao();
        if (dao == null) {
            updateAvatarImage();
        } else {
            // AppInfo rows are keyed by the current login account.
            AppInfo appInfo = (AppInfo) dao.load(AppContext.getCurrentLoginAccount());
            if ((appInfo == null) || (StringUtils.isEmpty(appInfo.getDefaultAvatarName()))) {
                updateAvatarImage();
            } else {
                String avatarName = appInfo.getDefaultAvatarName();
                // With flag false, findAvatarIndex returns an index straight into avatarResIds; an
                // unknown name gives 0, the robot drawable.
                imageView.setImageResource(
                        ProfileAvatarSelector.avatarResIds[ProfileAvatarSelector.findAvatarIndex(avatarName, false)]
                );
            }
        }

    }

    @OnClick
    public void submitProfileInfo() {
        if (!networkAvailable) {
            mErrorBar.showMessage(R.string.network_error_unknown);
            return;
        }

        // The 32-character limit applies to the trimmed text; for example, 33 characters plus
        // surrounding spaces is rejected, but 32 characters with padding is accepted.
        if (mNewNameInputLayout.getTrimText().length() > 32) {
            CustomToast.makeToast(this, 0, getResources().getText(R.string.sign_up_nickname_too_long)).show();
        } else {
            mErrorBar.hideIfShown();
            // The loading view shown here is hidden by NicknameUpdateHandler in every callback,
            // provided the view is still attached.
            loadingView.showLoading();
            String email = AppContext.getCurrentLoginAccount();
            String newName = mNewNameInputLayout.getTrimText();
            UpdateAccountInfoRequest updateAccountInfoRequest = new UpdateAccountInfoRequest();
            updateAccountInfoRequest.setEmail(email);
            updateAccountInfoRequest.setNickname(newName);

            // The handler gets the trimmed name so it can store exactly what was sent as the login
            // nickname once the server accepts it.
            AppServerService.getInstance().invoke(
                    RequestHelper.buildRequest(IOTRequest.builder().withRequest(updateAccountInfoRequest)),
                    new NicknameUpdateHandler(presenter, newName));

        }

    }
}
