/*
 * Drives MainActivity's content pages and its push-message service under Robolectric, checking
 * what each page shows and where each tap leads. Every test opens the activity through open, then
 * uses page, list and row to wait in turn for the fragment in the container, for an adapter of a
 * known size and for a laid-out row, and only then reads texts or clicks. Expected list sizes come
 * from seedCount, which counts an array in /backend/seed.json on the test classpath, so the checks
 * follow the seed. The push tests hand RemoteMessage maps straight to a newly created
 * MyFcmListenerService, then inspect the shadowed notification manager, the started activities and
 * the sent broadcasts.
 */
package com.evvovik.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.evvovik.ws.fragment.DetailOutletFragment;
import com.evvovik.ws.fragment.DetailSteakInfoFragment;
import com.evvovik.ws.fragment.DiskusteakCommentFragment;
import com.evvovik.ws.fragment.DiskusteakDetailFragment;
import com.evvovik.ws.fragment.DiskusteakFragment;
import com.evvovik.ws.fragment.GalleryFragment;
import com.evvovik.ws.fragment.HomeFragment;
import com.evvovik.ws.fragment.OutletListFragment;
import com.evvovik.ws.fragment.SteakInfoFragment;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.service.MyFcmListenerService;
import com.evvovik.ws.service.PopUpNotif;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The content pages of MainActivity (home, steak info, gallery, diskusteak, outlets) and push messages. */
public class ContentTest extends TestSupport {

    // ---- helpers ----

    private static final String OFFLINE = "Koneksi Gagal,Silahkan cek koneksi anda.";

