package com.jaltatia.tpcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.tpcamera.activity.LaunchActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.camera.CameraStandIn;
import stub.camera.TddpResponder;
import stub.cloud.CloudStandIn;

/**
 * Starts the older app under Robolectric as its host, with TpCameraApplication as its
 * application and LaunchActivity as its first screen, the cloud stand-in and a camera stand-in
 * (password "admin", answering the older app's search) running on this machine, and prints the
 * screen it reached: the activity, its visible views with their ids and texts, and the rows of
 * its lists. Lines on the standard input then act as a user: {@code click <id>},
 * {@code type <id> <text>}, {@code row <n>} (taps the n-th row of the screen's list),
 * {@code wait <seconds>}, {@code back}, {@code open <url>} (fetches a link, e.g. the activation
 * link that the cloud stand-in prints), {@code activate <email>} (opens the last link mailed
 * there), {@code quit}; the screen is printed after each, with the open dialog's views and the
 * latest toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TpCameraApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TpCameraStart {
    private static CloudStandIn cloud;

    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(TpCameraStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        cloud = new CloudStandIn(0);
        System.setProperty("skylight.cloud.url", cloud.url());
        System.setProperty("tpcamera.search.host", "127.0.0.1");
        com.jaltatia.tpcamera.config.AppConfig.cloudUrl = cloud.url();
        CameraStandIn camera = new CameraStandIn(0, 0, "admin");
        TddpResponder tddp = TddpResponder.start(camera, 1068);
        try {
            drive();
        } finally {
            tddp.stop();
            camera.stop();
            cloud.stop();
        }
    }

    /** The screens the user went through, the one on top shown. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request code each screen was started with (-1: not for a result). */
    private final Map<Activity, Integer> requests = new HashMap<>();

    private void drive() throws Exception {
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        stack.push(Robolectric.buildActivity(LaunchActivity.class).setup());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = ""; line != null && !line.trim().equals("quit"); line = input.readLine()) {
            String[] words = line.trim().split(" ", 3);
            Activity screen = stack.peek().get();
            if (words[0].equals("back")) {
                screen.onBackPressed();
            } else if ((words[0].equals("open") || words[0].equals("activate")) && words.length > 1) {
                Matcher link = Pattern.compile("(http://\\S+)")
                        .matcher(words[0].equals("open") ? words[1] : String.valueOf(cloud.lastMailTo(words[1])));
                System.out.println(link.find() ? "HTTP " + ((HttpURLConnection) new URL(link.group(1))
                        .openConnection()).getResponseCode() : "no link");
            } else if (words[0].equals("wait") && words.length > 1) {
                idle(Long.parseLong(words[1]) * 1000);
            } else if (words[0].equals("row") && words.length > 1) {
                AbsListView list = find(screen.getWindow().getDecorView(), AbsListView.class);
                int row = Integer.parseInt(words[1]) + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
                View view = list == null ? null : list.getChildAt(row - list.getFirstVisiblePosition());
                if (view == null) {
                    System.out.println("no row " + words[1]);
                } else if (!view.performClick()) {
                    list.performItemClick(view, row, list.getItemIdAtPosition(row));
                }
            } else if (words.length > 1) {
                int id = screen.getResources().getIdentifier(words[1], "id", screen.getPackageName());
                Dialog dialog = ShadowDialog.getLatestDialog();
                View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
                view = view != null ? view : screen.findViewById(id);
                if (view == null) {
                    System.out.println("no view " + words[1]);
                } else if (words[0].equals("click")) {
                    view.performClick();
                } else if (words[0].equals("type") && view instanceof TextView) {
                    ((TextView) view).setText(words.length > 2 ? words[2] : "");
                }
            }
            idle(300);
            if (!follow()) {
                System.out.println("The app closed.");
                return;
            }
            screen = stack.peek().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println(" Dialog:");
                print(dialog.getWindow().getDecorView(), screen);
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) {
                System.out.println(" Toast: " + toast);
                ShadowToast.reset();
            }
        }
    }

    /** Runs the main thread for a while, so answers from the network reach the screen. */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /**
     * Brings the stack up to date as the system would: starts the screens that were started
     * (pausing and stopping the one below), drops the finished ones (handing their result to the
     * screen below and resuming it). False once no screen is left.
     */
    private boolean follow() throws Exception {
        for (boolean moved = true; moved && !stack.isEmpty(); ) {
            moved = false;
            ActivityController<? extends Activity> top = stack.peek();
            IntentForResult started = shadowOf(top.get()).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) {
                Intent next = started.intent;
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!stack.isEmpty()) {
                        stack.pop().pause().stop().destroy();
                    }
                } else if (!top.get().isFinishing()) {
                    top.pause();
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                requests.put(controller.get(), started.requestCode);
                if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                    stack.peek().stop();
                }
                stack.push(controller);
                idle(300);
                moved = true;
                continue;
            }
            for (Iterator<ActivityController<? extends Activity>> i = stack.iterator(); i.hasNext(); ) {
                ActivityController<? extends Activity> controller = i.next();
                if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                    i.remove();
                    boolean wasTop = controller == top;
                    if (!controller.get().isDestroyed()) {
                        controller.pause().stop().destroy();
                    }
                    Integer request = requests.remove(controller.get());
                    if (wasTop && !stack.isEmpty()) {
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
        return !stack.isEmpty();
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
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

    private static void print(View view, Activity screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (view.getId() > 0 || ((TextView) view).length() > 0)) {
            String id = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println("  " + id + " (" + view.getClass().getSimpleName() + ") \"" + ((TextView) view).getText() + "\""
                    + (view.isClickable() && view.isEnabled() ? " [click]" : ""));
        } else if (view.getId() > 0 && view.isClickable()) {
            System.out.println("  " + screen.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + ") [click]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
