package com.jaltatia.tpcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.ClickGuard;
import com.jaltatia.skylight.AppStart;
import com.jaltatia.skylight.Finger;
import com.jaltatia.tpcamera.activity.LaunchActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Uses the older app's screens as a person does, with Robolectric as the host: starts
 * LaunchActivity, clicks, types, taps list rows, presses the back key, and keeps the stack of
 * screens as the system would (a started screen comes on top and the one below pauses and stops; a
 * finished one goes, handing its result down, and the one below resumes; a link for another app is
 * printed). Time passes on the main thread as on a clock, so animations end and network answers
 * arrive. Used by TpCameraStart and the tests.
 */
public class ScreenDriver {
    /** The screens the user went through, the one on top shown. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request code each screen was started with (-1: not for a result). */
    private final Map<Activity, Integer> requests = new HashMap<>();
    /** The views of the printed screen by id#n, the n-th of that id (from 0). */
    private final Map<String, View> numbered = new HashMap<>();
    /** Whether the app moved its task to the back: the phone shows its home screen. */
    private boolean inBack;

    /** Grants what the manifest asks for, as a user who allows it, and opens the first screen. */
    public ScreenDriver start() throws Exception {
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // The host plays every sound the app loads (clicks and record tones) as a short one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Its shared storage is mounted with room to spare (2 GB of 4 KB blocks free), as on a
        // phone: pictures and recordings go there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // A start is a new process: no tap came before (the clock starts again with each test).
        ClickGuard.reset();
        stack.push(Robolectric.buildActivity(LaunchActivity.class).setup());
        settle();
        return this;
    }

    /** The screen on top, or null once the app closed. */
    public Activity screen() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The dialog in front of the screen, if one of its own is showing. */
    public Dialog dialog() {
        return AppStart.shownDialog(screen());
    }

    /** The popup window that is showing, if any. */
    public PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The text of the latest toast since the last call, or null. */
    public String toast() {
        String toast = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return toast;
    }

    /**
     * The view with that id name, in the showing popup or dialog first, then on the screen; or,
     * named {@code id#n}, the n-th view of that id (from 0) as the screen was printed.
     */
    public View view(String id) {
        if (inBack) {
            return null;
        }
        if (id.contains("#")) {
            return numbered.get(id);
        }
        int number = screen().getResources().getIdentifier(id, "id", screen().getPackageName());
        View view = popup() != null ? popup().getContentView().findViewById(number) : null;
        view = view == null && dialog() != null ? dialog().findViewById(number) : view;
        return view != null ? view : screen().findViewById(number);
    }

    /** The text of the view with that id name, or null. */
    public String text(String id) {
        View view = view(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Clicks the shown view with that id name; false when there is none. */
    public boolean click(String id) throws Exception {
        View view = view(id);
        boolean shown = view != null && view.isShown();
        if (shown) {
            Finger.click(view);
            settle();
        }
        return shown;
    }

    /**
     * The shown view that shows the text, in the popup or dialog first, then on the screen; a
     * clickable one (a button) before one that only shows it (a dialog's title).
     */
    public View shown(String text) {
        View view = null;
        for (int pass = 0; pass < 2 && view == null && !inBack; pass++) {
            boolean clickable = pass == 0;
            view = popup() != null ? withText(popup().getContentView(), text, clickable) : null;
            view = view == null && dialog() != null ? withText(dialog().getWindow().getDecorView(), text, clickable) : view;
            view = view != null ? view : withText(screen().getWindow().getDecorView(), text, clickable);
        }
        return view;
    }

    /** Clicks the shown view that shows the text (a button without an id, say); false when none. */
    public boolean tap(String text) throws Exception {
        View view = shown(text);
        if (view != null) {
            Finger.click(view);
            settle();
        }
        return view != null;
    }

    /** Types the text into the shown field with that id name; false when there is none. */
    public boolean type(String id, String text) throws Exception {
        View view = view(id);
        boolean shown = view instanceof TextView && view.isShown();
        if (shown) {
            ((TextView) view).setText(text);
            settle();
        }
        return shown;
    }

    /** Taps the n-th row (from 0) of the screen's list; false when it has no such row. */
    public boolean row(int n) throws Exception {
        AbsListView list = inBack ? null : find(screen().getWindow().getDecorView(), AbsListView.class);
        int row = n + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        View view = list == null ? null : list.getChildAt(row - list.getFirstVisiblePosition());
        if (view == null) {
            return false;
        }
        if (!view.performClick()) {
            list.performItemClick(view, row, list.getItemIdAtPosition(row));
        }
        settle();
        return true;
    }

    /** The texts shown in the rows of the screen's list, one line a row. */
    public String rows() {
        AbsListView list = find(screen().getWindow().getDecorView(), AbsListView.class);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            rows.append(row.toString().trim()).append('\n');
        }
        return rows.toString();
    }

    /**
     * Presses the phone's back key, down and up: it goes to the window in front, the screen's
     * dialog (a cancelable one closes) or else the screen, through their own key handling. A
     * screen that moves the app's task to the back leaves the phone's home screen in front.
     */
    public void back() throws Exception {
        if (inBack) {
            return;
        }
        Window.Callback front = dialog() != null ? dialog() : screen();
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (shadowOf(screen()).isTaskMovedToBack()) {
            // The host keeps the mark for good; cleared, the next move shows again.
            ReflectionHelpers.setField(shadowOf(screen()), "isTaskMovedToBack", false);
            inBack = true;
            stack.peek().pause().stop();
        }
        settle();
    }

    /** Lets the given seconds pass. */
    public void waitSeconds(double seconds) throws Exception {
        idle((long) (seconds * 1000));
        settle();
    }

    /** Lets time pass until the condition holds, at most the given seconds; whether it held. */
    public boolean waitFor(double seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(100);
            settle();
        }
        return true;
    }

