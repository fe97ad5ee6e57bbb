/*
 * Clicks each drawer entry of MainActivity and checks where it leads: a fragment class in the
 * container for the content pages, or the class of the next started activity for the other
 * screens. The login-only entries are checked twice: without a login a login dialog shows and
 * nothing starts, and after loginAsBudi their screens start.
 */
package com.evvovik.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.evvovik.ws.fragment.DiskusteakFragment;
import com.evvovik.ws.fragment.GalleryFragment;
import com.evvovik.ws.fragment.HomeFragment;
import com.evvovik.ws.fragment.OutletListFragment;
import com.evvovik.ws.fragment.SteakInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The drawer of the main window: each entry opens its page or screen. */
public class MainActivityTest extends TestSupport {

    /**
     * Set at the start of each test, then read by the helpers below.
     */
    private MainActivity main;

    private void click(int itemId) {
        clickDrawer(main, itemId);
        // The idle lets the fragment transaction from the click commit before page() looks.
        idleFor(100);
    }

    private Class<?> page() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return f.getClass();
    }

    private String nextScreen() {
        // Consumes the next started intent, so two calls in a row see two different starts.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerEntriesOpenTheirPages() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, page());
        click(R.id.nav_steakinfo);
        assertEquals(SteakInfoFragment.class, page());
        click(R.id.nav_diskusteak);
        assertEquals(DiskusteakFragment.class, page());
        click(R.id.nav_gallery);
        assertEquals(GalleryFragment.class, page());
        click(R.id.nav_outlet);
        assertEquals(OutletListFragment.class, page());
        click(R.id.nav_home);
        assertEquals(HomeFragment.class, page());
        click(R.id.nav_register);
        assertEquals(Register.class.getName(), nextScreen());
    }

    @Test
    public void loggedOutEntriesAskForLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.nav_delivery, R.id.nav_transaksi, R.id.nav_profile}) {
            // Resetting before each click means the latest dialog belongs to this entry.
            ShadowDialog.reset();
            click(id);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertTrue(d.findViewById(R.id.btLogin) != null);
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void loggedInEntriesOpenTheirScreens() {
        loginAsBudi();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.nav_transaksi);
        assertEquals(TransaksiActivity.class.getName(), nextScreen());
        click(R.id.nav_profile);
        assertEquals(ProfileActivity.class.getName(), nextScreen());
        click(R.id.nav_delivery);
        // The delivery screen starts later than the others, so it is waited for; afterwards
        // delivery_cost holds 10000.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(DeliveryActivity.class.getName(), nextScreen());
        assertEquals("10000", com.evvovik.ws.function.Pref.callString(context, "delivery_cost"));
    }
}
