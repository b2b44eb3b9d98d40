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
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import com.google.gson.JsonObject;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingRulesTest;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.rulerView.RulerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stub.camera.CameraStandIn;
import stub.cloud.CloudStandIn;

/**
 * Starts the app under Robolectric as its host, from the manifest (AppContext, then
 * WelcomeActivity), with the cloud and camera stand-ins running on this machine, and prints the
 * screen it reached: the activity and its shown views with their ids, texts and states as the
 * screen shows them (a toolbar with its title, a password masked; a text field shows as
 * {@code input} with its error line, a clickable view without an id as {@code #n},
 * the n-th view of a shared id from the second on as {@code id#n}, a dialog in front and the
 * latest toast after the screen). Lines on the standard input then act as a user's finger:
 * {@code click <name>} (a disabled view does nothing), {@code tap <name>} (a touch on the middle
 * of the view, given to the window in front, for what reacts to touches rather than clicks),
 * {@code hold <name> <seconds>}, {@code drag <name> <dx> <dy> [<seconds held first>]},
 * {@code scroll <name>} (swipes its list or screen up), {@code type <name> <text>}, {@code back},
 * {@code restart} (the app closed and opened again), {@code quit}; the screen is printed after
 * each. The permissions that the manifest asks for are granted, as a user who allows them.
 * {@code photo <file>}, {@code wifi <ssid>} and {@code open <url> [form]} play the phone's
 * gallery or camera app, its Wi-Fi settings and a browser; {@code push <type>} and
 * {@code click notification} its push service (PhonePush); an intent that a screen hands to
 * another app (a link, the store) is printed with its action and data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The views of the printed screen that are named by a number: the clickable views without an
     * id as #0, #1, ..., and the second, third, ... view of an id as id#1, id#2, ...
     */
    private static final Map<String, View> numbered = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // The stand-ins run outside the host's sandbox, started before the app reads the settings.
        CloudStandIn cloud = new CloudStandIn(0);
        CameraStandIn camera = new CameraStandIn(0, 0, System.getProperty("camera.password", "admin"));
        publish(cloud, camera);
        // The phone's push service in the host's sandbox asks this cloud for the messages it sends.
        System.getProperties().put("start.push", (Function<String, Map<String, Map<String, String>>>) cloud::push);
        System.setProperty("skylight.cloud.url", cloud.url());
        System.setProperty("skylight.softap.address", System.getProperty("skylight.softap.address", camera.softApAddress));
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        System.setProperty("skylight.discovery.port", String.valueOf(camera.discoveryPort()));
        Thread watch = new Thread(() -> watch(camera));
        watch.setDaemon(true);
        watch.start();
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        camera.stop();
        cloud.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Prints what the camera stand-in got from the app as it changes: its pan/tilt position, the
     * talk audio it heard and the streams of its SD card (recordings, pictures) that it serves.
     */
    private static void watch(CameraStandIn camera) {
        String last = "";
        while (true) {
            JsonObject ptz = camera.state.get("PTZ");
            String now;
            synchronized (ptz) {
                JsonObject basis = ptz.getAsJsonObject("get_basis");
                now = "pan/tilt x " + basis.get("x") + " y " + basis.get("y");
            }
            now += ", talk audio heard: " + camera.talkBytes + " bytes" + (camera.talkers > 0 ? " (talk connection open)" : "")
                    + ", SD card streams open: " + camera.sessions.size();
            if (!now.equals(last)) {
                System.out.println("Camera stand-in: " + now);
                last = now;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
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
        @SuppressWarnings("unchecked")
        PhonePush phone = new PhonePush((Function<String, Map<String, Map<String, String>>>) System.getProperties().get("start.push"), false);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            follow();
            if (screens.isEmpty()) {
                System.out.println("The app has closed.");
                break;
            }
            Activity screen = screens.peek().activity();
            phone.follow(screen);
            print(screen);
            phone.print();
            String line = input.readLine();
            if (line == null || line.trim().equals("quit")) {
                break;
            }
            String[] words = line.trim().split(" ", 3);
            String[] numbers = words.length > 2 ? words[2].split(" ") : new String[0];
            if (words[0].equals("back")) {
                Dialog dialog = shownDialog(screen);
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    screen.onBackPressed();
                }
            } else if (words[0].equals("restart")) {
                // The user closes the app and opens it again: its screens go, what it stored stays.
                screens.pop().controller.pause().stop().destroy();
                while (!screens.isEmpty()) {
                    screens.pop().controller.destroy();
                }
                screens.push(new Screen(Robolectric.buildActivity(WelcomeActivity.class).setup(), -1));
            } else if (words[0].equals("photo") && words.length > 1) {
                answerPicture(new File(line.trim().substring(6)));
            } else if (words[0].equals("wifi") && words.length > 1) {
                switchWifi(line.trim().substring(5));
            } else if (words[0].equals("open") && words.length > 1) {
                open(words[1], words.length > 2 ? words[2] : null);
            } else if (words[0].equals("push") && words.length > 1) {
                phone.push(words[1], screen);
            } else if (words[0].equals("click") && words.length > 1 && words[1].matches("notification(#\\d+)?")) {
                phone.click(words[1]);
            } else if (words.length > 1) {
                try {
                    View view = find(screen, words[1]);
                    if (view == null || !view.isShown()) {
                        System.out.println("no view " + words[1] + " shown");
                    } else if ((words[0].equals("click") || words[0].equals("type")) && view.getRootView() != front(screen)) {
                        // A finger reaches only the window in front; tap, hold, drag and scroll go there already.
                        System.out.println(words[1] + " is behind the dialog in front");
                    } else if (words[0].equals("click")) {
                        Finger.click(view);
                    } else if (words[0].equals("tap")) {
                        tap(screen, view);
                    } else if (words[0].equals("hold")) {
                        Finger.hold(front(screen), view, (long) (1000 * Double.parseDouble(words.length > 2 ? words[2] : "1")), AppStart::pass);
                    } else if (words[0].equals("drag") && numbers.length > 1) {
                        Finger.drag(front(screen), view, Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]),
                                (long) (1000 * Double.parseDouble(numbers.length > 2 ? numbers[2] : "0")), AppStart::pass);
                    } else if (words[0].equals("scroll")) {
                        Finger.swipeUp(front(screen), view, AppStart::pass);
                    } else if (words[0].equals("type") && view instanceof MultiOperationInputLayout) {
                        ((MultiOperationInputLayout) view).setText(words.length > 2 ? words[2] : "");
                    } else if (words[0].equals("type") && view instanceof TextView) {
                        ((TextView) view).setText(words.length > 2 ? words[2] : "");
                    }
                } catch (NumberFormatException e) {
                    System.out.println("not a number: " + e.getMessage());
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
    public static void open(String url, String form) {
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

    /** Lets the given time pass on the main thread, as on the wall clock, while a finger rests or moves. */
    private static void pass(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 16) {
            runFrames(1);
            Thread.sleep(16);
        }
    }

    /**
     * The view named by its id, by {@code #n} for the n-th clickable view without an id, or by
     * {@code id#n} for the n-th view of that id (from 0), as the screen was printed.
     */
    private static View find(Activity screen, String name) {
        if (name.contains("#")) {
            return numbered.get(name);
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
        View window = front(screen);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The window in front: the dialog's, if one of the screen's own is showing, else the screen's. */
    private static View front(Activity screen) {
        Dialog dialog = shownDialog(screen);
        return dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    /**
     * The dialog in front of the screen, if one of its own is showing: the last shown of those made
     * for the screen's window (a dialog of a screen below stays behind the screen in front).
     */
    public static Dialog shownDialog(Activity screen) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == screen && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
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

    /** The screens printed or named: one that closes before it was printed is named as passed through. */
    private static final Set<Activity> named = new HashSet<>();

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
            if (next != null && next.intent.getComponent() == null) {
                printHandedOn(next.intent);
            }
            if (next != null && next.intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (!activity.isFinishing()) {
                    front.controller.pause().stop();
                } else {
                    passed(activity);
                }
                screens.push(new Screen(Robolectric.buildActivity(type, next.intent).setup(), next.requestCode));
                quiet = 0;
            } else if (activity.isFinishing()) {
                screens.pop();
                front.controller.pause().stop().destroy();
                passed(activity);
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

    /**
     * Prints an intent that a screen handed to another app (a link, the store, the phone's
     * settings, its gallery) with its action and data; no screen of this app opens for it.
     */
    public static void printHandedOn(Intent intent) {
        System.out.println("Handed to another app: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getType() != null ? " " + intent.getType() : ""));
    }

    private static void passed(Activity closed) {
        if (named.add(closed)) {
            System.out.println("Passed through " + closed.getClass().getSimpleName());
        }
    }

    private static void print(Activity screen) {
        numbered.clear();
        named.add(screen);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printViews(screen.getWindow().getDecorView(), screen);
        Dialog dialog = shownDialog(screen);
        if (dialog != null && dialog.getWindow() != null) {
            System.out.println("Dialog in front:");
            printViews(dialog.getWindow().getDecorView(), screen);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            // A toast of the app's own layout shows the texts inside it.
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("Toast: " + (text != null ? "\"" + text + "\"" : describe(toast.getView()).trim()));
            ShadowToast.reset();
        }
    }

    /**
     * The name that the view is printed with: its id, id#n for the n-th view of that id after the
     * first (from 0), or #n for the n-th clickable view without an id (an empty id).
     */
    private static String name(String id, View view) {
        int n = 0;
        while (numbered.containsKey(id + "#" + n)) {
            n++;
        }
        numbered.put(id + "#" + n, view);
        return n == 0 && !id.isEmpty() ? id : id + "#" + n;
    }

    /** Whether a check box, switch or radio button is checked, or another view is shown as the selected one. */
    private static String checked(View view) {
        return view instanceof Checkable ? ((Checkable) view).isChecked() ? " [checked]" : " [not checked]"
                : view.isSelected() ? " [selected]" : "";
    }

    /** The texts inside a view, for a view without an id. */
    private static String describe(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.length() == 0 ? "" : " \"" + texts.toString().trim() + "\"";
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(shown((TextView) view)).append(' ');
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
            // The app's text field: its hint and text (type into it by its id), its error line
            // and the views beside the text (the password toggle, an operation text).
            MultiOperationInputLayout input = (MultiOperationInputLayout) view;
            System.out.println("  " + name(id(view, screen), view) + " (input \""
                    + input.getEditText().getHint() + "\") \"" + shown(input.getEditText()) + "\"");
            if (input.errorView.getVisibility() == View.VISIBLE && input.errorView.length() > 0) {
                System.out.println("    error \"" + input.errorView.getText() + "\"");
            }
            for (int i = 0; i < input.row.getChildCount(); i++) {
                if (input.row.getChildAt(i) != input.getEditText()) {
                    printViews(input.row.getChildAt(i), screen);
                }
            }
            return;
        }
        if (view.getId() <= 0 && view.isClickable() && view.isEnabled()) {
            // A clickable view without an id (a tab, a list row, a button inside a widget): named
            // by its number, with the view of an id that holds it; the views inside it follow.
            String in = "";
            for (ViewParent parent = view.getParent(); in.isEmpty() && parent instanceof View; parent = parent.getParent()) {
                in = ((View) parent).getId() > 0 ? " in " + id((View) parent, screen) : "";
            }
            System.out.println("  " + name("", view) + " (" + view.getClass().getSimpleName() + in + ")"
                    + describe(view) + " [click]" + checked(view));
        } else if (view.getId() > 0 && (view instanceof TextView || view.isClickable() || touchable(view))) {
            String text = view instanceof TextView ? " \"" + shown((TextView) view) + "\""
                    : view instanceof RulerView ? rulerTime((RulerView) view)
                    : view instanceof Toolbar && ((Toolbar) view).getTitle() != null ? " \"" + ((Toolbar) view).getTitle() + "\"" : "";
            String action = !view.isEnabled() ? "" : view.isClickable() ? " [click]" : view instanceof TextView ? "" : " [touch]";
            System.out.println("  " + name(id(view, screen), view) + " (" + view.getClass().getSimpleName() + ")" + text
                    + action + checked(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }

    /** The text as the screen shows it: a password field's masked. */
    public static String shown(TextView view) {
        return String.valueOf(view.getTransformationMethod() instanceof PasswordTransformationMethod
                ? view.getTransformationMethod().getTransformation(view.getText(), view) : view.getText());
    }

    /** The time under a ruler's middle line, in the camera's time zone: where playback is. */
    private static String rulerTime(RulerView ruler) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        if (ruler.timeZone != null) {
            format.setTimeZone(ruler.timeZone);
        }
        return " at " + format.format(ruler.centerTime);
    }

    /** Whether the view reacts to touches of its own (a list that scrolls, a ruler that drags). */
    private static boolean touchable(View view) {
        try {
            return view.getClass().getMethod("onTouchEvent", MotionEvent.class).getDeclaringClass() != View.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** The name of the view's id, or its number for an id that is no resource. */
    private static String id(View view, Activity screen) {
        try {
            return screen.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
