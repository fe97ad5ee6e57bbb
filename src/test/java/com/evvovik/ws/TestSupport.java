package com.evvovik.ws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovik.ws.app.App;
import com.evvovik.ws.app.RestClient;
import com.evvovik.ws.function.Pref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Starts the backend replacement (stubs/backend) on the port of the app's base URL, resets it and
 * the preferences before each test, and waits on the main looper for the replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    protected BackendServer backend;
    protected Context context;

    @Before
    public void startBackend() {
        context = RuntimeEnvironment.getApplication();
        // start() hands back the server already running on this port, so all tests share one
        // server. reset() puts its state back to the seed, so no test sees the orders or settings
        // of an earlier one.
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        backend.reset();
        Pref.clear(context);
        // After clear() the email history exists as an empty set rather than being absent.
        Pref.saveStringSet(context, Pref.EMAIL_HISTORY, new java.util.HashSet<String>());
    }

    /** Runs the main looper until the condition holds (replies arrive from the io thread). */
    protected static void waitFor(Callable<Boolean> condition) {
        // Gives up after 10 seconds. The condition is polled about every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Replies from the io thread are posted to the main looper, and they run only when
                // it is idled here.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions thrown by the condition are wrapped so that callers need no
            // throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * With true, points the app's REST client at a closed port, so that every request fails as it
     * does with no network; with false, back at the backend.
     */
    protected void offline(boolean off) {
        try {
            java.lang.reflect.Field f = App.class.getDeclaredField("restClient");
            f.setAccessible(true);
            f.set(null, new RestClient(off ? "http://127.0.0.1:1/" : context.getString(R.string.base_url)));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the delayed runnables of the given span run. */
    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Stores a login as splashscreen does after an "active" answer (budi of the seed). */
    protected void loginAsBudi() {
        Pref.saveBoolean(context, "login", true);
        Pref.saveString(context, "id", "1");
        Pref.saveString(context, "name", "Budi Santoso");
        Pref.saveString(context, "email", "budi@example.com");
        Pref.saveString(context, "password", "rahasia1");
    }

    /** Clicks the drawer entry itemId of the main window, as the user does. */
    protected static void clickDrawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Every text that the visible views under root show. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view is skipped together with all of its children. Empty texts are
        // also skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The texts are collected depth first, in child order.
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
