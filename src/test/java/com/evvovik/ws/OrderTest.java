/*
 * Walks the ordering screens reached from MainActivity's drawer under Robolectric: the delivery
 * flow from a merchant's products through the cart, the confirmation page and the placed order,
 * and the order history with its detail and driver tracking. Cart lines and driver positions are
 * read straight from the ActiveAndroid tables, so the tests check what the screens wrote as well
 * as what they show. Views are looked up with find, which skips invisible subtrees, and dialogs
 * through ShadowDialog's latest one. Some tests switch the app offline or change RxJava hooks,
 * server settings or the default time zone, and restore the hooks and the zone in finally blocks.
 */
package com.evvovik.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.evvovik.ws.adapter.ProductAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.fragment.KonfirmasiFragment;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.localdb.DriverLocation;
import com.evvovik.ws.localdb.OrderMenu;
import com.evvovik.ws.service.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.schedulers.Schedulers;

/**
 * The ordering jobs from MainActivity: a delivery order (merchant, products, confirmation with
 * address, time, location and voucher, the order and its detail) and the order history (pages,
 * detail, tracking).
 */
public class OrderTest extends TestSupport {

    // ---- helpers: the drawer, rows, texts, dialogs ----

    /** MainActivity, and the activity its drawer entry starts. */
    private Intent fromDrawer(int itemId) {
        // setup() brings MainActivity to resumed before the drawer is clicked.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawer(m, itemId);
        // An entry either starts an activity or shows a dialog, and waiting for either covers both
        // the open and the closed delivery case.
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        // Returns the started intent, or null when only a dialog appeared.
        return shadowOf(m).getNextStartedActivity();
    }

