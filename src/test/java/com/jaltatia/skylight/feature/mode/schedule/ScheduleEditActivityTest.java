/*
 * Opens ScheduleEditActivity in modify mode with a 22:00 to 6:30 schedule and checks what its
 * buttons do. Confirm returns the times and days with result code 101, delete returns 102, and a
 * refused schedule keeps the screen open with a toast. Past-midnight support comes in as an extra,
 * so the same times pass on one screen and are refused on another.
 */
package com.jaltatia.skylight.feature.mode.schedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;

import listener.SafeClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules of one schedule: it needs a day and an end other than its start, and it runs past
 * midnight only on cameras that support that.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleEditActivityTest {

    /**
     * lastClickTime is static, so it is zeroed to keep this test's first click from falling inside
     * the guard's window.
     */
    @Before
    public void startTheApp() {
        // The click guard's last click may be from an earlier test's clock.
        SafeClickListener.lastClickTime = 0;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    /**
     * The end is before the start, so every schedule built here runs past midnight.
     * canPastMidnight decides whether that is allowed, and days holds which week days are ticked.
     */
    private static ScheduleEditActivity edit(boolean canPastMidnight, boolean[] days) {
        Intent intent = new Intent()
                .putExtra("mode", "modify")
                .putExtra("canPastMidnight", canPastMidnight)
                .putExtra("startTime", "22:00")
                .putExtra("endTime", "6:30")
                .putExtra("weekDayArr", days);
        return Robolectric.buildActivity(ScheduleEditActivity.class, intent).setup().get();
    }

    /**
     * The app's toasts carry a view of their own, so the text is read from its toast_tv.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void anEditedNightScheduleComesBackWithItsTimesAndDays() {
        boolean[] days = {true, false, false, false, false, false, true};
        ScheduleEditActivity activity = edit(true, days);
        assertEquals("22:00", activity.startTimeTv.getText().toString());
        // 6:30 comes back padded to 06:30, and the next-day label shows because the end is earlier
        // than the start.
        assertEquals("06:30", activity.endTimeTv.getText().toString());
        assertTrue(activity.nextDayTv.isShown());

        // Confirm must finish the screen with 101 and hand back the times as shown, together with
        // the same days array.
        AccountRig.click(activity.findViewById(R.id.schedule_edit_confirm_btn));

        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("22:00", result.getStringExtra("startTime"));
        assertEquals("06:30", result.getStringExtra("endTime"));
        assertArrayEquals(days, result.getBooleanArrayExtra("weekDayArr"));
    }

    @Test
    public void pastMidnightOnACameraWithoutItOrNoDayIsRefused() {
        // Without past-midnight support the message is schedule_event_illegal. With support but no
        // day ticked, it is schedule_event_no_weekday, and either way the screen stays open.
        ScheduleEditActivity activity = edit(false, new boolean[]{false, true, false, false, false, false, false});
        activity.onConfirmBtnClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.schedule_event_illegal), toastText());

        activity = edit(true, new boolean[7]);
        activity.onConfirmBtnClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.schedule_event_no_weekday), toastText());
    }

    @Test
    public void deleteReturns102() {
        // Delete does not need a valid day: even with none ticked it returns 102.
        ScheduleEditActivity activity = edit(true, new boolean[7]);
        AccountRig.click(activity.findViewById(R.id.schedule_edit_delete));
        assertEquals(102, shadowOf(activity).getResultCode());
    }
}
