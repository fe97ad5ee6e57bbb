/*
 * Tests the launcher, splashscreen, under Robolectric. Each test first seeds saved Pref values, a
 * flag on the inherited backend, or the connectivity state, and then runs start(). Each test then
 * checks one of two outcomes: splashscreen finishes and starts MainActivity with the login state
 * written to Pref, or it shows a dialog whose btOk button finishes it.
 */
package com.evvovik.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovik.ws.function.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher, splashscreen: its logo, then the start login and where it leads. */
public class StartTest extends TestSupport {

    /**
     * Builds and sets up splashscreen and checks that the logo drawable is loaded. It then
     * advances 2000 ms with idleFor so the splash's timed work can run before the caller looks at
     * results.
     */
    private splashscreen start() {
        ActivityController<splashscreen> c = Robolectric.buildActivity(splashscreen.class).setup();
        ImageView logo = (ImageView) c.get().findViewById(R.id.ivlogo);
        assertNotNull(logo.getDrawable());
        idleFor(2000);
        return c.get();
    }

    @Test
    public void savedActiveCredentialsLogInAndOpenMain() {
        Pref.saveString(context, "email", "budi@example.com");
        Pref.saveString(context, "password", "rahasia1");
        splashscreen s = start();
        // The next started intent is read only after splashscreen is finishing, since the redirect
        // and finish happen after asynchronous work.
        waitFor(s::isFinishing);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful start login stores the login flag and the account's id and name in Pref.
        assertTrue(Pref.callBoolean(context, "login"));
        assertEquals("1", Pref.callString(context, "id"));
        assertEquals("Budi Santoso", Pref.callString(context, "name"));
    }

    @Test
    public void blockedAccountOpensMainLoggedOut() {
        // The login flag is set to true beforehand, so its false value afterwards shows that a
        // blocked account clears it rather than just never setting it.
        Pref.saveBoolean(context, "login", true);
        Pref.saveString(context, "email", "blokir@example.com");
        Pref.saveString(context, "password", "rahasia3");
        splashscreen s = start();
        waitFor(s::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Pref.callBoolean(context, "login"));
    }

    @Test
    public void noSavedLoginOpensMainLoggedOut() {
        splashscreen s = start();
        waitFor(s::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!Pref.callBoolean(context, "login"));
    }

    @Test
    public void maintenanceShowsItsDialogAndKeluarEnds() {
        // The maintenance flag on the backend makes the start check show its dialog instead of
        // going on to MainActivity.
        backend.set("maintenance", "true");
        splashscreen s = start();
        // The dialog appears after asynchronous work, so the test polls for it instead of reading
        // it at once.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Button ok = (Button) d.findViewById(R.id.btOk);
        assertEquals("Keluar", ok.getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tvKet)).getText().length() > 0);
        ok.performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void updateAppSendsToTheStore() {
        backend.set("update_app", "true");
        splashscreen s = start();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Button ok = (Button) d.findViewById(R.id.btOk);
        assertEquals("Update", ok.getText().toString());
        ok.performClick();
        Intent market = shadowOf(s).getNextStartedActivity();
        // The Update button opens the store page for this package's id.
        assertEquals("market://details?id=com.evvovik.ws", market.getDataString());
    }

    @Test
    public void noConnectionShowsKoneksiGagalAndKeluarEnds() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, splashscreen shows its dialog during setup and idling, so it is
        // read without waiting. It is a support-library AlertDialog, which is why ShadowDialog is
        // used here rather than ShadowAlertDialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        splashscreen s = start();
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.tvKet)).getText().toString().startsWith("Koneksi Gagal"));
        d.findViewById(R.id.btOk).performClick();
        assertTrue(s.isFinishing());
        // After Keluar, no other activity is started, only the finish.
        assertEquals(null, shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void failedLoginShowsKoneksiGagalAndKeluarEnds() {
        // Network info stays present here, so the failure comes from offline(true) during the
        // login call, and it reaches the same Koneksi Gagal text.
        offline(true);
        splashscreen s = start();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Koneksi Gagal,Silahkan cek koneksi anda.", ((TextView) d.findViewById(R.id.tvKet)).getText().toString());
        d.findViewById(R.id.btOk).performClick();
        assertTrue(s.isFinishing());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
    }
}