    private ActivityController<DeliveryActivity> openDelivery() {
        // grant() runs first, so location is allowed and turned on when the delivery screens
        // start.
        grant();
        Intent i = fromDrawer(R.id.nav_delivery);
        assertEquals(DeliveryActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(DeliveryActivity.class, i).setup();
    }

    /** The user allowed location and has GPS and network location on. */
    private void grant() {
        // Granting on the application shadow makes permission checks pass for both location
        // permissions.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The view under root (visible) whose id is id and whose text is text, or null. */
    private static View find(View v, int id, String text) {
        // An invisible view ends the search of its whole subtree, so views of a hidden page are
        // never returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        // A null text matches any view with the id; with a text, the view must be a TextView and
        // its text must match exactly.
        if (v.getId() == id && (text == null || ((TextView) v).getText().toString().equals(text))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The listview_product row of the product named name, once its list shows it. */
    private static View productRow(Activity a, String name) {
        View root = a.getWindow().getDecorView();
        // Product rows appear only after the category request, so the name is waited for first.
        waitFor(() -> find(root, R.id.tvProductName, name) != null);
        View v = find(root, R.id.tvProductName, name);
        while (v.getId() != R.id.bg) v = (View) v.getParent();
        return v;
    }

    private static void tap(View row, int id, int times) {
        // Each click hits the view with that id inside the row, for example ivPlus twice to add
        // two of the product; the idle afterwards lets the totals update.
        for (int i = 0; i < times; i++) row.findViewById(id).performClick();
        idleFor(100);
    }

    private static List<OrderMenu> cart() {
        // Every OrderMenu row in the local table, that is, the cart lines as the screens wrote
        // them.
        return new Select().all().from(OrderMenu.class).execute();
    }

    /** Opens the confirmation page from the review bar and waits for the addresses. */
    private static View review(DeliveryActivity d) {
        d.findViewById(R.id.btReviewOrder).performClick();
        View root = d.getWindow().getDecorView();
        // btPesan appears once the confirmation page has loaded; the page root is then taken from
        // whichever KonfirmasiFragment the activity holds, or null if there is none.
        waitFor(() -> find(root, R.id.btPesan, null) != null);
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f instanceof KonfirmasiFragment) return f.getView();
        }
        return null;
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static final String FAILED = "Koneksi Gagal,Silahkan cek koneksi anda.";

    /** Runs the main looper for ms of real time, so that answers on their way are handled. */
    private static void settle(long ms) {
        // The end time is fixed before the wait, so the condition only holds once real time has
        // moved ms past the call.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Opens the page that tab opens and leaves it at once; no answer may reach it after. */
    private static void openAndLeave(DeliveryActivity d, int tab) {
        List<Throwable> errors = new ArrayList<>();
        // RxJava 1 refuses a second error-handler registration, so the plugins are reset first;
        // the reset in finally keeps the handler out of later tests.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                // Errors that reach RxJava's global handler are collected here rather than thrown.
                errors.add(e);
            }
        });
        try {
            d.findViewById(tab).performClick();
            // Each step commits its transaction at once, so the page is opened and removed before
            // any answer can arrive.
            d.getSupportFragmentManager().executePendingTransactions();
            d.onBackPressed();
            d.getSupportFragmentManager().executePendingTransactions();
            // One second of waiting lets answers still on their way arrive after the page has
            // gone.
            settle(1000);
        } finally {
            RxJavaPlugins.getInstance().reset();
        }
        // Comparing against an empty list shows the collected errors if the check fails.
        assertEquals(new ArrayList<Throwable>(), errors);
    }


    /** Places the order shown on the confirmation page; returns the started detail intent. */
    private static Intent placeOrder(DeliveryActivity d, String address, String hour, String total) {
        d.findViewById(R.id.btPesan).performClick();
        Dialog confirm = latestDialog();
        // The confirm dialog repeats the address, hour and total, and its OK sends the order.
        assertEquals(address, text(confirm, R.id.tvAlamat));
        assertEquals(hour, text(confirm, R.id.tvJam));
        assertEquals(total, text(confirm, R.id.tvTotal));
        confirm.findViewById(R.id.btOk).performClick();
        View root = d.getWindow().getDecorView();
        // btreview appears once the order is accepted; by then the thank-you text carries the
        // order number and the cart table is empty.
        waitFor(() -> find(root, R.id.btreview, null) != null);
        assertTrue(text(d, R.id.tvText).startsWith("Terima kasih, pesanan anda dengan nomor WS"));
        assertTrue(cart().isEmpty());
        d.findViewById(R.id.btreview).performClick();
        // btreview finishes DeliveryActivity and starts the order detail, whose intent is
        // returned.
        assertTrue(d.isFinishing());
        return shadowOf(d).getNextStartedActivity();
    }

    private static DetailTransaksiActivity detail(Intent i) {
        assertEquals(DetailTransaksiActivity.class.getName(), i.getComponent().getClassName());
        DetailTransaksiActivity t = Robolectric.buildActivity(DetailTransaksiActivity.class, i).setup().get();
        // The detail's bg becomes visible once its order has loaded.
        waitFor(() -> t.findViewById(R.id.bg).getVisibility() == View.VISIBLE);
        idleFor(100);
        return t;
    }

    /** The merchant rows (listview_merchant_confirm) of a confirmation or detail list. */
    private static View merchantRow(View list, int index) {
        // Merchant rows are children of the list view and are added after the list is filled;
        // index 0 is the first merchant.
        waitFor(() -> ((ViewGroup) list).getChildCount() > index);
        return ((ViewGroup) list).getChildAt(index);
    }

    /** The products list of a merchant row shows its own column header, not one shared with another list. */
    private static void ownHeader(View row) {
        ListView products = (ListView) row.findViewById(R.id.listviewproduct);
        // The product list's first child is its header, and it must belong to this very list, so
        // each merchant row has a header of its own.
        assertSame(products, products.getChildAt(0).getParent());
    }

    private static int colour(View v) {
        // The background must be a ColorDrawable; its colour is compared with the status colours.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    // ---- delivery ----

    @Test
    public void deliveryWhileClosedShowsTheServerTextInsteadOfTheOrderScreens() {
        loginAsBudi();
        // The server override closes delivery, so the drawer shows a dialog instead of starting
        // DeliveryActivity and fromDrawer returns null.
        backend.set("open_hour_override", "closed");
        assertNull(fromDrawer(R.id.nav_delivery));
        assertTrue(text(latestDialog(), R.id.tvKet).startsWith("Maaf, delivery sedang tutup."));
    }

    @Test
    public void deliveryOrderGoesFromMerchantThroughConfirmationAndMovedLocationToItsDetail() {
        loginAsBudi();
        ActivityController<DeliveryActivity> c = openDelivery();
        DeliveryActivity d = c.get();
        // Opening delivery stored the server's delivery cost, 10000, and minimum order, 50000.
        assertEquals("10000", Pref.callString(context, "delivery_cost"));
        assertEquals("50000", Pref.callString(context, "min_order"));

        // merchWS opens that merchant's products, with two category tabs.
        d.findViewById(R.id.merchWS).performClick();
        View sirloin = productRow(d, "Sirloin Steak");
        assertEquals(Arrays.asList("Steak", "Minuman"), texts(d.findViewById(R.id.tabs)));
        assertEquals(2, ((ViewPager) d.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("WAROENG STEAK AND SHAKE", text(d, R.id.tvMerchantname));
        // Two Sirloin at Rp 25.000 each make Rp 50.000, exactly the minimum.
        tap(sirloin, R.id.ivPlus, 2);
        assertEquals("Rp 50.000", text(d, R.id.tvTotalOrder));

        View page = review(d);
        // The address group's first child is a RadioGroup; two radio buttons in it mean both saved
        // addresses have arrived.
        waitFor(() -> ((RadioGroup) ((ViewGroup) page.findViewById(R.id.alamatbg)).getChildAt(0)).getChildCount() == 2);
        View merchant = merchantRow(page.findViewById(R.id.listviewpesanan), 0);
        assertEquals("WAROENG STEAK AND SHAKE", text(merchant, R.id.tvMerchantName));
        // Subtotal 50.000 plus delivery 10.000 with no tax gives 60.000.
        assertEquals("Rp 50.000", text(page, R.id.txtSubtotal));
        assertEquals("Rp 10.000", text(page, R.id.txtDeliverycost));
        assertEquals("Rp 0", text(page, R.id.txtPpn));
        assertEquals("Rp 60.000", text(page, R.id.txtTotal));

        // The host starts LocationService, which gets a fix; the page takes it within 10 s.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 0);
        // Robolectric's location manager passes the simulated location to registered listeners,
        // and idleFor then runs ten seconds of scheduled work.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-7.78);
        fix.setLongitude(110.37);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
        idleFor(10000);
        assertEquals("Lokasi : -7.78,110.37", text(page, R.id.tvLocation));

        // The map page starts on that point; moving the map picks another.
        d.findViewById(R.id.btGetLocation).performClick();
        // The map screen receives the current point in locnow and shows it in tvKordinat.
        Intent pick = shadowOf(d).getNextStartedActivity();
        assertEquals("-7.78,110.37", pick.getStringExtra("locnow"));
        ChooseLocationActivity choose = Robolectric.buildActivity(ChooseLocationActivity.class, pick).setup().get();
        idleFor(100);
        assertEquals("-7.78,110.37", text(choose, R.id.tvKordinat));
        // getMapAsync hands the map to the lambda, and the one-element array carries it out.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) choose.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(g -> map[0] = g);
        idleFor(100);
        // Moving the camera updates tvKordinat to the new centre.
        map[0].moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-7.79, 110.36)));
        idleFor(100);
        assertEquals("-7.79,110.36", text(choose, R.id.tvKordinat));
        choose.findViewById(R.id.btUseLocation).performClick();
        assertTrue(choose.isFinishing());
        // Pausing and resuming the delivery activity lets the confirmation page pick up the point
        // chosen on the map.
        c.pause().resume();
        assertEquals("Lokasi : -7.79,110.36", text(page, R.id.tvLocation));

        // The order keeps the first address, immediate delivery and the 60.000 total.
        DetailTransaksiActivity t = detail(placeOrder(d, "Jl. Kaliurang Km 5 No. 12 Yogyakarta DI Yogyakarta 55281", "Sekarang", "Rp 60.000"));
        assertEquals("NEW", text(t, R.id.txtStatus));
        assertEquals("Jl. Kaliurang Km 5 No. 12 Yogyakarta DI Yogyakarta 55281", text(t, R.id.txtAddress));
        assertEquals("Rp 60.000", text(t, R.id.txtTotal));
        View row = merchantRow(t.findViewById(R.id.listView), 0);
        assertTrue(texts(row).contains("Sirloin Steak"));
        assertTrue(texts(row).contains("Rp 50.000"));
        // The server's stored customer location is read through the REST client and must be the
        // moved point, not the first location.
        assertEquals("-7.79,110.36", App.getRestClient().getApiService()
                .user_detail_order("user_detail_order", t.getIntent().getStringExtra("orderId")).toBlocking().first()
                .getCustomer_location());
    }

    @Test
    public void categoryPageLeftBeforeItsAnswerIsSafeAndAFailedOneSaysSo() {
        loginAsBudi();
        DeliveryActivity d = openDelivery().get();
        // The page is first left before its answer arrives, with no Rx error; then, offline, the
        // same page hides its loading view and shows the failure text.
        openAndLeave(d, R.id.merchWS);
        offline(true);
        d.findViewById(R.id.merchWS).performClick();
        waitFor(() -> d.findViewById(R.id.loadingbg).getVisibility() == View.GONE);
        assertNotNull(find(d.getWindow().getDecorView(), R.id.tvNodata, FAILED));
    }

    @Test
    public void plusMinusAndNotesKeepOneCartLinePerProductAndTheReviewBarRefusesUnderTheMinimum() {
        loginAsBudi();
        DeliveryActivity d = openDelivery().get();
        d.findViewById(R.id.merchWS).performClick();
        View tenderloin = productRow(d, "Tenderloin Steak");
        // One Tenderloin is Rp 32.000, under the 50.000 minimum, so the review bar refuses with a
        // toast and no confirmation page opens.
        tap(tenderloin, R.id.ivPlus, 1);
        assertEquals("Rp 32.000", text(d, R.id.tvTotalOrder));
        d.findViewById(R.id.btReviewOrder).performClick();
        assertEquals("Pemesanan minimal Rp 50.000", ShadowToast.getTextOfLatestToast());
        assertNull(find(d.getWindow().getDecorView(), R.id.btPesan, null));

        View sirloin = productRow(d, "Sirloin Steak");
        tap(sirloin, R.id.ivPlus, 1);
        // Adding a Sirloin gives 32.000 + 25.000 = 57.000, and removing the Tenderloin leaves
        // 25.000.
        assertEquals("Rp 57.000", text(d, R.id.tvTotalOrder));
        tap(tenderloin, R.id.ivMin, 1);
        assertEquals("Rp 25.000", text(d, R.id.tvTotalOrder));
        // an shows the note field, and the typed note goes into the same cart line, so the cart
        // still holds one line with qty 1.
        sirloin.findViewById(R.id.an).performClick();
        ((EditText) sirloin.findViewById(R.id.etNote)).setText("tanpa saus");
        assertEquals(1, cart().size());
        assertEquals("Sirloin Steak", cart().get(0).productname);
        assertEquals(1, cart().get(0).qty);
        assertEquals("tanpa saus", cart().get(0).note);

        // Removing the last one deletes the line and hides the review bar.
        tap(sirloin, R.id.ivMin, 1);
        assertTrue(cart().isEmpty());
        assertEquals(View.GONE, d.findViewById(R.id.orderreview).getVisibility());
        // exactly the minimum may be ordered
        tap(sirloin, R.id.ivPlus, 2);
        assertEquals(50000, cart().get(0).ttlprice);
        assertNotNull(review(d));
    }

    @Test
    public void aRowReboundToAnotherProductShowsAndWritesOnlyThatProduct() {
        loginAsBudi();
        // ActiveAndroid is initialised here so the cart line can be saved before any activity
        // starts.
        ActiveAndroid.initialize(context);
        // A Sirloin line with qty 99 and a note; at 99 the row's plus is disabled.
        new OrderMenu(1, 1, 99, "tanpa saus", 99 * 25000, "Sirloin Steak").save();
        DeliveryActivity d = openDelivery().get();
        d.findViewById(R.id.merchWS).performClick();
        View sirloin = productRow(d, "Sirloin Steak");
        RecyclerView list = (RecyclerView) sirloin.getParent();
        // The holder's fields are used directly to imitate RecyclerView reusing a row.
        ProductAdapter.ViewHolder h = (ProductAdapter.ViewHolder) list.getChildViewHolder(sirloin);
        assertFalse(h.plus.isEnabled());
        // the row that showed Sirloin (99, with a note) is recycled for Tenderloin (0, no note)
        ProductAdapter adapter = (ProductAdapter) list.getAdapter();
        int at = list.getChildAdapterPosition(sirloin);
        // Binding the same holder to the next position, Tenderloin, must clear the name, the note
        // and the disabled plus left from Sirloin.
        adapter.onBindViewHolder(h, at + 1);
        assertEquals("Tenderloin Steak", h.name.getText().toString());
        assertEquals("", h.note.getText().toString());
        assertTrue(h.plus.isEnabled());
        // Bound to Sirloin again, min is enabled because its qty is above 0.
        adapter.onBindViewHolder(h, at);
        assertTrue(h.min.isEnabled());
        adapter.onBindViewHolder(h, at + 1);
        // Plus and a note on the Tenderloin row write a second line, while the Sirloin line keeps
        // qty 99 and its note.
        h.plus.performClick();
        h.addnote.performClick();
        h.note.setText("pedas");
        // Ordered by ProductId, the 99 line comes first in the checks below.
        List<OrderMenu> cart = new Select().all().from(OrderMenu.class).orderBy("ProductId").execute();
        assertEquals(2, cart.size());
        assertEquals(99, cart.get(0).qty);
        assertEquals("tanpa saus", cart.get(0).note);
        assertEquals(1, cart.get(1).qty);
        assertEquals("pedas", cart.get(1).note);
    }

    @Test
    public void confirmationOfTwoMerchantsShowsTaxDeliveryAndVoucherAsTheServerCountsThem() {
        loginAsBudi();
        // The location is saved beforehand, so this test needs no simulated location.
        Pref.saveString(context, "location", "-7.77,110.38");
        DeliveryActivity d = openDelivery().get();
        d.findViewById(R.id.merchWS).performClick();
        tap(productRow(d, "Sirloin Steak"), R.id.ivPlus, 2);
        // Back returns to the merchants, so a second merchant's product joins the same cart.
        d.onBackPressed();
        d.findViewById(R.id.merchBebekSlamet).performClick();
        tap(productRow(d, "Bebek Goreng"), R.id.ivPlus, 1);
        // 50.000 + 28.000 = 78.000.
        assertEquals("Rp 78.000", text(d, R.id.tvTotalOrder));

        View page = review(d);
        View list = page.findViewById(R.id.listviewpesanan);
        View ws = merchantRow(list, 0), bebek = merchantRow(list, 1);
        assertEquals("WAROENG STEAK AND SHAKE", text(ws, R.id.tvMerchantName));
        assertEquals("Rp 50.000", text(ws, R.id.tvTotal));
        // Tax shows only on a merchant that has it: the Bebek row's 2.800 is 10% of its 28.000,
        // while the WS row hides tvPPN.
        assertEquals(View.GONE, ws.findViewById(R.id.tvPPN).getVisibility());
        assertEquals("BEBEK GORENG H. SLAMET", text(bebek, R.id.tvMerchantName));
        assertEquals("Rp 28.000", text(bebek, R.id.tvTotal));
        assertEquals("Rp 2.800", text(bebek, R.id.tvPPN));
        ownHeader(ws);
        ownHeader(bebek);
        ListView products = (ListView) ws.findViewById(R.id.listviewproduct);
        // With list headers, the first product sits at adapter position getHeaderViewsCount(), so
        // this skips the header.
        View sirloin = products.getAdapter().getView(products.getHeaderViewsCount(), null, products);
        assertEquals("Sirloin Steak", text(sirloin, R.id.tvName));
        assertEquals("2", text(sirloin, R.id.tvQty));
        assertEquals("Rp 25.000", text(sirloin, R.id.tvHarga));
        assertEquals("Rp 78.000", text(page, R.id.txtSubtotal));
        assertEquals("Rp 2.800", text(page, R.id.txtPpn));
        // 78.000 + 10.000 delivery + 2.800 tax = 90.800, and there is no discount row yet.
        assertEquals("Rp 90.800", text(page, R.id.txtTotal));
        assertEquals(View.GONE, page.findViewById(R.id.txtDiscount).getVisibility());

        // An unknown code leaves the total unchanged after OK.
        Dialog report = voucher(d, "NGAWUR");
        assertEquals("Kode voucher NGAWUR tidak ditemukan", text(report, R.id.tvKet));
        report.findViewById(R.id.btOk).performClick();
        assertEquals("Rp 90.800", text(page, R.id.txtTotal));
        // HEMAT10 takes 10.000 off, so 90.800 - 10.000 = 80.800, and the discount row appears.
        Dialog use = voucher(d, "HEMAT10");
        assertEquals("Voucher HEMAT10 memberi potongan Rp 10.000,\n Gunakan voucher ?", text(use, R.id.tvKet));
        use.findViewById(R.id.btOk).performClick();
        assertEquals("Rp 10.000", text(page, R.id.txtDiscount));
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtDiscount).getVisibility());
        assertEquals("Rp 80.800", text(page, R.id.txtTotal));

