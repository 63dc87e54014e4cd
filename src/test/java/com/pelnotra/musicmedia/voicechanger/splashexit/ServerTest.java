/*
 * Base class for the Robolectric tests. Once per class it reserves a free port, starts
 * stubs/AppServer.java in a separate JVM, and waits for its first "listening" line. It then drains
 * the rest of the server's output into printed on a daemon thread, so tests can see what the
 * server logged. Before each test it points the URLs in Globals at that server, clears the privacy
 * link and both lists, and saves the shadow's active network so setOnline can remove and restore
 * it.
 */
package com.pelnotra.musicmedia.voicechanger.splashexit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelnotra.musicmedia.voicechanger.splashexit.global.Globals;
import com.pelnotra.musicmedia.voicechanger.splashexit.model.AppList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the server stand-in, stubs/AppServer.java, on a free port as the README starts it, points
 * the app at it, and starts each test with empty lists and no privacy link.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    static String url;
    static final StringBuffer printed = new StringBuffer();
    private static Process server;
    Application app;
    private ConnectivityManager connectivity;
    private NetworkInfo online;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Port 0 asks the system for a free port; the number is read and the socket released so
        // the server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        url = "http://localhost:" + port + "/";
        // Runs the single-file source with the same java as the tests, passing the port and folder
        // as AppServer's arguments.
        server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/AppServer.java", String.valueOf(port), "stubs").redirectErrorStream(true).start();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String first = reader.readLine();
        // Reading the first line blocks until the server prints it, so no test sends a request
        // before the server listens; any other line, or the end of output, fails the class.
        assertTrue("server stand-in: " + first, first != null && first.startsWith("listening"));
        Thread pump = new Thread(() -> {
            try {
                // Draining keeps the child's output pipe from filling and blocking the server; the
                // collected lines let tests count POST /token entries.
                for (String line; (line = reader.readLine()) != null; ) printed.append(line).append('\n');
            } catch (Exception ignored) {
            }
        });
        // A daemon thread lets the JVM exit while the reader is still blocked on the pipe.
        pump.setDaemon(true);
        pump.start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void pointAtServer() {
        app = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved per test so setOnline(true) can put back the same network info Robolectric started
        // with.
        online = connectivity.getActiveNetworkInfo();
        Globals.splashstr = url + "splash.json";
        Globals.exitstr = url + "exit.json";
        Globals.tokenstr = url + "token";
        Globals.privacyPolicy = null;
        Globals.exitAppList = new ArrayList<AppList>();
        Globals.splashAppList = new ArrayList<AppList>();
    }

    void setOnline(boolean on) {
        shadowOf(connectivity).setActiveNetworkInfo(on ? online : null);
    }

    /** The class, or else the address, of the screen the activity started last. */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An explicit intent yields its class name; an implicit one, such as a market: link,
        // yields its data URI.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    /** Runs the main looper's due tasks until the condition holds, for up to 10 s. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The deadline is checked before each sleep, so a condition that never holds fails
            // with "timed out" after about 10 s instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Results that background tasks post to the main looper run only when it is idled
            // here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
