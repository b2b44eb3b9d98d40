package com.jaltatia.skylight.feature.editProfile;

import static com.jaltatia.skylight.feature.AccountRig.PASSWORD;
import static com.jaltatia.skylight.feature.AccountRig.click;
import static com.jaltatia.skylight.feature.AccountRig.input;
import static com.jaltatia.skylight.feature.AccountRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.AppInfo;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.editProfile.cropAvatar.CropAvatarActivity;
import com.jaltatia.skylight.feature.editProfile.editAvatar.EditAvatarActivity;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.LoginRequest;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.lang.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Editing the signed-in account: nickname, avatar (preset or a cropped photo) and password. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Built anew for each test and stopped after it, so accounts and cloud state do not carry over
     * between tests.
     */
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        // The whole sign-in must succeed before any test body runs, because every test here
        // expects ann to be the logged-in account.
        rig = new AccountRig();
        LoginActivity login = AccountRig.startApp();
        // The true flag matters: the login tests show that an account added with false gets a
        // verification dialog instead of the main screen.
        rig.account("ann@example.com", true);
        input(login, R.id.login_email_et).setText("ann@example.com");
        input(login, R.id.login_password_et).setText(PASSWORD);
        click(login.findViewById(R.id.login_btn));
        AccountRig.started(login, MainActivity.class);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Builds a fresh profile screen through its full create-start-resume lifecycle, reading the
     * account left signed in by setUp.
     */
    private static EditProfileActivity profile() {
        return Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    }

    @Test
    public void aNewNicknameIsSavedAndTooLongOneRefused() {
        EditProfileActivity screen = profile();
        // The field starts filled with the account's current nickname, "ann".
        assertEquals("ann", screen.mNewNameInputLayout.getText());
        // A nickname of only spaces counts as empty and disables the submit button, so no click is
        // attempted.
        screen.mNewNameInputLayout.setText("  ");
        assertFalse(screen.mSubmitBtn.isEnabled());
        // A 33-character nickname leaves the button enabled and is refused on click with a toast;
        // the screen stays open so the user can correct it.
        screen.mNewNameInputLayout.setText(StringUtils.repeat("n", 33));
        click(screen.mSubmitBtn);
        assertEquals(screen.getString(R.string.sign_up_nickname_too_long),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        assertFalse(screen.isFinishing());

        // The surrounding spaces are stripped before saving, while the inner space is kept, so the
        // stored nickname is "Ann B".
        screen.mNewNameInputLayout.setText(" Ann B ");
        click(screen.mSubmitBtn);
        // Saving may finish after a reply, so the test waits for the screen to close before it
        // reads the stored nickname.
        waitFor(screen::isFinishing);
        assertEquals("Ann B", AppContext.getLoginNickName());
    }

    @Test
    public void aPresetAvatarIsStoredForTheAccount() {
        EditProfileActivity screen = profile();
        // Tapping the avatar opens the picker for a result; the recorded intent is reused both to
        // build the picker and later to return its answer.
        click(screen.imageView);
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        EditAvatarActivity picker = Robolectric.buildActivity(EditAvatarActivity.class, open).setup().get();
        // Item 3 in the picker's list is the cat preset, as the drawable and the stored name "cat"
        // checked below confirm.
        int cat = 3;
        picker.avatarAdapter.select(cat);
        click(picker.findViewById(R.id.edit_profile_confirm_avatar_btn));
        waitFor(picker::isFinishing);
        // The picker answers with result code 1 rather than Activity.RESULT_OK (-1), so the value
        // is asserted literally.
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals(R.drawable.avatar_cat, shadowOf(picker).getResultIntent().getIntExtra("AVATAR_RESOURCE", 0));
        // The chosen preset is also saved in the local AppInfo table, keyed by the account's
        // email.
        AppInfo info = (AppInfo) AppContext.getDaoSession().getAppInfoDao().load("ann@example.com");
        assertEquals("cat", info.getDefaultAvatarName());

        // Delivers the picker's result to the profile screen under the original request, as the
        // framework would, so the screen can redraw its avatar from the AVATAR_RESOURCE extra.
        shadowOf(screen).receiveResult(open, 1, shadowOf(picker).getResultIntent());
        assertEquals(R.drawable.avatar_cat, shadowOf(screen.imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedAndUploaded() throws Exception {
        // A real 64×64 PNG is written to the cache directory so the cropper has an image file it
        // can decode.
        File photo = new File(AppContext.appInstance.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditAvatarActivity picker = Robolectric.buildActivity(EditAvatarActivity.class).setup().get();
        // Request code 1002 stands for the gallery pick returning; the picker reacts by starting
        // the cropper for a result.
        picker.onActivityResult(1002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        CropAvatarActivity cropper = Robolectric.buildActivity(CropAvatarActivity.class, crop).setup().get();
        View cropButton = cropper.findViewById(R.id.crop_avatar_crop_btn);
        // The crop button becomes enabled only once the image has loaded, so the test waits for it
        // before clicking.
        waitFor(cropButton::isEnabled);
        click(cropButton);
        waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // After cropping, the account's avatar URL points at the rig's cloud, which shows the
        // cropped image was uploaded there.
        assertTrue(AppContext.getAccountAvatarUrl().startsWith(rig.cloud.url()));

        // Request code 3 hands the cropper's result back to the picker, which then reports avatar
        // type 1 to its own caller.
        picker.onActivityResult(3, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("AVATAR_TYPE", 0));
    }

    @Test
    public void passwordChangeChecksTheFieldsAndTheCurrentPassword() {
        EditProfileActivity screen = profile();
        click(screen.mChangePwdTv);
        // The dialog is shown through the fragment manager under the tag "EditPasswordDialog", so
        // the test waits until that tag resolves.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("EditPasswordDialog") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("EditPasswordDialog");
        Dialog view = dialog.getDialog();
        MultiOperationInputLayout current = view.findViewById(R.id.edit_password_dialog_current_pwd_input_layout);
        MultiOperationInputLayout fresh = view.findViewById(R.id.edit_password_dialog_new_pwd_input_layout);

        current.setText(PASSWORD);
        fresh.setText(PASSWORD);
        // A new password equal to the current one is refused, and the error appears under the
        // new-password field.
        click(view.findViewById(R.id.edit_password_dialog_confirm_tv));
        assertEquals(screen.getString(R.string.edit_profile_error_password_no_change), fresh.errorView.getText().toString());

        current.setText("Wrong1234");
        fresh.setText("Secret456");
        click(view.findViewById(R.id.edit_password_dialog_confirm_tv));
        String wrong = screen.getString(R.string.edit_profile_error_wrong_password);
        // A wrong current password is reported under the current-password field, and only after a
        // wait.
        waitFor(() -> wrong.equals(current.errorView.getText().toString()));

        // The new field still holds "Secret456"; only the current password is corrected before
        // confirming again.
        current.setText(PASSWORD);
        click(view.findViewById(R.id.edit_password_dialog_confirm_tv));
        // A successful change dismisses the dialog, so its tag disappears from the fragment
        // manager.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("EditPasswordDialog") == null);
        // Proves the change took effect by logging in directly through AppServerService with the
        // new password.
        LoginRequest login = new LoginRequest();
        login.setEmail("ann@example.com");
        login.setPassword("Secret456");
        IOTResponse response = AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(login).build());
        assertEquals(IOTResponseStatus.SUCCESS, response.getStatus());
    }
}