        // The order detail repeats the subtotal, discount, tax and total, and gives each merchant
        // list its own header.
        DetailTransaksiActivity t = detail(placeOrder(d, "Jl. Kaliurang Km 5 No. 12 Yogyakarta DI Yogyakarta 55281", "Sekarang", "Rp 80.800"));
        assertEquals("Rp 78.000", text(t, R.id.txtSubtotal));
        assertEquals("Rp 10.000", text(t, R.id.txtDiscount));
        assertEquals("Rp 2.800", text(t, R.id.txtPpn));
        assertEquals("Rp 80.800", text(t, R.id.txtTotal));
        ownHeader(merchantRow(t.findViewById(R.id.listView), 0));
        ownHeader(merchantRow(t.findViewById(R.id.listView), 1));
    }

    private static Dialog voucher(DeliveryActivity d, String code) {
        // Opens the code dialog, enters code and submits it.
        d.findViewById(R.id.btUseVoucher).performClick();
        Dialog input = latestDialog();
        ((EditText) input.findViewById(R.id.etKode)).setText(code);
        input.findViewById(R.id.btOk).performClick();
        // a progress dialog shows first; the answer comes in a dialog with a text
        waitFor(() -> latestDialog() != input && latestDialog().isShowing() && latestDialog().findViewById(R.id.tvKet) != null);
        return latestDialog();
    }

    @Test
    public void failedVoucherOrderAndAddressRequestsEndTheirWaitAndSaySo() {
        loginAsBudi();
        Pref.saveString(context, "location", "-7.77,110.38");
        DeliveryActivity d = openDelivery().get();
        d.findViewById(R.id.merchWS).performClick();
        tap(productRow(d, "Sirloin Steak"), R.id.ivPlus, 2);
        review(d);
        offline(true);
        // The app goes offline only after the confirmation page has loaded, so only the voucher
        // check fails: its progress dialog closes and the failure toast shows.
        d.findViewById(R.id.btUseVoucher).performClick();
        Dialog input = latestDialog();
        ((EditText) input.findViewById(R.id.etKode)).setText("HEMAT10");
        input.findViewById(R.id.btOk).performClick();
        Dialog checking = latestDialog();
        waitFor(() -> !checking.isShowing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The order send fails the same way and the cart line stays.
        d.findViewById(R.id.btPesan).performClick();
        latestDialog().findViewById(R.id.btOk).performClick();
        Dialog sending = latestDialog();
        waitFor(() -> !sending.isShowing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart().size());

        // Leaving and reopening the page reloads the addresses offline: the spinner hides and
        // tvNodata shows the failure.
        d.onBackPressed();
        View again = review(d);
        assertEquals(View.GONE, again.findViewById(R.id.pb).getVisibility());
        assertEquals(FAILED, text(again, R.id.tvNodata));
        d.findViewById(R.id.btAlamat).performClick();
        Dialog form = latestDialog();
        // Every field is filled and a province is picked, so the form passes its own checks and
        // only the request fails.
        for (int id : new int[]{R.id.etLabel, R.id.etAlamat, R.id.etKota, R.id.etZipcode, R.id.etPhone}) {
            ((EditText) form.findViewById(id)).setText("1");
        }
        ((Spinner) form.findViewById(R.id.spProv)).setSelection(1);
        idleFor(100);
        ShadowToast.reset();
        form.findViewById(R.id.btOk).performClick();
        // The toast follows the failed request, so after the reset it is waited for.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheConfirmationPageEndsItsAnswersAndItsWaitsForALocation() {
        loginAsBudi();
        ActivityController<DeliveryActivity> c = openDelivery();
        DeliveryActivity d = c.get();
        d.findViewById(R.id.merchWS).performClick();
        tap(productRow(d, "Sirloin Steak"), R.id.ivPlus, 2);
        // left before the addresses come and before the location check 10 s on
        openAndLeave(d, R.id.btReviewOrder);
        // Ten seconds of idle run any work the departed page had scheduled.
        idleFor(10000);
        // the order waits for a location (retried every 3 s) when the window goes: the retries end
        review(d);
        // Sending while no location is known starts retries, which destroying the activity must
        // end.
        d.findViewById(R.id.btPesan).performClick();
        latestDialog().findViewById(R.id.btOk).performClick();
        c.pause().stop().destroy();
        idleFor(10000);
        // A zero duration means nothing is left on the main looper after another ten seconds.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void customerWithoutAddressAddsOneOnTheConfirmationPageAndItIsChosen() {
        // The login is written straight into Pref as customer 2, who has no address yet.
        Pref.saveBoolean(context, "login", true);
        Pref.saveString(context, "id", "2");
        Pref.saveString(context, "name", "Sari Dewi");
        DeliveryActivity d = openDelivery().get();
        d.findViewById(R.id.merchWS).performClick();
        tap(productRow(d, "Sirloin Steak"), R.id.ivPlus, 2);
        View page = review(d);
        waitFor(() -> page.findViewById(R.id.tvNodata).getVisibility() == View.VISIBLE);
        assertEquals("Anda belum memiliki alamat, silahkan tambahkan alamat.", text(page, R.id.tvNodata));

        d.findViewById(R.id.btAlamat).performClick();
        Dialog form = latestDialog();
        ((Spinner) form.findViewById(R.id.spProv)).setSelection(11);
        idleFor(100);
        // OK with only the province chosen shows tvError and leaves the form open.
        form.findViewById(R.id.btOk).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvError).getVisibility());
        ((EditText) form.findViewById(R.id.etLabel)).setText("Rumah");
        ((EditText) form.findViewById(R.id.etAlamat)).setText("Jl. Melati 3");
        ((EditText) form.findViewById(R.id.etKota)).setText("Bandung");
        ((EditText) form.findViewById(R.id.etZipcode)).setText("40111");
        ((EditText) form.findViewById(R.id.etPhone)).setText("08123");
        // The chosen province's text is read to build the expected address.
        String province = ((Spinner) form.findViewById(R.id.spProv)).getSelectedItem().toString();
        form.findViewById(R.id.btOk).performClick();
        assertFalse(form.isShowing());
        // After saving, the new address appears as the first radio button, checked and labelled in
        // upper case.
        waitFor(() -> find(page, R.id.alamatbg, null) != null && ((ViewGroup) page.findViewById(R.id.alamatbg)).getChildCount() > 0);
        RadioButton first = (RadioButton) ((RadioGroup) ((ViewGroup) page.findViewById(R.id.alamatbg)).getChildAt(0)).getChildAt(0);
        assertTrue(first.isChecked());
        assertTrue(first.getText().toString().startsWith("RUMAH"));

        d.findViewById(R.id.btPesan).performClick();
        // The confirm dialog joins street, city, province and zip code with spaces.
        assertEquals("Jl. Melati 3 Bandung " + province + " 40111", text(latestDialog(), R.id.tvAlamat));
    }

    @Test
    public void laterDeliveryHourIsTakenBeforeTheClosingHourAndRefusedPastIt() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 08:xx, so that both a later hour and one past 20:00 exist
        int offset = ((8 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
        // Offsets above 12 become negative: at 19 UTC the 13 becomes -11, and 19 - 11 = 8.
        offset = offset > 12 ? offset - 24 : offset;
        // Non-negative offsets get an explicit plus sign, as in GMT+5, which a custom zone id
        // needs.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset >= 0 ? "+" : "") + offset));
        try {
            loginAsBudi();
            Pref.saveString(context, "location", "-7.77,110.38");
            // max_hour 20 closes delivery at 20:00, and the override keeps it open right now.
            backend.set("max_hour", "20");
            backend.set("open_hour_override", "open");
            DeliveryActivity d = openDelivery().get();
            d.findViewById(R.id.merchWS).performClick();
            tap(productRow(d, "Sirloin Steak"), R.id.ivPlus, 2);
            View page = review(d);
            RadioButton now = (RadioButton) page.findViewById(R.id.rbNow), later = (RadioButton) page.findViewById(R.id.rbSet);

            // 20:00 is past the closing hour, so a toast shows and the choice falls back to now.
            pickTime(later, 20, 0);
            assertEquals("Delivery hanya dilayani pada jam 0:00 - 20:00", ShadowToast.getTextOfLatestToast());
            assertTrue(now.isChecked());
            // 07:00 is before the current 08:xx, so it is refused as well.
            pickTime(later, 7, 0);
            assertEquals("Kesalahan pemilihan waktu", ShadowToast.getTextOfLatestToast());
            // 19:30 is accepted and shown on the radio button.
            pickTime(later, 19, 30);
            assertEquals("Antar Pada Jam :   19:30 WIB", later.getText().toString());

            DetailTransaksiActivity t = detail(placeOrder(d, "Jl. Kaliurang Km 5 No. 12 Yogyakarta DI Yogyakarta 55281", "19:30 WIB", "Rp 60.000"));
            // The detail date ends with the chosen hour, and bgasap is hidden.
            assertTrue(text(t, R.id.txtDate).endsWith(" 19:30"));
            assertEquals(View.GONE, t.findViewById(R.id.bgasap).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static void pickTime(RadioButton later, int hour, int minute) {
        // Clicking the later radio opens a TimePickerDialog; updateTime and the positive button
        // submit the time.
        later.performClick();
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // ---- order history ----

    private TransaksiActivity openHistory() {
        Intent i = fromDrawer(R.id.nav_transaksi);
        assertEquals(TransaksiActivity.class.getName(), i.getComponent().getClassName());
        TransaksiActivity t = Robolectric.buildActivity(TransaksiActivity.class, i).setup().get();
        // The history screen is ready once its spinner is gone.
        waitFor(() -> t.findViewById(R.id.pb).getVisibility() == View.GONE);
        idleFor(100);
        return t;
    }

    @Test
    public void orderHistoryPagesAsItScrollsAndAnOrderInDeliveryOpensItsDetailAndTracking() {
        loginAsBudi();
        grant();
        TransaksiActivity h = openHistory();
        RecyclerView list = (RecyclerView) h.findViewById(R.id.rvTransaksi);
        // The first page holds 10 orders; the first is in delivery, with its colour and a tracking
        // button.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("delivery", text(first, R.id.txtNama));
        assertEquals("WS2406200012", text(first, R.id.txtNumber));
        assertEquals(h.getColor(R.color.wd_delivery_color), colour(first.findViewById(R.id.dtLayout)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btTracking).getVisibility());
        first.performClick();
        // The detail intent is taken now and opened after the paging checks.
        Intent open = shadowOf(h).getNextStartedActivity();

        // Scrolling to the last row of the first page loads 2 more; scrolling on to 11 asks for
        // nothing further.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        idleFor(500);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, h.findViewById(R.id.tvNodata).getVisibility());

        DetailTransaksiActivity t = detail(open);
        assertEquals("DELIVERY", text(t, R.id.txtStatus));
        assertEquals(t.getColor(R.color.wd_delivery_color), colour(t.findViewById(R.id.atas)));
        // For an immediate order the date field reads Sekarang.
        assertEquals("Sekarang", text(t, R.id.txtDate));
        assertEquals("45 menit", text(t, R.id.txtEstimation));
        View bebek = merchantRow(t.findViewById(R.id.listView), 0), ws = merchantRow(t.findViewById(R.id.listView), 1);
        assertEquals("BEBEK GORENG H. SLAMET", text(bebek, R.id.tvMerchantName));
        assertTrue(texts(bebek).containsAll(Arrays.asList("Bebek Bakar", "Teh Hangat", "Rp 64.000", "Rp 6.400")));
        assertEquals("WAROENG STEAK AND SHAKE", text(ws, R.id.tvMerchantName));
        assertTrue(texts(ws).containsAll(Arrays.asList("Sirloin Steak", "Rp 25.000")));
        // Only the other merchant carries tax (6.400), so the WS row hides tvPPN.
        assertEquals(View.GONE, ws.findViewById(R.id.tvPPN).getVisibility());
        assertEquals("Rp 89.000", text(t, R.id.txtSubtotal));
        assertEquals("Rp 25.000", text(t, R.id.txtDiscount));
        assertEquals("Rp 80.400", text(t, R.id.txtTotal));

        t.findViewById(R.id.btTracking).performClick();
        // The tracking intent carries driver id 2.
        Intent track = shadowOf(t).getNextStartedActivity();
        assertEquals("2", track.getStringExtra("driverid"));
        TrackingActivity tr = Robolectric.buildActivity(TrackingActivity.class, track).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tr.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(g -> map[0] = g);
        // Positions are counted in the DriverLocation table for order 12, where one stored
        // position marks the first answer.
        waitFor(() -> positions("12").size() == 1);
        Marker driver = map[0].getMarkers().get(0);
        assertEquals("driver : Slamet Riyadi", driver.getTitle());
        assertEquals(-7.79, driver.getPosition().latitude, 1e-9);
        assertEquals(110.366, driver.getPosition().longitude, 1e-9);
        // The stored location keeps four decimals, so -7.79 is written -7.7900.
        assertEquals("-7.7900,110.3660", positions("12").get(0).location);
        // the button asks again: the driver has moved on, both positions are kept
        tr.findViewById(R.id.fab).performClick();
        // A second position is stored, the marker moves to the new latitude and the polyline joins
        // both points.
        waitFor(() -> positions("12").size() == 2);
        assertEquals(-7.787, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(2, map[0].getPolylines().get(0).getPoints().size());
    }

    @Test
    public void failedHistoryDetailAndDriverRequestsStopLoadingAndSaySo() {
        loginAsBudi();
        grant();
        offline(true);
        // Each screen that fails offline adds one toast: 1 for the list, 2 for the detail, 3 for
        // tracking.
        TransaksiActivity h = Robolectric.buildActivity(TransaksiActivity.class).setup().get();
        waitFor(() -> h.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(1, ShadowToast.shownToastCount());
        DetailTransaksiActivity t = Robolectric.buildActivity(DetailTransaksiActivity.class, new Intent().putExtra("orderId", "12")).setup().get();
        waitFor(() -> t.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

        TrackingActivity tr = Robolectric.buildActivity(TrackingActivity.class, track()).setup().get();
        FloatingActionButton fab = (FloatingActionButton) tr.findViewById(R.id.fab);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        // The fab is disabled while its request runs, then enabled again with its colorPrimary
        // tint after the fourth toast.
        fab.performClick();
        assertFalse(fab.isEnabled());
        waitFor(fab::isEnabled);
        assertEquals(tr.getColor(R.color.colorPrimary), fab.getBackgroundTintList().getDefaultColor());
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void refreshTappedBeforeTheMapHasLoadedWaitsForTheMap() {
        loginAsBudi();
        grant();
        // the driver's position would come back at once, before the map is there
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Immediate IO and main-thread schedulers make the driver request finish inside the click,
        // before getMapAsync has delivered the map.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers.reset makes the main-thread scheduler be looked up again so the hook
        // applies; the finally block undoes all three so later code sees the normal schedulers.
        AndroidSchedulers.reset();
        TrackingActivity tr;
        try {
            // Only create() runs here, so the map has not been handed over when the fab is
            // clicked.
            tr = Robolectric.buildActivity(TrackingActivity.class, track()).create().get();
            tr.findViewById(R.id.fab).performClick();
        } finally {
            RxJavaHooks.reset();
            RxAndroidPlugins.getInstance().reset();
            AndroidSchedulers.reset();
        }
        // The early answer must not fail: the fab is enabled again, no toast shows and the
        // position is still stored.
        assertTrue(tr.findViewById(R.id.fab).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
        waitFor(() -> positions("12").size() == 1);
    }

    private static Intent track() {
        // Driver 2 on order 12, the ids the tracking checks read back.
        return new Intent().putExtra("driverid", "2").putExtra("orderid", "12");
    }

    private static List<DriverLocation> positions(String orderId) {
        // The stored driver positions of one order, selected by the OrderId column.
        return new Select().all().from(DriverLocation.class).where("OrderId = ?", orderId).execute();
    }

    @Test
    public void finishedAndCancelledOrdersDropTheirStoredDriverPositions() {
        loginAsBudi();
        ActiveAndroid.initialize(context);
        // Positions for orders 1, 2 and 11 are stored before the history loads.
        for (String id : new String[]{"1", "2", "11"}) new DriverLocation(id, "-7.77,110.37").save();
        TransaksiActivity h = openHistory();
        RecyclerView list = (RecyclerView) h.findViewById(R.id.rvTransaksi);
        list.scrollToPosition(9);
        // Loading the second page brings the list to 12 rows, with row 10 a cancelled order.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        idleFor(100);
        View cancelled = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("cancel", text(cancelled, R.id.txtNama));
        assertEquals(h.getColor(R.color.wd_cancel_color), colour(cancelled.findViewById(R.id.dtLayout)));
        // Orders 1 and 2 have lost their stored positions once the history has loaded, while order
        // 11 keeps its own.
        assertTrue(positions("1").isEmpty());
        assertTrue(positions("2").isEmpty());
        assertEquals(1, positions("11").size());
    }

    @Test
    public void customerWithoutOrdersSeesTheServerText() {
        // Customer 2 has no orders, so the server's text shows and the list is INVISIBLE rather
        // than GONE.
        Pref.saveBoolean(context, "login", true);
        Pref.saveString(context, "id", "2");
        TransaksiActivity h = openHistory();
        assertEquals(View.VISIBLE, h.findViewById(R.id.tvNodata).getVisibility());
        assertEquals("Anda belum memiliki riwayat transaksi.", text(h, R.id.tvNodata));
        assertEquals(View.INVISIBLE, h.findViewById(R.id.rvTransaksi).getVisibility());
    }
}
