/*
 * Avatar chooser: a three-column grid of default avatars, with the account's own photo as entry 0
 * when the account has an avatar URL, plus buttons to take or pick a photo. Confirming either asks
 * the presenter for app config with the chosen default avatar name or returns the choice through
 * returnSelectedAvatar. A photo from the camera (request 1001) or the gallery (request 1002) goes
 * to CropAvatarActivity as request 3, and a successful crop is returned to the caller with
 * AVATAR_TYPE 1. Results here use result code 1 rather than RESULT_OK.
 */
package com.jaltatia.skylight.feature.editProfile.editAvatar;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.AppInfo;
import com.jaltatia.skylight.common.utils.AppPermissionUtils;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.editProfile.ProfileAvatarSelector;
import com.jaltatia.skylight.feature.editProfile.cropAvatar.CropAvatarActivity;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AppSettingsDialog;

import avatar.AvatarAdapter;
import avatar.AvatarPresenter;
import avatar.AvatarView;
import callbacks.WindowInsetsListener;

import app.listeners.NavigationClickListener;

public class EditAvatarActivity extends TPMvpActivity<AvatarView, AvatarPresenter>
        implements AvatarView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.dialog_edit_avatar_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edit_profile_confirm_avatar_btn)
    ImageView btn;
    @BindView(R.id.edit_avatar_loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.edit_avatar_error_bar)
    ErrorBar mErrorBar;
    @BindView(R.id.edit_avatar_take_photo_btn)
    Button mTakePhotoBtn;

    /**
     * True when AppContext has a non-empty account avatar URL. It also goes to the adapter, and
     * when the account photo entry is shown every default avatar sits one index higher.
     */
    public boolean hasAccountAvatar;

    public AvatarAdapter avatarAdapter;
    /**
     * Image to crop: the camera output URI set by takePhoto, or the gallery URI returned for
     * request 1002.
     */
    public Uri avatarInputUri;

    @Override
    public AvatarPresenter createPresenter() {
        return new AvatarPresenter();
    }

    @Override
    public void initViews() {
        hasAccountAvatar = !StringUtils.isEmpty(AppContext.getAccountAvatarUrl());

        int select = 0;

        // With the account photo in use, the preselection stays 0, the account photo entry,
        // because hasCustomAvatar is true only when the avatar URL is non-empty. Otherwise the
        // saved default avatar name for the logged-in account picks the index.
        boolean hasCustomAvatar = this.hasCustomAvatar();
        if (!hasCustomAvatar) {
            AppInfo info = AppContext.getDaoSession().getAppInfoDao().load(AppContext.getCurrentLoginAccount());

            if (info != null) {
                select = ProfileAvatarSelector.findAvatarIndex(info.getDefaultAvatarName(), hasAccountAvatar);
            }
        }

        avatarAdapter = new AvatarAdapter(this, hasAccountAvatar);
        avatarAdapter.select(select);
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(this.avatarAdapter);

        // A device without a camera cannot take a photo, so that button is disabled.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            mTakePhotoBtn.setEnabled(false);
        }
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_edit_avatar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.edit_avatar_title);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.edit_profile_select_photo_layout), new WindowInsetsListener());
    }

    @OnClick
    public void selectAvatar() {
        int selectAva = 0;

        // whether the entry showing the account's own photo is selected
        boolean originalAccountAvatarSelected = avatarAdapter.showAccountAvatar && avatarAdapter.selected[0];
        if (!originalAccountAvatarSelected) {

            mLoadingView.startLoading();
            mErrorBar.hideIfShown();

            // Finds the first selected entry; if none is selected, selectAva stays 0.
            for (int i = 0; i < avatarAdapter.selected.length; i++) {
                if (avatarAdapter.selected[i]) {
                    selectAva = i;
                    break;
                }
            }

            // Maps the adapter index to a name index. With the account photo shown, entry 3 maps
            // to avatarNames[2]; without it, entry 3 maps to avatarNames[3].
            presenter.requestAppConfig(ProfileAvatarSelector.avatarNames[hasAccountAvatar ? selectAva - 1 : selectAva]);
        } else {
            // if the account photo is already in use, return the original result
            // otherwise, request with an empty avatar name
            if (hasCustomAvatar()) {
                returnSelectedAvatar();
            } else {
                mLoadingView.startLoading();
                mErrorBar.hideIfShown();
                presenter.requestAppConfig("");
            }
        }
    }

    /**
     * Unlike the crop screen's version, this shows one fixed message and takes no error code.
     */
    public void showUploadError() {
        mLoadingView.stopLoading();
        mErrorBar.showMessage(R.string.onBoarding_set_location_error_fail_to_upload_avatar);
    }

    public void returnSelectedAvatar() {
        mLoadingView.stopLoading();
        mErrorBar.hideIfShown();

        Intent intent = new Intent();
        // AVATAR_TYPE is 1 when the account photo entry is selected and 0 for a default avatar.
        intent.putExtra("AVATAR_TYPE", (avatarAdapter.showAccountAvatar && avatarAdapter.selected[0]) ? 1 : 0);

        int selectAva = 0;
        // The resource id uses the same one-step shift as selectAvatar: with the account photo
        // shown, entry 2 gives avatarResIds[1].
        for (int i = 0; i < avatarAdapter.selected.length; i++) {
            if (avatarAdapter.selected[i]) {
                selectAva = i;
                break;
            }
        }
        // -1 stands for the account's own photo
        intent.putExtra("AVATAR_RESOURCE", avatarAdapter.showAccountAvatar
                ? (selectAva == 0 ? -1 : avatarAdapter.avatarResIds[selectAva - 1])
                : avatarAdapter.avatarResIds[selectAva]);
        // The result code is 1, not RESULT_OK, so the caller must check for 1; the request 3
        // branch in onActivityResult uses the same code.
        setResult(1, intent);
        finishWithAnim(0);
    }

    @OnClick
    public void takePhoto() {
        // The camera writes into avatar.jpg in the cache directory, replacing any earlier shot.
        // getUriForFile turns it into a content URI under the app's .fileprovider authority, which
        // must match a FileProvider declared for the app or the call throws.
        File file = new File(getCacheDir(), "avatar.jpg");
        avatarInputUri = Uri.fromFile(file);
        if ("file".equals(avatarInputUri.getScheme())) {
            avatarInputUri = FileProvider.getUriForFile(EditAvatarActivity.this, AppContext.getAppPackageName() + ".fileprovider", file);
        } else {
            avatarInputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarInputUri);
        // The camera result comes back in onActivityResult as request 1001.
        startActivityForResult(intent, 1001);
    }

    @OnClick
    public void selectPhoto() {
        if (AppPermissionUtils.hasStoragePermission(this)) {
            openGallery(1002);
        } else {
            // Request code 2 comes back through onRequestPermissionsResult to onPermissionsGranted
            // or onPermissionsDenied.
            AppPermissionUtils.requestPermissionsFromActivity(this,
                    getString(R.string.permission_read_storage_requested), 2);
        }
    }

    @Override
    public void openGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // requestCode is ignored, so the gallery result always comes back as request 1002.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 3: result of the crop screen
        if (requestCode == 3) {
            // Only RESULT_OK is forwarded, and CropAvatarResultTarget sends it together with the
            // avatar_output_uri extra.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("avatar_output_uri", (Uri) data.getParcelableExtra("avatar_output_uri"));
                intent.putExtra("AVATAR_TYPE", 1);
                setResult(1, intent);
                finishWithAnim(0);
            }
        } else {
            if (resultCode == RESULT_OK) {
                Bundle bundle = new Bundle();
                if (requestCode == 1001) {
                    // If the field is null when the camera returns, the same avatar.jpg URI that
                    // takePhoto built is rebuilt, since the camera was told to write to that file.
                    if (avatarInputUri == null) {
                        File file = new File(getCacheDir(), "avatar.jpg");
                        avatarInputUri = Uri.fromFile(file);
                        if ("file".equals(avatarInputUri.getScheme())) {
                            avatarInputUri = FileProvider.getUriForFile(EditAvatarActivity.this, AppContext.getAppPackageName() + ".fileprovider", file);
                        } else {
                            avatarInputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                        }
                    }
                    bundle.putParcelable("avatar_input_uri", avatarInputUri);
                } else if (requestCode == 1002) {
                    // The gallery hands back the picked image's URI in the result data.
                    avatarInputUri = data.getData();
                    bundle.putParcelable("avatar_input_uri", avatarInputUri);
                }

                // A null URI, such as a gallery result without data, skips the crop screen.
                if (avatarInputUri != null) {
                    // The crop screen's answer comes back here as request 3.
                    startActivityForResult(new Intent(this, CropAvatarActivity.class).putExtras(bundle), 3);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithAnim(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions checks the grant results and calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // opens the permission settings dialog for the first denied permission that fails the check
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode is 2 from selectPhoto, but openGallery still starts request 1002.
        openGallery(requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> denied) {
        pub.devrel.easypermissions.helper.PermissionHelper<?> permissionHelper =
                pub.devrel.easypermissions.helper.PermissionHelper.newInstance(this);
        for (String perm : denied) {
            // A denied permission with no rationale to show, as after a don't-ask-again denial,
            // opens the app settings dialog. The return means the dialog is shown at most once per
            // call.
            if (!permissionHelper.shouldShowRequestPermissionRationale(perm)) {
                AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
                builder.build().show();
                return;
            }
        }
    }

    // true when the account photo is in use rather than a default avatar
    public static boolean hasCustomAvatar() {
        // Returns true only when the account avatar URL is non-empty and no default avatar name is
        // stored. That happens when the DAO is null, when the account has no AppInfo row, or when
        // its name is empty. A stored name gives false even when there is a URL.
        AbstractDao appInfoDao = AppContext.getDaoSession().getAppInfoDao();
        if (appInfoDao == null) {
            if (!StringUtils.isEmpty(AppContext.getAccountAvatarUrl())) {
                return true;
            }
            return false;
        }

        AppInfo info = (AppInfo) appInfoDao.load(AppContext.getCurrentLoginAccount());

        if (info == null || StringUtils.isEmpty(info.getDefaultAvatarName())) {
            if (!StringUtils.isEmpty(AppContext.getAccountAvatarUrl())) {
                return true;
            }
            return false;
        }

        return false;
    }
}
