/*
 * Runs Robolectric checks on shared widgets and helpers. Each widget test builds a fresh Activity,
 * drives the widget with clicks, touch events, the shadow clock or the main looper, and asserts
 * what it shows or reports. Rules that depend on time move Robolectric's controlled clock, or idle
 * the main looper for set spans, instead of waiting. Two private helpers support the tests: one
 * builds a two-finger MotionEvent and one finds the first Button in a view tree.
 */
package com.jaltatia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.ClickGuard;
import com.jaltatia.skylight.R;
import com.jaltatia.widget.dialog.ConfirmDialog;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.rulerView.RulerView;
import com.jaltatia.widget.stateimageview.StateImageButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Rules that the shared widgets and helpers hold for every screen: the double-tap guard, the older
 * screens' all-purpose dialog, the confirm dialog, a pressed state button and the playback ruler.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Test
    public void aSecondTapWithinHalfASecondIsDropped() {
        ClickGuard.reset();
        assertFalse(ClickGuard.isFastClick());
        // Robolectric's clock moves only when advanced. The second check therefore comes exactly
        // 100 ms after the first, and the test expects it to count as a double tap. The third
        // check comes 600 ms after the first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertTrue(ClickGuard.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertFalse(ClickGuard.isBlocked());
    }

    @Test
    public void confirmTypeDialogShowsTitleMessageAndClosesAfterItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger deletes = new AtomicInteger();
        // The second argument, 4, is passed as given. Each setter returns the dialog, so the chain
        // ends in the LoadingDialog itself.
        LoadingDialog dialog = new LoadingDialog(activity, 4)
                .setTitle(R.string.action_delete)
                .setMessage("Delete this camera?")
                .setPositiveButton(R.string.action_delete, v -> deletes.incrementAndGet())
                .setNegativeButton(R.string.common_cancel, null);
        dialog.show();
        assertTrue(dialog.isShowing());
        // titleView, messageView and buttonBar are read as fields, so the test checks the very
        // views the dialog filled in.
        assertEquals(activity.getString(R.string.action_delete), dialog.titleView.getText().toString());
        assertEquals("Delete this camera?", dialog.messageView.getText().toString());
        // Two buttons were set, so the bar is expected to hold exactly two children.
        assertEquals(2, dialog.buttonBar.getChildCount());

        // The bar's second child is expected to be the delete button: clicking it must run the
        // listener once and close the dialog.
        dialog.buttonBar.getChildAt(1).performClick();
        assertEquals(1, deletes.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogClosesAfterTheDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, 1);
        dialog.show("Formatting");
        assertEquals("Formatting", dialog.messageView.getText().toString());
        // With a 1500 ms delay, the dialog still shows after the looper idles 1000 ms. The next
        // 600 ms bring the total to 1600 ms, past the delay, and by then it has closed.
        dialog.dismissDelayed(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogShowsTheCallersViewAndCallsTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView form = new TextView(activity);
        int[] answer = {0};
        // The listener stores the which it is given, so answer[0] leaves 0 only if the button
        // actually calls it.
        ConfirmDialog dialog = new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setMessage("Camera password")
                .setContentView(form)
                .setPositiveButton(0, R.string.common_cancel, (d, which) -> answer[0] = which)
                .create();
        dialog.show();
        // A parent shows that the dialog placed the caller's view into its own layout.
        assertTrue(form.getParent() != null);
        // findButton returns the first Button in the decor view's tree. The test expects this to
        // be the positive button, which reports DialogInterface.BUTTON_POSITIVE (-1).
        Button positive = findButton(dialog.getWindow().getDecorView());
        positive.performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, answer[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCancelledPressReleasesTheButtonAndSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StateImageButton button = new StateImageButton(activity);
        button.setClickable(true);
        List<StateImageButton.State> told = new ArrayList<>();
        button.setStateChangeListener((v, state) -> told.add(state));
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): a press at (5, 5) at
        // time 0, followed by a cancel at 10 ms.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(StateImageButton.State.SELECT, button.getState());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(StateImageButton.State.IDLE, button.getState());
        // The listener is expected to hear only the change back to IDLE, not the press to SELECT.
        assertEquals(Collections.singletonList(StateImageButton.State.IDLE), told);
    }

    @Test
    public void afterAPinchWithoutAFlingPlaybackMovesTheRulerAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RulerView ruler = new RulerView(activity);
        // One finger goes down at x 100, a second joins and leaves, then the first lifts, giving a
        // pinch with no fling. After that, setCenterTime must still set the ruler to exactly the
        // given value.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 5, 0));
        ruler.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 10));
        ruler.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP, 20));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 5, 0));
        ruler.setCenterTime(3_600_000L);
        assertEquals(3_600_000L, ruler.centerTime);
    }

    @Test
    public void hourMarksFallOnTheCamerasHoursAlsoWhenItsZoneIsOffByAPartOfAnHour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // UTC+5:30 and UTC+5:45, neither with daylight saving
        for (String zone : new String[]{"Asia/Kolkata", "Asia/Kathmandu"}) {
            RulerView ruler = new RulerView(activity);
            ruler.setTimeZone(TimeZone.getTimeZone(zone));
            // layout gives the ruler a 1080 x 120 size, so there is a width on which to place
            // ticks.
            ruler.layout(0, 0, 1080, 120);
            // 2024-01-01 12:00 UTC, on the ruler zoomed out to hours
            ruler.setCenterTime(1_704_110_400_000L);
            List<String> labels = new ArrayList<>();
            // An anonymous Canvas records each drawText label instead of drawing, and drawTicks is
            // handed this Canvas directly.
            ruler.drawTicks(new Canvas() {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    labels.add(text);
                }
            });
            // Requiring a non-empty list stops the label check from passing when nothing was
            // drawn.
            assertFalse(zone, labels.isEmpty());
            for (String label : labels) {
                // At 12:00 UTC the clock reads 17:30 in Kolkata and 17:45 in Kathmandu. Marks
                // placed on whole UTC hours would end in :30 or :45, so every label must end in
                // :00.
                assertTrue(zone + " " + label, label.endsWith(":00"));
            }
        }
    }

    /**
     * Builds a two-pointer event at the given time, with pointers 0 and 1 at x 100 and 200 and y
     * 5. Shifting index 1 into the action marks the second finger as the one going down or up. The
     * remaining arguments (metaState, buttonState, x and y precision 1, deviceId, edgeFlags,
     * source, flags) are fixed.
     */
    private static MotionEvent twoFingers(int action, long time) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + 100 * i;
            coords[i].y = 5;
        }
        return MotionEvent.obtain(0, time, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Searches depth-first in child order. It returns the view itself if that is a Button, else
     * the first Button among its descendants, else null.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
