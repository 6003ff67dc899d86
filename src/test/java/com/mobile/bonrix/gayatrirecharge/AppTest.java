/*
 * Gives each test class that extends it a running RechargeServer and helpers for driving the app
 * under Robolectric. Before every test it starts the server, points the JVM's http and https proxy
 * settings at it, and grants the contacts and call-log permissions; after every test it stops the
 * server. The proxy settings are JVM-wide system properties, so offline and cutCleartext affect
 * every connection opened afterwards, and the next startServer sets both ports again. Callbacks
 * from background requests are delivered only while the main looper runs, which is why idle,
 * waitFor, nextDialog, login and page all run it.
 */
package com.mobile.bonrix.gayatrirecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.mobile.bonrix.gayatrirecharge.activity.MainActivity;
import com.mobile.bonrix.gayatrirecharge.activity.NavigationDrawerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.RechargeServer;

/**
 * Runs the app under Robolectric against a fresh stand-in server, reached through the JVM's proxy
 * settings as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Replaced in each startServer; tests read its users and calls to check what the app sent and
     * what was stored.
     */
    protected RechargeServer server;

    @Before
    public void startServer() throws Exception {
        // A new server seeded from the same file for every test, so each test starts from the same
        // users whatever an earlier test changed.
        server = new RechargeServer("stubs/seed.txt");
        // The port that start returns goes into both proxy settings, so HttpURLConnection requests
        // from the app reach this server whatever host their URL names.
        String port = String.valueOf(server.start(0));
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        // Granted up front so MainActivity goes straight to the login form; LoginTest denies one
        // of them again where it needs the permission path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
    }

    @After
    public void stopServer() {
        // The proxy properties are left pointing at this port and are overwritten by the next
        // startServer.
        server.stop();
    }

    /** Runs the steps while the server can't be reached: the proxy ports point where nothing listens. */
    protected static void offline(Runnable steps) {
        // startServer gives both schemes the same port, so the https one is enough to restore
        // both; restoring http from it also undoes an earlier cutCleartext.
        String port = System.getProperty("https.proxyPort");
        // Nothing listens on port 1, so every connection through the proxy fails and
        // CustomHttpClient throws instead of returning a body.
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", port);
        }
    }

    /** From here on, plain http calls reach no server; only https ones get through. */
    protected static void cutCleartext() {
        // Not undone here; it lasts until the next startServer, or until offline copies the https
        // port back into it.
        System.setProperty("http.proxyPort", "1");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 200 rounds with a 25 ms sleep each give background requests about five seconds (200 × 25
        // ms) before the test fails.
        for (int i = 0; i < 200; i++) {
            // Idling before each check delivers any result already posted by a finished request.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    protected static void click(View view, int id) {
        view.findViewById(id).performClick();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog shown last, other than a progress dialog. */
    protected static Dialog lastShown() {
        // The list is scanned from its end so the newest dialog wins; progress dialogs shown while
        // a request runs are skipped so they never count as the answer.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!(shown.get(i) instanceof ProgressDialog)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Waits for a new dialog, other than a progress dialog, and returns it. */
    protected static Dialog nextDialog(final Dialog previous) {
        // The dialog must differ from previous and still be showing, so neither the dialog just
        // clicked nor one already dismissed ends the wait; null as previous accepts any dialog.
        waitFor("a dialog", () -> lastShown() != null && lastShown() != previous && lastShown().isShowing());
        return lastShown();
    }

    /** Logs in through the login screen and returns the drawer activity that it starts. */
    protected NavigationDrawerActivity login(String mobile, String pin) {
        // The login request runs in the background, so the started activity is polled for instead
        // of checked right after the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.edtmobile, mobile);
        type(main, R.id.edtpin, pin);
        main.findViewById(R.id.btnlogin).performClick();
        waitFor("the drawer", () -> shadowOf(main).peekNextStartedActivity() != null);
        // peek only looked at the intent; getNextStartedActivity takes it off the queue.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NavigationDrawerActivity.class.getName(), intent.getComponent().getClassName());
        // Built from that same intent so whatever MainActivity put in it reaches the drawer.
        NavigationDrawerActivity drawer = Robolectric.buildActivity(NavigationDrawerActivity.class, intent).setup().get();
        // The drawer makes its own balance request; returning only once the header reads Rs. means
        // that request has answered.
        waitFor("the balance", () -> text(header(drawer), R.id.tv_amount_inner).startsWith("Rs."));
        return drawer;
    }

    protected static View header(NavigationDrawerActivity drawer) {
        return ((NavigationView) drawer.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    protected static Fragment page(NavigationDrawerActivity drawer) {
        // Idles first so a fragment change requested by a menu selection is committed before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(page);
        return page;
    }
}
