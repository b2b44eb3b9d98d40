package com.jaltatia.skylight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.skylight.feature.onBoarding.OnBoardingRulesTest;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stub.camera.CameraStandIn;
import stub.cloud.CloudStandIn;

/**
 * Starts the app under Robolectric as its host, from the manifest (AppContext, then
 * WelcomeActivity), with the cloud and camera stand-ins running on this machine, and prints the
 * screen it reached: the activity and its visible views with their ids and texts (a text field
 * shows as {@code input}, a clickable view without an id as {@code #n}, a dialog in front after
 * the screen). Lines on the standard input then act as a user: {@code click <id>} (or
 * {@code click #n}), {@code tap <id>} (a touch on the middle of the view, for what reacts to
 * touches rather than clicks), {@code type <id> <text>}, {@code back}, {@code quit}; the screen
 * is printed after each. The permissions that the manifest asks for are
 * granted, as a user who allows them. {@code photo <file>}, {@code wifi <ssid>} and
 * {@code open <url> [form]} play the phone's gallery or camera app, its Wi-Fi settings and a browser.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The clickable views without an id on the printed screen, named #0, #1, ... */
    private static final List<View> unnamed = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        // The stand-ins run outside the host's sandbox, started before the app reads the settings.
        CloudStandIn cloud = new CloudStandIn(0);
        CameraStandIn camera = new CameraStandIn(0, 0, System.getProperty("camera.password", "admin"));
        publish(cloud, camera);
        System.setProperty("skylight.cloud.url", cloud.url());
        System.setProperty("skylight.softap.address", System.getProperty("skylight.softap.address", camera.softApAddress));
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        System.setProperty("skylight.discovery.port", String.valueOf(camera.discoveryPort()));
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        camera.stop();
        cloud.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // The phone has a camera, whose app takes the photos that the app asks for.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The phone is on the camera stand-in's Wi-Fi ("Home"), as a user's phone is at home.
        OnBoardingRulesTest.onWifi("Home");

        screens.push(new Screen(Robolectric.buildActivity(WelcomeActivity.class).setup(), -1));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            follow();
            if (screens.isEmpty()) {
                System.out.println("The app has closed.");
                break;
            }
            Activity screen = screens.peek().activity();
            print(screen);
            String line = input.readLine();
            if (line == null || line.trim().equals("quit")) {
                break;
            }
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("back")) {
                Dialog dialog = shownDialog(screen);
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    screen.onBackPressed();
                }
            } else if (words[0].equals("photo") && words.length > 1) {
                answerPicture(new File(line.trim().substring(6)));
            } else if (words[0].equals("wifi") && words.length > 1) {
                switchWifi(line.trim().substring(5));
            } else if (words[0].equals("open") && words.length > 1) {
                open(words[1], words.length > 2 ? words[2] : null);
            } else if (words.length > 1) {
                View view = find(screen, words[1]);
                if (view == null) {
                    System.out.println("no view " + words[1]);
                } else if (words[0].equals("click")) {
                    view.performClick();
                } else if (words[0].equals("tap")) {
                    tap(screen, view);
                } else if (words[0].equals("type") && view instanceof MultiOperationInputLayout) {
                    ((MultiOperationInputLayout) view).setText(words.length > 2 ? words[2] : "");
                } else if (words[0].equals("type") && view instanceof TextView) {
                    ((TextView) view).setText(words.length > 2 ? words[2] : "");
                }
            }
        }
    }

    /**
     * With -Dstart.publish=true the maker has published a newer release of the app and a newer
     * firmware for the camera's model, which the cloud offers.
     */
    public static void publish(CloudStandIn cloud, CameraStandIn camera) {
        if (Boolean.getBoolean("start.publish")) {
            cloud.publishApp("com.jaltatia.skylight", 2, "1.1.0", 2, "A newer release of the app.");
            cloud.publishFirmware("HW-" + camera.model, (Integer.parseInt(camera.firmware.split("\\.")[0]) + 1) + ".0.0 Build 1",
                    "Firmware update", "A newer firmware for the camera.");
        }
    }

    /**
     * The user leaves the app for the phone's Wi-Fi settings, puts the phone on that network and
     * comes back: the screen stops and starts again.
     */
    private static void switchWifi(String ssid) {
        screens.peek().controller.pause().stop();
        OnBoardingRulesTest.onWifi(ssid);
        screens.peek().controller.restart().start().resume();
    }

    /** The picture request that a screen sent to another app (a gallery or a camera app), and that screen. */
    private static ShadowActivity.IntentForResult pictureRequest;
    private static Activity pictureAsker;

    /**
     * Answers the picture request as the phone's gallery does (the chosen file) or its camera app
     * (the photo written where the app asked).
     */
    private static void answerPicture(File picture) throws IOException {
        if (pictureRequest == null || !picture.isFile()) {
            System.out.println(pictureRequest == null ? "no picture asked for" : "no file " + picture);
            return;
        }
        Intent data = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(pictureRequest.intent.getAction())) {
            try (OutputStream out = pictureAsker.getContentResolver().openOutputStream(
                    (Uri) pictureRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(picture.toPath(), out);
            }
        } else {
            data.setData(Uri.fromFile(picture.getAbsoluteFile()));
        }
        shadowOf(pictureAsker).receiveResult(pictureRequest.intent, Activity.RESULT_OK, data);
        pictureRequest = null;
    }

    /**
     * Opens a link as a browser does and prints the page (a picture by its type and size); with
     * form fields (name=value&...) it submits the page's form (POST).
     */
    private static void open(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            String type = String.valueOf(connection.getContentType());
            byte[] page = (code < 400 ? connection.getInputStream() : connection.getErrorStream()).readAllBytes();
            System.out.println("HTTP " + code + " " + (type.startsWith("text/") ? new String(page, StandardCharsets.UTF_8)
                    : type + ", " + page.length + " bytes"));
        } catch (IOException e) {
            System.out.println("no page: " + e);
        }
    }

    /** The view named by its id, or by {@code #n} for the n-th clickable view without an id. */
    private static View find(Activity screen, String name) {
        if (name.startsWith("#")) {
            int index = Integer.parseInt(name.substring(1));
            return index >= 0 && index < unnamed.size() ? unnamed.get(index) : null;
        }
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        Dialog dialog = shownDialog(screen);
        View view = dialog != null && id != 0 ? dialog.findViewById(id) : null;
        return view != null ? view : id == 0 ? null : screen.findViewById(id);
    }

    /**
     * A finger put down and lifted on the middle of the view, given to the window in front (a
     * guide drawn over the screen reacts to where it is touched, not to clicks).
     */
    private static void tap(Activity screen, View view) {
        int[] place = new int[2];
        view.getLocationOnScreen(place);
        float x = place[0] + view.getWidth() / 2f;
        float y = place[1] + view.getHeight() / 2f;
        Dialog dialog = shownDialog(screen);
        View window = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The dialog in front of the screen, if one of its own is showing. */
    private static Dialog shownDialog(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == screen ? dialog : null;
    }

    /** An activity on the back stack and the request code it was started with (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** The activities from the front one down, as the system keeps them. */
    private static final Deque<Screen> screens = new ArrayDeque<>();

    /**
     * Lets the main thread run (its clock moves on, as time passes for a user) while the
     * background work of the screen answers, and moves the back stack as the screens ask: an
     * activity that the front one started comes to the front; one that finished goes, handing its
     * result to the one below, which comes back. It settles when nothing has changed for five
     * seconds.
     */
    private static void follow() throws Exception {
        int quiet = 0;
        while (quiet < 100 && !screens.isEmpty()) {
            runFrames(6);
            Screen front = screens.peek();
            Activity activity = front.activity();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && ("image/*".equals(next.intent.getType()) || MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction()))) {
                // A request to the phone's gallery or camera app, answered by the photo command.
                pictureRequest = next;
                pictureAsker = activity;
            }
            if (next != null && next.intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (!activity.isFinishing()) {
                    front.controller.pause().stop();
                }
                screens.push(new Screen(Robolectric.buildActivity(type, next.intent).setup(), next.requestCode));
                quiet = 0;
            } else if (activity.isFinishing()) {
                screens.pop();
                front.controller.pause().stop().destroy();
                Screen below = screens.peek();
                if (below != null) {
                    if (front.requestCode >= 0) {
                        shadowOf(below.activity()).callOnActivityResult(front.requestCode,
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    if (!below.activity().isFinishing()) {
                        below.controller.restart().start().resume();
                    }
                }
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(50);
            }
        }
    }

    /**
     * Lets the main thread run for the given number of frames of 16 ms each: in each, the tasks
     * that are due run (at most 100, so that an animation that posts itself again at once, such as
     * a pull-to-refresh scroller, moves on with the clock instead of running forever), then the
     * clock moves on by a frame.
     */
    private static void runFrames(int frames) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int frame = 0; frame < frames; frame++) {
            for (int task = 0; task < 100 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    private static void print(Activity screen) {
        unnamed.clear();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printViews(screen.getWindow().getDecorView(), screen);
        Dialog dialog = shownDialog(screen);
        if (dialog != null && dialog.getWindow() != null) {
            System.out.println("Dialog in front:");
            printViews(dialog.getWindow().getDecorView(), screen);
        }
    }

    /** The texts inside a view, for a view without an id. */
    private static String describe(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.length() == 0 ? "" : " \"" + texts.toString().trim() + "\"";
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append(' ');
        } else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            texts.append(view.getContentDescription()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void printViews(View view, Activity screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() > 0 && view instanceof MultiOperationInputLayout) {
            // The app's text field: its hint and text (type into it by its id).
            MultiOperationInputLayout input = (MultiOperationInputLayout) view;
            System.out.println("  " + screen.getResources().getResourceEntryName(view.getId()) + " (input \""
                    + input.getEditText().getHint() + "\") \"" + input.getText() + "\"");
            return;
        }
        if (view.getId() <= 0 && view.isClickable() && view.isEnabled()) {
            // A clickable view without an id (a tab, a list row): named by its number.
            System.out.println("  #" + unnamed.size() + " (" + view.getClass().getSimpleName() + ")"
                    + describe(view) + " [click]");
            unnamed.add(view);
            return;
        }
        if (view.getId() > 0 && (view instanceof TextView || view.isClickable())) {
            String id;
            try {
                id = screen.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + id + " (" + view.getClass().getSimpleName() + ")" + text
                    + (view.isClickable() && view.isEnabled() ? " [click]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
