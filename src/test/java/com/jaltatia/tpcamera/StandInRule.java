package com.jaltatia.tpcamera;

import static org.junit.Assert.assertTrue;

import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;

import org.junit.rules.ExternalResource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.camera.CameraStandIn;
import stub.camera.TddpResponder;
import stub.cloud.CloudStandIn;

/**
 * The stand-ins of the older app's peers for a test or a start: the cloud, and a camera of the
 * given password that answers the app's search; the app pointed at them.
 * The tests that use it run in one Robolectric sandbox (application TpCameraApplication, native
 * graphics for the video's bitmaps), since the application loads its native library once per
 * process.
 */
public class StandInRule extends ExternalResource {
    public static final HttpTaskOwner OWNER = new HttpTaskOwner() {
        @Override
        public String getTaskKey() {
            return "test";
        }
    };
    public CloudStandIn cloud;
    public CameraStandIn camera;
    public TddpResponder tddp;
    private final String cameraPassword;

    /** With a camera of that password ("admin" is its factory one, which the app asks to change). */
    public StandInRule(String cameraPassword) {
        this.cameraPassword = cameraPassword;
    }

    /** Starts the stand-ins and points the app at them. */
    public void start() throws Exception {
        cloud = new CloudStandIn(0);
        camera = new CameraStandIn(0, 0, cameraPassword);
        tddp = TddpResponder.start(camera, 0);
        System.setProperty("skylight.cloud.url", cloud.url());
        System.setProperty("tpcamera.search.host", "127.0.0.1");
        System.setProperty("tpcamera.search.port", String.valueOf(tddp.port()));
        // Saved crashes would go to this machine's discard port, where nothing answers.
        System.setProperty("tpcamera.crash.url", "http://127.0.0.1:9/");
        AppConfig.cloudUrl = cloud.url();
    }

    public void stop() {
        tddp.stop();
        camera.stop();
        cloud.stop();
    }

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /** Opens the activation link that the cloud mailed to the address. */
    public void activate(String email) throws Exception {
        Matcher link = Pattern.compile("(http://\\S+/verify\\S+)").matcher(cloud.lastMailTo(email));
        assertTrue(link.find());
        ((HttpURLConnection) new URL(link.group(1)).openConnection()).getResponseCode();
    }
}
