package com.jaltatia.tpcamera;

import com.jaltatia.skylight.AppStart;
import com.jaltatia.skylight.PhonePush;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.SandboxTestRunner;

/**
 * Starts the older app under Robolectric as its host, with TpCameraApplication as its
 * application and LaunchActivity as its first screen, the cloud stand-in and a camera stand-in
 * (password "admin", answering the older app's search) running in this process, and prints the
 * screen it reached: the activity, its shown views with their ids and texts (a password masked), the views of the
 * dialog in front of it or of a popup, the latest toast and a link handed to another app. Lines on
 * the standard input then act as a user:
 * {@code click <id>},
 * {@code type <id> <text>}, {@code tap <text>} (clicks the view showing that text, e.g. a button
 * without an id), {@code row <n>} (taps the n-th row of the screen's list, from 0),
 * {@code wait <seconds>}, {@code back} (the phone's back key), {@code open <url> [name=value&...]} (opens a link, e.g. the
 * activation link that the cloud stand-in prints, or submits its page's form, as in AppStart),
 * {@code activate <email>} (opens the last link mailed there), {@code quit}; the screen is printed
 * after each. {@code push <type>} and {@code click notification} play the phone's push service
 * (PhonePush).
 */
@Config(application = TpCameraApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TpCameraStart {

    public static void main(String[] args) throws Exception {
        Result result = new JUnitCore().run(Request.runner(new Starter()));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's runner with run() as its one method: the start is no test that a suite picks up. */
    static class Starter extends RobolectricTestRunner {
        Starter() throws InitializationError {
            super(TpCameraStart.class);
        }

        @Override
        protected List<FrameworkMethod> computeTestMethods() {
            return runOf(TpCameraStart.class);
        }

        @Override
        protected SandboxTestRunner.HelperTestRunner getHelperTestRunner(Class<?> sandboxed) throws InitializationError {
            return new HelperTestRunner(sandboxed) {
                @Override
                protected List<FrameworkMethod> computeTestMethods() {
                    return runOf(getTestClass().getJavaClass());
                }
            };
        }

        private static List<FrameworkMethod> runOf(Class<?> start) {
            try {
                return Collections.singletonList(new FrameworkMethod(start.getMethod("run")));
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void run() throws Exception {
        StandInRule standIns = new StandInRule("admin");
        standIns.start();
        AppStart.publish(standIns.cloud, standIns.camera);
        try {
            drive(standIns);
        } finally {
            standIns.stop();
        }
    }

    private void drive(StandInRule standIns) throws Exception {
        ScreenDriver user = new ScreenDriver().start();
        PhonePush phone = new PhonePush(standIns.cloud::push, true);
        user.print();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            String[] words = line.trim().split(" ", 3);
            String rest = line.trim().substring(words[0].length()).trim();
            boolean done = true;
            // A user reads the screen before the next touch: the app's guards against double taps
            // (half a second) see a new tap.
            user.waitSeconds(0.5);
            if (words[0].equals("back")) {
                user.back();
            } else if ((words[0].equals("open") || words[0].equals("activate")) && words.length > 1) {
                Matcher link = Pattern.compile("(http://\\S+)")
                        .matcher(words[0].equals("open") ? words[1] : String.valueOf(standIns.cloud.lastMailTo(words[1])));
                if (link.find()) {
                    AppStart.open(link.group(1), words.length > 2 ? words[2] : null);
                } else {
                    System.out.println("no link");
                }
            } else if (words[0].equals("wait") && words.length > 1) {
                user.waitSeconds(Double.parseDouble(words[1]));
            } else if (words[0].equals("row") && words.length > 1) {
                done = user.row(Integer.parseInt(words[1]));
            } else if (words[0].equals("tap") && words.length > 1) {
                done = user.tap(rest);
            } else if (words[0].equals("push") && words.length > 1) {
                phone.push(words[1], user.screen());
                user.waitSeconds(1);
            } else if (words[0].equals("click") && words.length > 1 && words[1].matches("notification(#\\d+)?")) {
                phone.click(words[1]);
                user.waitSeconds(0.5);
            } else if (words[0].equals("click") && words.length > 1) {
                done = user.click(words[1]);
            } else if (words[0].equals("type") && words.length > 1) {
                done = user.type(words[1], words.length > 2 ? words[2] : "");
            } else if (!words[0].isEmpty()) {
                System.out.println("commands: click <id>, type <id> <text>, tap <text>, row <n>, wait <seconds>,"
                        + " back, open <url> [form], activate <email>, push <type>, click notification, quit");
            }
            if (!done) {
                System.out.println("not found: " + rest);
            }
            if (user.screen() != null) {
                phone.follow(user.screen());
            }
            user.print();
            phone.print();
            if (user.screen() == null) {
                return;
            }
        }
    }
}
