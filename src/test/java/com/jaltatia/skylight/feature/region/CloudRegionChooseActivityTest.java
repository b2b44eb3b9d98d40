/*
 * Runs the region picker both inside the sign-up flow and on its own, driving real views under
 * Robolectric. An AccountRig is built before each test and stopped after it. The first test goes
 * from login to sign-up, captures the picker's start-for-result intent, builds the picker from
 * that intent and feeds the picker's result intent back to sign-up. The other two build the picker
 * straight from an intent carrying a region code, press back and wait for the confirm dialog's
 * fragment tag. The last of them logs in first and checks that the cloud refuses the token after
 * the logout.
 */
package com.jaltatia.skylight.feature.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainTabRig;
import com.jaltatia.skylight.feature.signUp.SignUpNewActivity;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the cloud region for a new account: the picker opens on the current region, the search
 * narrows the list, and the chosen code goes back to the sign-up screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRegionChooseActivityTest {
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AccountRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Returns the visible row whose region name equals the given text, or null. measure and layout
     * are needed because a RecyclerView has no children until it is laid out. The 1080 by 1920 box
     * bounds which rows exist, so a row below it would not be found.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text_region_name);
            // Children without the name view are skipped by the null check.
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void searchPickAndReturnTheRegionToSignUp() {
        LoginActivity login = AccountRig.startApp();
        AccountRig.click(login.findViewById(R.id.login_sign_up_tv));
        SignUpNewActivity signUp = AccountRig.next(login, SignUpNewActivity.class);
        TextView location = signUp.findViewById(R.id.sign_up_location_text);
        location.performClick();
        Intent open = shadowOf(signUp).getNextStartedActivityForResult().intent;
        // Sign-up opens the picker with its current region code, US here.
        assertEquals("US", open.getStringExtra("REGION_CODE"));

        CloudRegionChooseActivity picker = Robolectric.buildActivity(CloudRegionChooseActivity.class, open).setup().get();
        // Rows exist right after setup, before any search text is entered.
        assertTrue("the screen shows regions before any search", picker.regionList.getChildCount() > 0);
        String us = picker.getString(R.string.cloud_region_code_us);
        RegionListNewAdapter adapter = picker.regionAdapter;
        // The selected position indexes items, and that item's count indexes regions, so the two
        // lists are not parallel.
        Region selected = adapter.regions.get(adapter.items.get(adapter.getSelectPosition()).count);
        assertEquals(us, selected.getRegionName());
        assertTrue(selected.selected);

        String germany = picker.getString(R.string.cloud_region_code_de);
        ((EditText) picker.findViewById(R.id.region_searchbar)).setText("germ");
        // The search filters as the text changes, and typing "germ" leaves a single item.
        assertEquals(1, picker.regionAdapter.getItemCount());
        View row = row(picker.regionList, germany);
        assertNotNull(row);
        row.performClick();
        // Clicking a row sets the code to return, here DE for Germany, before done is pressed.
        assertEquals("DE", picker.regionCode);
        picker.findViewById(R.id.action_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // receiveResult matches the result to the request through the original intent. Sign-up
        // then shows the region's name, not its code.
        shadowOf(signUp).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(germany, location.getText().toString());
    }

    @Test
    public void leavingWithAChangedRegionAsksFirst() {
        AccountRig.startApp();
        // The picker can also be opened outside sign-up, with only the code extra.
        Intent open = new Intent().putExtra("REGION_CODE", "US");
        CloudRegionChooseActivity picker = Robolectric.buildActivity(CloudRegionChooseActivity.class, open).setup().get();
        // Setting the field directly makes the region differ from the one the picker was opened
        // with.
        picker.regionCode = "DE";
        picker.onBackPressed();
        // The dialog appears asynchronously, so the test waits for its fragment tag. Until the
        // dialog is answered, the screen stays open.
        AccountRig.waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("CommonConfirmBottomDialog") != null);
        assertFalse(picker.isFinishing());
        // Lower-case "us" still counts as unchanged, so the comparison ignores case and back
        // finishes at once.
        picker.regionCode = "us";
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void loggingOutFromTheDashboardsPickerEndsTheCloudSession() throws Exception {
        MainTabRig.logIn(rig, "ann@example.com");
        String token = AppContext.getLoginToken();
        // The token must open the account before the logout, so that the later failure can only
        // come from the logout.
        assertEquals(0, rig.accountInfoError(token));

        // With the dashboard flag set, back shows the dialog even though the region is unchanged.
        Intent open = new Intent().putExtra("REGION_CODE", "US").putExtra("args_is_from_dashboard", true);
        CloudRegionChooseActivity picker = Robolectric.buildActivity(CloudRegionChooseActivity.class, open).setup().get();
        picker.onBackPressed();
        AccountRig.waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("CommonConfirmBottomDialog") != null);
        CommonConfirmBottomDialog dialog = (CommonConfirmBottomDialog) picker.getSupportFragmentManager().findFragmentByTag("CommonConfirmBottomDialog");
        // Clicking the dialog's first text view leads on to the login screen.
        AccountRig.click(dialog.text1View);
        AccountRig.started(picker, LoginActivity.class);
        // The app's token no longer opens the account in the cloud.
        AccountRig.waitFor(() -> rig.accountInfoError(token) != 0);
    }
}