    /** MainActivity as the launcher opens it, then the drawer entry navItem (0: stay on home). */
    private MainActivity open(int navItem) {
        // setup() takes the activity through create, start and resume, so its drawer can be used
        // at once; with navItem 0 the activity stays on its starting page.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (navItem != 0) {
            clickDrawer(a, navItem);
        }
        return a;
    }

    /** The page shown in the container once it is of the given class. */
    private static <T extends Fragment> T page(MainActivity a, Class<T> cls) {
        // A drawer click or a back press may commit its transaction later, so the wait is needed;
        // cls.isInstance also rejects the previous page still in the container, and the second
        // lookup returns the fragment the wait accepted.
        waitFor(() -> cls.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.container)));
        return cls.cast(a.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** The list under root once its adapter holds count rows, laid out. */
    private static RecyclerView list(View root, int id, int count) {
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        // Waiting for the exact count rather than for any adapter lets callers wait for a page of
        // a given size, such as 10 rows before the first scroll; if the adapter settles on another
        // count, the condition never holds.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        // The short idle lets the RecyclerView lay out the new rows, so
        // findViewHolderForAdapterPosition in row can find them.
        idleFor(100);
        return rv;
    }

    /** Scrolls the list to its end, as the user does, so the scroll listener may ask for the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        // Jumping to the last position is what lets the fragment's scroll listener see the end;
        // for a list of 10 rows it scrolls to position 9.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleFor(100);
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition only returns holders that are bound and laid out, so
        // the row is scrolled to and idled first; position 11, for example, is off screen until
        // then.
        rv.scrollToPosition(position);
        idleFor(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int seedCount(String list) {
        // Counts the named array, such as media, contents or discussions, in the seed file, so
        // expected sizes are not hard-coded.
        JsonObject seed = new Gson().fromJson(new InputStreamReader(
                ContentTest.class.getResourceAsStream("/backend/seed.json")), JsonObject.class);
        return seed.getAsJsonArray(list).size();
    }

    /**
     * Title and date must match exactly, but the description only has to contain descPart.
     */
    private static void assertSteakInfoDetail(Fragment f, String title, String date, String descPart) {
        View v = f.getView();
        assertEquals(title, text(v, R.id.tvTitle));
        assertEquals(date, text(v, R.id.tvDate));
        assertTrue(text(v, R.id.tvDesc).contains(descPart));
    }

    // ---- home ----

    /** The content rows added below the first content (the rows holding a bg). */
    private static List<View> infoRows(View home) {
        // A row is kept only if a bg view is in it (findViewById also matches the child itself),
        // so other children of infolayout are skipped.
        LinearLayout info = (LinearLayout) home.findViewById(R.id.infolayout);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < info.getChildCount(); i++) {
            if (info.getChildAt(i).findViewById(R.id.bg) != null) rows.add(info.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void homeShowsSliderThreeNewestContentsAndGalleryStripAndLinksToTheirPages() {
        // navItem 0 leaves the launcher's home page in place.
        MainActivity a = open(0);
        View home = page(a, HomeFragment.class).getView();
        // tvInfo is filled only once the home data has arrived, so this wait comes before every
        // check below.
        waitFor(() -> text(home, R.id.tvInfo).length() > 0);

        SliderLayout slider = (SliderLayout) home.findViewById(R.id.topslider);
        // The current slide is read three times with a move in between; the starting slide is not
        // fixed, so the ids are compared as the set {1, 2, 3}.
        List<String> slides = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            slides.add(slider.getCurrentSlider().getBundle().getString("id"));
            slider.moveNextPosition(false);
        }
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), new HashSet<>(slides));

        // The top card holds one content, and the two rows below it hold the next two in the
        // asserted order.
        assertEquals("Promo Steak Hemat Akhir Pekan", text(home, R.id.tvInfo));
        assertEquals("2024-06-28 10:00:00", text(home, R.id.tvinfodate));
        List<View> rows = infoRows(home);
        assertEquals(2, rows.size());
        assertEquals("Outlet Baru di Semarang", text(rows.get(0), R.id.tvTitle));
        assertEquals("Menu Baru: Tenderloin Lada Hitam", text(rows.get(1), R.id.tvTitle));
        // The home gallery strip shows every media item of the seed, not just one page of them.
        assertEquals(seedCount("media"), list(home, R.id.rvHomeGalerry, seedCount("media")).getAdapter().getItemCount());

        // ivInfo is the tap target of the top card and opens that content's detail.
        home.findViewById(R.id.ivInfo).performClick();
        assertSteakInfoDetail(page(a, DetailSteakInfoFragment.class), "Promo Steak Hemat Akhir Pekan",
                "2024-06-28 10:00:00", "promo steak hemat akhir pekan");

        String[] others = {"Outlet Baru di Semarang", "Menu Baru: Tenderloin Lada Hitam"};
        // Each round goes back to home, where the content rows are built again, so the wait for
        // two rows is repeated before row i is clicked; i=0 must open others[0] and i=1 must open
        // others[1].
        for (int i = 0; i < 2; i++) {
            a.onBackPressed();
            View back = page(a, HomeFragment.class).getView();
            waitFor(() -> infoRows(back).size() == 2);
            infoRows(back).get(i).findViewById(R.id.bg).performClick();
            assertEquals(others[i], text(page(a, DetailSteakInfoFragment.class).getView(), R.id.tvTitle));
        }

        // From the last detail, each more button is checked by the page it opens, and steak info
        // is also checked by the action bar title.
        a.onBackPressed();
        page(a, HomeFragment.class).getView().findViewById(R.id.btMoreInfo).performClick();
        page(a, SteakInfoFragment.class);
        assertEquals("Steak Info", a.getSupportActionBar().getTitle().toString());
        a.onBackPressed();
        page(a, HomeFragment.class).getView().findViewById(R.id.btMoreGallery).performClick();
        page(a, GalleryFragment.class);
    }

    @Test
    public void homeWithoutConnectionStopsTheSpinnerAndSaysSo() {
        // offline(true) is set before the activity is built, so the first home request already
        // fails.
        offline(true);
        View home = page(open(0), HomeFragment.class).getView();
        // The spinner pb turning GONE shows that the failed request has been handled; only then is
        // the toast read.
        waitFor(() -> home.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    // ---- steak info ----

    @Test
    public void steakInfoLoadsTheSecondPageOnScrollAndARowOpensItsDetailWithShareContent() {
        MainActivity a = open(R.id.nav_steakinfo);
        View v = page(a, SteakInfoFragment.class).getView();
        // The first page holds 10 rows; scrolling to its end asks for the next page, after which
        // the adapter holds every content of the seed.
        RecyclerView rv = list(v, R.id.rvSteakInfo, 10);
        assertEquals("Promo Steak Hemat Akhir Pekan", text(row(rv, 0), R.id.tvTitle));
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == seedCount("contents"));

        // Position 11 exists only after the second page has arrived.
        row(rv, 11).findViewById(R.id.bg).performClick();
        DetailSteakInfoFragment d = page(a, DetailSteakInfoFragment.class);
        assertSteakInfoDetail(d, "Resep Saus Barbeque Rumahan", "2024-06-06 10:00:00", "resep saus barbeque rumahan");
        // The share button carries the content's title, its page link and its image link.
        ShareLinkContent share = ((ShareButton) d.getView().findViewById(R.id.fb_share_button)).getShareContent();
        assertEquals("Resep Saus Barbeque Rumahan", share.getContentTitle());
        assertEquals("http://127.0.0.1:8089/steakinfo/3", share.getContentUrl().toString());
        assertEquals("http://127.0.0.1:8089/img/content4.png", share.getImageUrl().toString());
    }

    // ---- gallery ----

    @Test
    public void galleryGridShowsEveryMediaOfTheServerAndATapShowsItLarge() {
        MainActivity a = open(R.id.nav_gallery);
        // The gallery is not paged: its adapter reaches the full media count without any scroll.
        RecyclerView rv = list(page(a, GalleryFragment.class).getView(), R.id.rvGallery, seedCount("media"));
        row(rv, 0).findViewById(R.id.img).performClick();
        // Tapping an image opens a dialog, and its close view dismisses it again.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.imgclose).performClick();
        assertTrue(!d.isShowing());
    }

    // ---- diskusteak ----

    /** Diskusteak from the drawer, the row at position opened: its comment page. */
    private DiskusteakCommentFragment openDiscussion(MainActivity a, int position) {
        // The diskusteak list reuses the rvSteakInfo id, and its first page of 10 rows must be in
        // place before a row is opened.
        RecyclerView rv = list(page(a, DiskusteakFragment.class).getView(), R.id.rvSteakInfo, 10);
        row(rv, position).findViewById(R.id.bg).performClick();
        return commentPage(a);
    }

    /** The comment tab of the discussion shown. */
    private DiskusteakCommentFragment commentPage(MainActivity a) {
        DiskusteakDetailFragment d = page(a, DiskusteakDetailFragment.class);
        // The detail's tab fragments attach through its child fragment manager, and the idle gives
        // them time to attach before they are searched.
        idleFor(100);
        for (Fragment f : d.getChildFragmentManager().getFragments()) {
            if (f instanceof DiskusteakCommentFragment) return (DiskusteakCommentFragment) f;
        }
        // Throwing an AssertionError turns a missing comment tab into a test failure instead of a
        // null.
        throw new AssertionError("no comment page");
    }

    @Test
    public void diskusteakListAndCommentsPageOnScrollAndARowOpensItsTwoTabs() {
        MainActivity a = open(R.id.nav_diskusteak);
        RecyclerView rv = list(page(a, DiskusteakFragment.class).getView(), R.id.rvSteakInfo, 10);
        View first = row(rv, 0);
        assertEquals("Steak favorit kalian apa?", text(first, R.id.tvTitle));
        // On a list row, tvComment shows the comment count; this discussion's 23 is the total that
        // the comment paging below reaches.
        assertEquals("23", text(first, R.id.tvComment));
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == seedCount("discussions"));

        row(rv, 0).findViewById(R.id.bg).performClick();
        DiskusteakCommentFragment comments = commentPage(a);
        View d = page(a, DiskusteakDetailFragment.class).getView();
        assertEquals("Steak favorit kalian apa?", text(d, R.id.tvTitle));
        ViewPager pager = (ViewPager) d.findViewById(R.id.viewPager);
        // The pager has two pages; the description is read from the pager's first child view.
        assertEquals(2, pager.getAdapter().getCount());
        List<String> tabs = texts(d.findViewById(R.id.tabstrip));
        assertTrue(tabs.contains("Deskripsi") && tabs.contains("Komentar"));
        assertTrue(text(pager.getChildAt(0), R.id.tvDesc).contains("Tulis pendapatmu di kolom komentar."));

        // Comments come in pages of 10, giving 10, then 20, then 23 with the last 3; a third
        // scroll to the end must not add more, so after a longer idle the count is still 23 and
        // the list is still shown.
        RecyclerView cl = list(comments.getView(), R.id.listComment, 10);
        scrollToEnd(cl);
        waitFor(() -> cl.getAdapter().getItemCount() == 20);
        scrollToEnd(cl);
        waitFor(() -> cl.getAdapter().getItemCount() == 23);
        scrollToEnd(cl);
        idleFor(500);
        assertEquals(23, cl.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cl.getVisibility());
    }

    @Test
    public void addingACommentNeedsALoginRejectsAnEmptyOneAndPutsTheSentOneOnTop() {
        MainActivity a = open(R.id.nav_diskusteak);
        View c = openDiscussion(a, 0).getView();
        RecyclerView cl = list(c, R.id.listComment, 10);

        // Without a login the add button opens the login dialog, recognised by its etEmail field.
        c.findViewById(R.id.addButton).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.etEmail));

        // After loginAsBudi the same button opens the comment dialog; pressing OK with no text
        // shows tvError and keeps the dialog open.
        loginAsBudi();
        c.findViewById(R.id.addButton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btOk).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvError).getVisibility());
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.etComment)).setText("Tenderloin medium rare!");
        // With text the dialog closes, the list grows from 10 to 11 rows and the new comment is at
        // position 0, with the logged-in name.
        d.findViewById(R.id.btOk).performClick();
        assertTrue(!d.isShowing());
        waitFor(() -> cl.getAdapter().getItemCount() == 11);
        View top = row(cl, 0);
        assertEquals("Tenderloin medium rare!", text(top, R.id.tvComment));
        assertEquals("Budi Santoso", text(top, R.id.tvName));
        assertEquals(View.VISIBLE, c.findViewById(R.id.addButton).getVisibility());
    }

    @Test
    public void withoutConnectionACommentSendBringsTheListBackAndTheDiskusteakListSaysSo() {
        // The login comes before the page opens, so the add button goes straight to the comment
        // dialog; offline(true) is set only after the comments have loaded, so only the send
        // fails.
        loginAsBudi();
        MainActivity a = open(R.id.nav_diskusteak);
        View c = openDiscussion(a, 0).getView();
        RecyclerView cl = list(c, R.id.listComment, 10);
        offline(true);
        c.findViewById(R.id.addButton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etComment)).setText("Saus jamur!");
        d.findViewById(R.id.btOk).performClick();
        // After the failed send the spinner hides, and the list and the add button are shown
        // again.
        waitFor(() -> c.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, cl.getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.addButton).getVisibility());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());

        // Going back rebuilds the discussion list while still offline, and that failure appears in
        // tvNodata rather than in a toast.
        a.onBackPressed();
        View v = page(a, DiskusteakFragment.class).getView();
        waitFor(() -> v.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvNodata).getVisibility());
        assertEquals(OFFLINE, text(v, R.id.tvNodata));
    }

    @Test
    public void aDiscussionWithoutCommentsShowsTheServerTextAndStillTakesAComment() {
        loginAsBudi();
        MainActivity a = open(R.id.nav_diskusteak);
        // Row 1 is a discussion with no comments: tvNodata shows the server's text and the add
        // button stays usable.
        View c = openDiscussion(a, 1).getView();
        TextView nodata = (TextView) c.findViewById(R.id.tvNodata);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals("Belum ada komentar, jadilah yang pertama berkomentar.", nodata.getText().toString());
        View add = c.findViewById(R.id.addButton);
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etComment)).setText("Saus jamur!");
        d.findViewById(R.id.btOk).performClick();
        // The first comment replaces the empty state with a one-row list.
        RecyclerView cl = list(c, R.id.listComment, 1);
        assertEquals(View.VISIBLE, cl.getVisibility());
        assertEquals("Saus jamur!", text(row(cl, 0), R.id.tvComment));
    }

    // ---- outlets ----

    @Test
    public void outletCitiesExpandAndAnOutletOpensItsDetailWithAMarkerOrWithoutCoordinatesAToast() {
        MainActivity a = open(R.id.nav_outlet);
        // Collapsed, the outlet list has one row per city, 3 in all.
        RecyclerView rv = list(page(a, OutletListFragment.class).getView(), R.id.rvOutlet, 3);
        assertEquals("Yogyakarta", text(row(rv, 0), R.id.tvCity));
        assertEquals("Semarang", text(row(rv, 1), R.id.tvCity));
        // Tapping the first city inserts its outlets below it: the list goes from 3 to 6 rows and
        // Semarang moves from position 1 to 4, so positions 1 to 3 hold that city's outlets.
        row(rv, 0).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("Semarang", text(row(rv, 4), R.id.tvCity));

        View godean = row(rv, 3);
        assertEquals("Waroeng Steak Godean", text(godean, R.id.tvAddress));
        // An outlet without coordinates only shows a toast; after the idle the list page is still
        // in the container.
        godean.findViewById(R.id.bg).performClick();
        assertEquals("Kordinat Lokasi belum tersedia.", ShadowToast.getTextOfLatestToast());
        idleFor(100);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OutletListFragment);

        // Row 1 has coordinates, so its detail page places one marker there and centres the camera
        // on it.
        row(rv, 1).findViewById(R.id.bg).performClick();
        DetailOutletFragment d = page(a, DetailOutletFragment.class);
        assertEquals("Waroeng Steak Kaliurang", text(d.getView(), R.id.tvAddress));
        // The map arrives through getMapAsync, and the one-element array carries it out of the
        // lambda; the wait covers both the map and its marker.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) d.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 1);
        Marker m = map[0].getMarkers().get(0);
        assertEquals(-7.7601, m.getPosition().latitude, 1e-9);
        assertEquals(110.3803, m.getPosition().longitude, 1e-9);
        assertEquals("Waroeng Steak Kaliurang", m.getTitle());
        assertEquals(-7.7601, map[0].getCameraPosition().target.latitude, 1e-9);
    }

    // ---- push messages ----

    private static void push(String type, String section, String contentId) {
        Map<String, String> data = new HashMap<>();
        // The payload is a JSON string under the message key with a fixed title, text and cat;
        // only type, section and contentId change between calls.
        data.put("message", "{\"title\":\"Info baru\",\"text\":\"Ada kabar baru\",\"cat\":\"1\",\"type\":\"" + type
                + "\",\"contentId\":\"" + contentId + "\",\"section\":\"" + section + "\"}");
        // A new service is created for each push, and onMessageReceived is called on it directly.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private ShadowNotificationManager notifications() {
        // The shadow of the system notification manager, used to read notifications by id and to
        // count them.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Intent nextStarted() {
        // getNextStartedActivity consumes the intent, so each call returns the next started
        // activity, or null once none are left.
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void theMessageTypeChoosesTheNotificationThePopupOrBoth() {
        // Type actionbar only posts a notification: its tap intent opens MainActivity with the
        // section and content ids, no activity starts and, for section 22, no broadcast is sent.
        push("actionbar", "22", "5");
        Notification n = notifications().getNotification(Pref.NOTIFICATION_ID);
        assertEquals("Info baru", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ada kabar baru", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("22", tap.getStringExtra("sectionId"));
        assertEquals("5", tap.getStringExtra("contentId"));
        assertNull(nextStarted());
        assertTrue(shadowOf((Application) context).getBroadcastIntents().isEmpty());

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The notifications are cleared first so the count after this push starts at 0; type popup
        // then starts PopUpNotif and posts no notification.
        push("popup", "22", "5");
        assertEquals(0, notifications().size());
        Intent popup = nextStarted();
        assertEquals(PopUpNotif.class.getName(), popup.getComponent().getClassName());
        assertEquals("Info baru", popup.getStringExtra("title"));

        // Type semua does both: one notification and one PopUpNotif start.
        push("semua", "22", "5");
        assertEquals(1, notifications().size());
        assertEquals(PopUpNotif.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutItsFieldsIsDroppedAndTheNextNotificationOpensItsOwnContent() {
        // One service instance receives every message, so each later message finds whatever the
        // earlier ones left behind.
        MyFcmListenerService s = Robolectric.buildService(MyFcmListenerService.class).create().get();
        String full = "{\"title\":\"Info baru\",\"text\":\"Ada kabar baru\",\"cat\":\"1\",\"type\":\"actionbar\",\"contentId\":\"%s\",\"section\":\"22\"}";
        // An empty map, a message without text, contentId and section, and a non-JSON string are
        // all dropped, so no popup starts even though two of them have type popup.
        s.onMessageReceived(new RemoteMessage(new HashMap<>()));
        s.onMessageReceived(message("{\"title\":\"Promo\",\"type\":\"popup\"}"));
        s.onMessageReceived(message(String.format(full, "5")));
        s.onMessageReceived(message("{\"title\":\"Promo\",\"type\":\"popup\"}"));
        s.onMessageReceived(message("bukan json"));
        assertNull(nextStarted());
        // Only the full actionbar message posted a notification under Pref.NOTIFICATION_ID.
        Notification n = notifications().getNotification(Pref.NOTIFICATION_ID);
        assertEquals("Info baru", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // a second message before the first one's notification was tapped
        s.onMessageReceived(message(String.format(full, "7")));
        // The second full message reuses Pref.NOTIFICATION_ID, so the tap intent now carries
        // contentId 7 instead of 5.
        Intent tap = shadowOf(notifications().getNotification(Pref.NOTIFICATION_ID).contentIntent).getSavedIntent();
        assertEquals("7", tap.getStringExtra("contentId"));
    }

    private static RemoteMessage message(String json) {
        // Puts json under the message key, the same key push uses.
        return new RemoteMessage(Collections.singletonMap("message", json));
    }

    @Test
    public void aSteakInfoMessageBroadcastsItsContentAndThePopupOpensThatSteakInfo() {
        // Section 21 with contentId 12 makes the service broadcast newsteakinfo carrying that id
        // and start the popup, whose intent is reused below.
        push("popup", "21", "12");
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        assertEquals("newsteakinfo", sent.get(0).getAction());
        assertEquals("12", sent.get(0).getStringExtra("contentId"));

        // The popup is built from the intent the service started, so its title comes from the
        // message.
        PopUpNotif popup = Robolectric.buildActivity(PopUpNotif.class, nextStarted()).setup().get();
        assertEquals("Info baru", ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        Button buka = (Button) popup.findViewById(R.id.btOk);
        assertEquals("Buka Aplikasi", buka.getText().toString());
        // The button finishes the popup and starts MainActivity; an activity built from that
        // intent opens the detail of content 12.
        buka.performClick();
        assertTrue(popup.isFinishing());
        Intent main = shadowOf(popup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertSteakInfoDetail(page(a, DetailSteakInfoFragment.class), "Menu Baru: Tenderloin Lada Hitam",
                "2024-06-24 10:00:00", "menu baru: tenderloin lada hitam");
    }
}
