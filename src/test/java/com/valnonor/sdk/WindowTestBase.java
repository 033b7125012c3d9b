/*
 * Starts a loopback PlatformServer, points the static UConstants URLs and sign-in fields at it and
 * builds a bare Activity before each test, then stops the server after it. Tests drive the SDK,
 * call settle() so background replies reach the UI, then read the newest dialog's views by id name
 * through shown, text and loadedUrl.
 */
package com.valnonor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ThreadExecutor;
import com.valnonor.sdk.util.UConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import platform.PlatformServer;

/** Starts the stand-in platform server and signs in as the game would, over a plain Activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class WindowTestBase {
    protected PlatformServer server;
    protected Activity activity;

    @Before
    public void signIn() throws Exception {
        server = new PlatformServer();
        // The server binds a fresh free port each test, so these static URLs must be reset every
        // time.
        UConstants.BASE_URL = server.url();
        UConstants.URL_SERVICE = server.url() + "service/";
        UConstants.USERNAME = PlatformServer.USER;
        UConstants.APP_ID = "101";
        UConstants.AGENT_ID = "7";
        UConstants.SERVER_ID = "1";
        UConstants.GAME_ID = "33";
        UConstants.DEVICE_INFO.imeil = "device-1";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the worker finish, then runs what it posted to the main looper; three rounds cover a reply that starts more work. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The latch opens once ThreadExecutor runs this task; await gives up after 10 seconds
            // without failing.
            ThreadExecutor.getInstance().execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            // idle() runs everything already posted to the main looper, such as UI updates from a
            // reply.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A view of the newest window or dialog on screen. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(String name) {
        // Only the latest dialog is searched; with none shown this is null and the next line
        // throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (T) dialog.findViewById(MResource.getIdByName(dialog.getContext(), "id", name));
    }

    public static String text(String name) {
        return ((TextView) shown(name)).getText().toString();
    }

    /** The page that the newest WebWindow loaded. */
    public static String loadedUrl() {
        // The WebView shadow only records the last loadUrl call, so no page is fetched.
        return shadowOf((WebView) shown("wv")).getLastLoadedUrl();
    }
}