    /** Prints the screen: its name, its shown views with ids and texts (a password masked), the dialog, popup and toast. */
    public void print() {
        if (screen() == null) {
            System.out.println("The app closed.");
            return;
        }
        numbered.clear();
        if (inBack) {
            System.out.println("The app is in the back: the phone shows its home screen (" + screen().getClass().getSimpleName() + " stopped).");
            return;
        }
        System.out.println("Screen: " + screen().getClass().getSimpleName());
        print(screen().getWindow().getDecorView(), screen());
        if (dialog() != null) {
            System.out.println(" Dialog:");
            print(dialog().getWindow().getDecorView(), screen());
        }
        if (popup() != null) {
            System.out.println(" Popup:");
            print(popup().getContentView(), screen());
        }
        String toast = toast();
        if (toast != null) {
            System.out.println(" Toast: " + toast);
        }
    }

    /** Runs the main thread for a while, its clock going with the wall clock. */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Brings the stack up to date as the system would: starts the screens that were started
     * (pausing and stopping the one below), drops the finished ones (handing their result to the
     * screen below and resuming it).
     */
    private void settle() throws Exception {
        idle(300);
        for (boolean moved = true; moved && !stack.isEmpty(); ) {
            moved = false;
            ActivityController<? extends Activity> top = stack.peek();
            IntentForResult started = shadowOf(top.get()).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() == null) {
                // A link or intent for another app (a browser, the store): no screen of this app opens.
                AppStart.printHandedOn(started.intent);
                moved = true;
                continue;
            }
            if (started != null) {
                Intent next = started.intent;
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!stack.isEmpty()) {
                        stack.pop().pause().stop().destroy();
                    }
                } else if (!top.get().isFinishing() && !inBack) {
                    top.pause();
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                requests.put(controller.get(), started.requestCode);
                if (!stack.isEmpty() && !stack.peek().get().isFinishing() && !inBack) {
                    stack.peek().stop();
                }
                // A screen that opens brings the app to the front again.
                inBack = false;
                stack.push(controller);
                idle(300);
                moved = true;
                continue;
            }
            for (Iterator<ActivityController<? extends Activity>> i = stack.iterator(); i.hasNext(); ) {
                ActivityController<? extends Activity> controller = i.next();
                if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                    i.remove();
                    if (!controller.get().isDestroyed()) {
                        controller.pause().stop().destroy();
                    }
                    Integer request = requests.remove(controller.get());
                    if (controller == top && !stack.isEmpty()) {
                        if (request != null && request >= 0) {
                            shadowOf(stack.peek().get()).receiveResult(controller.getIntent(),
                                    shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                        }
                        stack.peek().restart().resume();
                    }
                    moved = true;
                    break;
                }
            }
            if (moved) {
                idle(300);
            }
        }
    }

    /** The shown view whose text is the given one, only a clickable one if so asked. */
    private static View withText(View view, String text, boolean clickable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (view.isClickable() || !clickable)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            into.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private void print(View view, Activity screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String checked = view instanceof Checkable ? ((Checkable) view).isChecked() ? " [checked]" : " [not checked]" : "";
        if (view instanceof TextView && (view.getId() > 0 || ((TextView) view).length() > 0)) {
            String id = view.getId() > 0 ? name(screen.getResources().getResourceEntryName(view.getId()), view) : "-";
            System.out.println("  " + id + " (" + view.getClass().getSimpleName() + ") \"" + AppStart.shown((TextView) view) + "\""
                    + (view.isClickable() && view.isEnabled() ? " [click]" : "") + checked);
        } else if (view.getId() > 0 && view.isClickable()) {
            System.out.println("  " + name(screen.getResources().getResourceEntryName(view.getId()), view) + " ("
                    + view.getClass().getSimpleName() + ") [click]" + checked);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }

    /** The name the view is printed with: its id, or id#n for the n-th view of that id after the first (from 0). */
    private String name(String id, View view) {
        int n = 0;
        while (numbered.containsKey(id + "#" + n)) {
            n++;
        }
        numbered.put(id + "#" + n, view);
        return n == 0 ? id : id + "#" + n;
    }
}
