/*
 * Robolectric tests drive the account screens through their real widgets. Each test builds an
 * activity, clicks or types as a user would, and waits for dialog text, toasts or view visibility.
 * It then checks what landed in Pref and on screen. The helpers chain screens together: drawer
 * clicks a menu entry, next follows the intent the activity just started and builds that activity
 * from it, and report waits for a message dialog. Server replies depend on the account used, and
 * offline(true) switches later requests onto the connection-failure path.
 */
package com.evvovik.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvovik.ws.function.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

/** The account jobs: login and logout from MainActivity, Register, the profile and its addresses. */
public class AccountTest extends TestSupport {

    /**
     * setup() takes the activity through create, start, resume and visible, so the drawer and its
     * views can be clicked at once.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a drawer entry; returns the dialog shown last. */
    private static Dialog drawer(MainActivity m, int item) {
        // For entries that start an activity or log out, no new dialog appears, so the result is
        // whichever dialog was shown before, and callers ignore it.
        clickDrawer(m, item);
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Taking the next started intent also removes it from the queue. Checking its class first
        // makes a wrong screen fail here, and building from the same intent passes its extras to
        // the new activity.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static void type(Object root, int id, String s) {
        // Accepts a Dialog or an Activity as root; the view found must be a TextView or a subclass
        // such as EditText, or the cast fails.
        View v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
        ((TextView) v).setText(s);
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** Waits for the alertreport/alertkonfirmasi dialog showing text, and returns it. */
    private static Dialog report(String text) {
        // Each poll checks every part: a dialog exists, is showing and has tvKet, and its text
        // starts with the expected words. Using startsWith lets messages carry more after the
        // prefix.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvKet) != null
                && text(ShadowDialog.getLatestDialog(), R.id.tvKet).startsWith(text));
        return ShadowDialog.getLatestDialog();
    }

    private static void login(Dialog d, String email, String pass) {
        type(d, R.id.etEmail, email);
        type(d, R.id.etPassword, pass);
        click(d, R.id.btLogin);
    }

    private static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // A Spinner's selection listener is not called inside setSelection, so the short idle lets
        // the looper run it before the next step.
        idleFor(100);
    }

    /** Opens the date picker from field, sets the date and presses OK. */
    private static void pickDate(View field, int year, int month, int day) {
        // Clicking the field is what opens the picker, and only the positive button writes the
        // chosen date back; months are zero-based, as in DatePicker.
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    @Test
    public void loginFromMainStoresPrefsAndEmailHistoryAndLogoutKeepsOnlyTheHistory() throws IOException {
        MainActivity m = main();
        Dialog d = drawer(m, R.id.nav_login);
        login(d, "budi@example.com", "salah123");
        // A wrong password keeps the dialog open with the refusal in tvKet and leaves the login
        // flag false.
        waitFor(() -> text(d, R.id.tvKet).equals("Email atau password salah"));
        assertFalse(Pref.callBoolean(context, "login"));

        login(d, "budi@example.com", "rahasia1");
        // The dialog closes only after a successful reply. Then every account field is stored, the
        // image as base_url followed by its path.
        waitFor(() -> !d.isShowing());
        assertTrue(Pref.callBoolean(context, "login"));
        assertEquals("1", Pref.callString(context, "id"));
        assertEquals("Budi Santoso", Pref.callString(context, "name"));
        assertEquals("budi@example.com", Pref.callString(context, "email"));
        assertEquals("rahasia1", Pref.callString(context, "password"));
        assertEquals(context.getString(R.string.base_url) + "img/avatar.png", Pref.callString(context, "image"));
        // The email history is a set, so it holds the address once.
        assertEquals(Collections.singleton("budi@example.com"), Pref.callStringSet(context, Pref.EMAIL_HISTORY));
        // On disk too, where the next start of the app reads it.
        assertTrue(new String(Files.readAllBytes(new File(context.getDataDir(), "shared_prefs/WS.xml").toPath()))
                .contains("<string>budi@example.com</string>"));
        // Logging in swaps which of the login and logout entries the drawer shows.
        NavigationView nav = (NavigationView) m.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_logout).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_login).isVisible());

        // Logout clears id and password to empty strings and flips the flag. It leaves the email
        // history, which the next login dialog offers as its single autocomplete entry.
        drawer(m, R.id.nav_logout);
        assertFalse(Pref.callBoolean(context, "login"));
        assertEquals("", Pref.callString(context, "id"));
        assertEquals("", Pref.callString(context, "password"));
        assertTrue(nav.getMenu().findItem(R.id.nav_login).isVisible());
        assertEquals(Collections.singleton("budi@example.com"), Pref.callStringSet(context, Pref.EMAIL_HISTORY));
        AutoCompleteTextView email = (AutoCompleteTextView) drawer(m, R.id.nav_login).findViewById(R.id.etEmail);
        assertEquals(1, email.getAdapter().getCount());
        assertEquals("budi@example.com", email.getAdapter().getItem(0));
    }

    @Test
    public void loginDialogRefusesEmptyFieldsAndBlockedAccountAndAnswersForgottenPassword() {
        MainActivity m = main();
        Dialog d = drawer(m, R.id.nav_login);
        // Both fields empty is refused on the spot, since the message is read without waiting. The
        // same holds for forgotten password with no email.
        click(d, R.id.btLogin);
        assertEquals("Email dan password harus diisi", text(d, R.id.tvKet));
        click(d, R.id.btForgot);
        assertEquals("Email harus diisi", text(d, R.id.tvKet));

        // A blocked account is refused by the server: the dialog stays open and the flag stays
        // false.
        login(d, "blokir@example.com", "rahasia3");
        waitFor(() -> text(d, R.id.tvKet).startsWith("Akun anda sedang diblokir"));
        assertFalse(Pref.callBoolean(context, "login"));
        assertTrue(d.isShowing());

        // Forgotten password answers differently for an unknown and a known email, each message
        // naming the address.
        type(d, R.id.etEmail, "siapa@example.com");
        click(d, R.id.btForgot);
        waitFor(() -> text(d, R.id.tvKet).equals("Email siapa@example.com tidak terdaftar"));
        type(d, R.id.etEmail, "budi@example.com");
        click(d, R.id.btForgot);
        waitFor(() -> text(d, R.id.tvKet).equals("Password anda telah dikirim ke email budi@example.com"));

        click(d, R.id.btRegister);
        assertFalse(d.isShowing());
        assertEquals(Register.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device's account and the permission to read it, as the phone would have them. */
    private void deviceAccount(String email) {
        // Supplies the account that Register's email spinner offers, as the test below checks,
        // along with the GET_ACCOUNTS permission.
        shadowOf(AccountManager.get(context)).addAccount(new Account(email, "com.google"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    /** Opens the password dialog from etPassword, types both fields and presses Simpan. */
    private static Dialog setPassword(Register r, String pass, String again) {
        // The password field is not typed into: clicking it opens a dialog with an entry field and
        // a repeat field. The dialog is returned so callers can see whether it closed.
        r.findViewById(R.id.etPassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.pSet, pass);
        type(d, R.id.pRe, again);
        click(d, R.id.btOk);
        return d;
    }

    @Test
    public void registerTakesEveryFieldThroughItsWidgetLogsInAndOpensMain() {
        deviceAccount("new@example.com");
        MainActivity m = main();
        drawer(m, R.id.nav_register);
        Register r = next(m, Register.class);
        type(r, R.id.etNama, "Rina Wati");
        // The spinner already selects the device account's email without any user action.
        assertEquals("new@example.com", ((Spinner) r.findViewById(R.id.spnemail)).getSelectedItem());
        // Month 4 is May because DatePicker months are zero-based, so the field reads 17-05-1995.
        pickDate(r.findViewById(R.id.etTgllahir), 1995, 4, 17);
        assertEquals("17-05-1995", text(r, R.id.etTgllahir));
        // Positions 1 and 11 are what the profile later shows as gender Perempuan and province
        // Jawa Barat.
        pick(r, R.id.spinner, 1);
        pick(r, R.id.spinner2, 11);
        // Matching passwords of six or more characters close the dialog, confirm by toast and copy
        // the password into etPassword.
        assertFalse(setPassword(r, "rahasia9", "rahasia9").isShowing());
        assertEquals("Password tersimpan", ShadowToast.getTextOfLatestToast());
        assertEquals("rahasia9", text(r, R.id.etPassword));
        type(r, R.id.etNohp, "081355500011");

        // The terms text comes from the server and is shown in a message dialog; report waits for
        // its title line.
        r.findViewById(R.id.txtSyarat).performClick();
        Dialog terms = report("Syarat dan Ketentuan");
        assertTrue(text(terms, R.id.tvKet).contains("Satu email hanya untuk satu akun."));
        click(terms, R.id.btOk);
        ((CheckBox) r.findViewById(R.id.cb)).setChecked(true);
        // With every field filled and the terms ticked, the success dialog's OK finishes Register,
        // stores the login in Pref and starts MainActivity.
        r.findViewById(R.id.buttonregister).performClick();
        click(report("Pendaftaran berhasil, selamat datang Rina Wati."), R.id.btOk);
        assertTrue(r.isFinishing());
        assertTrue(Pref.callBoolean(context, "login"));
        assertEquals("new@example.com", Pref.callString(context, "email"));
        assertEquals("Rina Wati", Pref.callString(context, "name"));
        assertEquals("rahasia9", Pref.callString(context, "password"));

        // The account the server keeps holds what each widget gave.
        MainActivity again = next(r, MainActivity.class);
        drawer(again, R.id.nav_profile);
        ProfileActivity p = next(again, ProfileActivity.class);
        waitFor(() -> text(p, R.id.Tnama).equals("Rina Wati"));
        assertEquals("Perempuan", text(p, R.id.Tgender));
        assertEquals("17-05-1995", text(p, R.id.Ttgl));
        assertEquals("Jawa Barat", text(p, R.id.Tprov));
        assertEquals("081355500011", text(p, R.id.Thp));
        assertEquals("new@example.com", text(p, R.id.Temail));
    }

    @Test
    public void registerRefusesEmptyFieldsBadPasswordsUntickedTermsAndAnEmailAlreadyKnown() {
        deviceAccount("budi@example.com");
        Register r = Robolectric.buildActivity(Register.class).setup().get();
        // With nothing filled, registration is refused with the all-fields message.
        r.findViewById(R.id.buttonregister).performClick();
        click(report("Semua data harus di isi."), R.id.btOk);

        // Mismatched repeats and a five-character password are each refused by toast, the dialog
        // stays open and etPassword stays empty; six matching characters close it.
        Dialog pass = setPassword(r, "rahasia9", "rahasia8");
        assertEquals("Salah mengulangi password!", ShadowToast.getTextOfLatestToast());
        assertTrue(pass.isShowing());
        type(pass, R.id.pSet, "abc12");
        type(pass, R.id.pRe, "abc12");
        click(pass, R.id.btOk);
        assertEquals("Password Minimal 6 karakter!", ShadowToast.getTextOfLatestToast());
        assertTrue(pass.isShowing());
        assertEquals("", text(r, R.id.etPassword));
        type(pass, R.id.pSet, "rahasia9");
        type(pass, R.id.pRe, "rahasia9");
        click(pass, R.id.btOk);
        assertFalse(pass.isShowing());

        // The date is typed straight into the field here, bypassing the picker.
        type(r, R.id.etNama, "Budi Lain");
        type(r, R.id.etTgllahir, "01-01-1990");
        type(r, R.id.etNohp, "081200000000");
        r.findViewById(R.id.buttonregister).performClick();
        // Every field is set now, so the unticked checkbox is the only refusal left.
        click(report("Anda belum menyetujui syarat dan ketentuan."), R.id.btOk);

        ((CheckBox) r.findViewById(R.id.cb)).setChecked(true);
        r.findViewById(R.id.buttonregister).performClick();
        // An email the server already knows yields a dialog whose button reads Kembali; pressing
        // it neither finishes Register nor logs in.
        Dialog taken = report("Email budi@example.com sudah terdaftar, silahkan login.");
        assertEquals("Kembali", text(taken, R.id.btOk));
        click(taken, R.id.btOk);
        assertFalse(r.isFinishing());
        assertFalse(Pref.callBoolean(context, "login"));

        // With the connection off, the waiting dialog closes and a connection-failure toast is
        // shown instead of a report dialog.
        offline(true);
        r.findViewById(R.id.buttonregister).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
        assertEquals("Koneksi Gagal,Silahkan cek koneksi anda.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithNoDeviceEmailRefusesAndFailedTermsSaySo() {
        // Permission is granted but no account is added, so the email spinner is empty and
        // registration is refused even with name and date filled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Register r = Robolectric.buildActivity(Register.class).setup().get();
        type(r, R.id.etNama, "Rina Wati");
        type(r, R.id.etTgllahir, "17-05-1995");
        r.findViewById(R.id.buttonregister).performClick();
        click(report("Semua data harus di isi."), R.id.btOk);

        offline(true);
        // The terms link needs the server too. Offline, its waiting dialog closes and the failure
        // is shown as a toast.
        r.findViewById(R.id.txtSyarat).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
        assertEquals("Koneksi Gagal,Silahkan cek koneksi anda.", ShadowToast.getTextOfLatestToast());
    }

    /** Fills the change-password dialog and presses OK. */
    private static void changePassword(Dialog d, String old, String pass, String again) {
        type(d, R.id.pLama, old);
        type(d, R.id.pBaru, pass);
        type(d, R.id.pKonf, again);
        click(d, R.id.btOk);
    }

    @Test
    public void profileShowsTheAccountAndChangesThePasswordTheServerThenAccepts() {
        loginAsBudi();
        MainActivity m = main();
        drawer(m, R.id.nav_profile);
        ProfileActivity p = next(m, ProfileActivity.class);
        waitFor(() -> text(p, R.id.Tnama).equals("Budi Santoso"));
        assertEquals("15001", text(p, R.id.Tid));
        assertEquals("budi@example.com", text(p, R.id.Temail));
        assertEquals("081234567890", text(p, R.id.Thp));
        assertEquals("Laki-laki", text(p, R.id.Tgender));
        assertEquals("DI Yogyakarta", text(p, R.id.Tprov));
        assertEquals("15-08-1990", text(p, R.id.Ttgl));
        assertEquals("********", text(p, R.id.Tpass));

        p.findViewById(R.id.button3).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // These three attempts are refused by toast right after the click with no wait, so the
        // checks run before any request: a wrong old password, a confirmation that differs, and a
        // five-character new password. The dialog stays open throughout.
        changePassword(d, "rahasia0", "barubaru", "barubaru");
        assertEquals("Password lama yang anda inputkan salah!", ShadowToast.getTextOfLatestToast());
        changePassword(d, "rahasia1", "barubaru", "barubara");
        assertEquals("Konfirmasi password tidak cocok!", ShadowToast.getTextOfLatestToast());
        changePassword(d, "rahasia1", "baru1", "baru1");
        assertEquals("Password minimal 6 karakter", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // A valid change closes the dialog, reports success, stores the new password in Pref and
        // makes the profile visible again.
        changePassword(d, "rahasia1", "barubaru", "barubaru");
        assertFalse(d.isShowing());
        click(report("Password berhasil diubah"), R.id.btOk);
        assertEquals("barubaru", Pref.callString(context, "password"));
        waitFor(() -> p.findViewById(R.id.sv).getVisibility() == View.VISIBLE);

        // Logging out and in again shows the server changed too: the old password is refused and
        // the new one accepted.
        drawer(m, R.id.nav_logout);
        Dialog l = drawer(m, R.id.nav_login);
        login(l, "budi@example.com", "rahasia1");
        waitFor(() -> text(l, R.id.tvKet).equals("Email atau password salah"));
        login(l, "budi@example.com", "barubaru");
        waitFor(() -> Pref.callBoolean(context, "login"));
    }

    @Test
    public void profileRequestsThatFailSaySoAndShowTheProfileAgain() {
        loginAsBudi();
        ActivityController<ProfileActivity> pc = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity p = pc.get();
        View sv = p.findViewById(R.id.sv);
        // The profile must finish its first load before going offline, or the failure would hit
        // that load instead.
        waitFor(() -> sv.getVisibility() == View.VISIBLE);
        offline(true);
        p.findViewById(R.id.button3).performClick();
        changePassword(ShadowDialog.getLatestDialog(), "rahasia1", "barubaru", "barubaru");
        // Offline, the change request fails with a toast, the profile view comes back, and Pref
        // keeps the old password.
        waitFor(() -> sv.getVisibility() == View.VISIBLE);
        assertEquals("Koneksi Gagal,Silahkan cek koneksi anda.", ShadowToast.getTextOfLatestToast());
        assertEquals("rahasia1", Pref.callString(context, "password"));

        // Pausing and resuming reloads the profile, which fails again offline. The progress bar
        // ends hidden, and there are two toasts, one per failed request.
        pc.pause().resume();
        waitFor(() -> sv.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, p.findViewById(R.id.pb).getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void profileLeftBeforeItsReplyLeavesItsViewsAlone() throws InterruptedException {
        loginAsBudi();
        // The controller is driven step by step so the activity can be destroyed while the reply
        // is still queued.
        ActivityController<ProfileActivity> pc = Robolectric.buildActivity(ProfileActivity.class).create().start().resume();
        Thread.sleep(1000);     // the reply waits on the main looper
        // Destroying before the looper runs means the queued reply is handled only after the
        // activity is gone; Tnama staying empty shows the reply leaves its views untouched.
        pc.pause().stop().destroy();
        idleFor(0);
        assertEquals("", text(pc.get(), R.id.Tnama));
    }

    @Test
    public void addressesAreAddedEditedAndDeletedWithTheEmptyFieldError() {
        // Logs in by writing Pref directly as account id 2, whose address list starts empty.
        Pref.saveBoolean(context, "login", true);
        Pref.saveString(context, "id", "2");
        Pref.saveString(context, "email", "sari@example.com");
        Pref.saveString(context, "password", "rahasia2");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView nodata = (TextView) p.findViewById(R.id.tvNodata);
        ListView list = (ListView) p.findViewById(R.id.lvaddress);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals("Anda belum memiliki alamat, silahkan tambahkan alamat.", nodata.getText().toString());

        p.findViewById(R.id.btAlamat).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.etLabel, "Rumah");
        type(add, R.id.etAlamat, "Jl. Melati 3");
        type(add, R.id.etZipcode, "10110");
        type(add, R.id.etPhone, "0215550001");
        ((Spinner) add.findViewById(R.id.spProv)).setSelection(10);
        idleFor(100);
        // Province position 10, shown later as DKI Jakarta, is set, but the city is still empty,
        // so the dialog shows tvError and stays open.
        click(add, R.id.btOk);
        assertEquals(View.VISIBLE, add.findViewById(R.id.tvError).getVisibility());
        assertTrue(add.isShowing());
        type(add, R.id.etKota, "Jakarta");
        ((CheckBox) add.findViewById(R.id.cbPrimary)).setChecked(true);
        // Once the city is filled and the box is ticked as primary, the address saves and the
        // dialog closes; the edit dialog later opens with the box still ticked.
        click(add, R.id.btOk);
        assertFalse(add.isShowing());
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals(View.GONE, nodata.getVisibility());
        // The label comes back upper-cased, and the address line joins street, city, province and
        // zip code with spaces.
        assertEquals("RUMAH", text(list.getChildAt(0), R.id.tvLabel));
        assertEquals("Jl. Melati 3 Jakarta DKI Jakarta 10110", text(list.getChildAt(0), R.id.tvAddress));
        assertEquals("0215550001", text(list.getChildAt(0), R.id.tvPhone));

        // Ubah opens the same dialog titled for editing, filled from the stored address.
        list.getChildAt(0).findViewById(R.id.btUbah).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Ubah Alamat", text(edit, R.id.tvKet));
        assertEquals("Jl. Melati 3", text(edit, R.id.etAlamat));
        assertTrue(((CheckBox) edit.findViewById(R.id.cbPrimary)).isChecked());
        type(edit, R.id.etAlamat, "Jl. Mawar 5");
        ((Spinner) edit.findViewById(R.id.spProv)).setSelection(11);
        // Position 11 is Jawa Barat, which replaces DKI Jakarta in the address line.
        idleFor(100);
        click(edit, R.id.btOk);
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tvAddress).equals("Jl. Mawar 5 Jakarta Jawa Barat 10110"));

        // Saved again without touching the province: the stored one stays.
        list.getChildAt(0).findViewById(R.id.btUbah).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        type(again, R.id.etPhone, "0215550002");
        idleFor(100);
        click(again, R.id.btOk);
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tvPhone).equals("0215550002"));
        assertEquals("Jl. Mawar 5 Jakarta Jawa Barat 10110", text(list.getChildAt(0), R.id.tvAddress));

        // Hapus asks for confirmation; once confirmed and the list reloads empty, the list hides
        // and the no-data text returns.
        list.getChildAt(0).findViewById(R.id.btHapus).performClick();
        click(report("Hapus alamat ?"), R.id.btOk);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void editProfileSavesItsFieldsAndTheProfileReloadsThem() {
        loginAsBudi();
        ActivityController<ProfileActivity> pc = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity p = pc.get();
        waitFor(() -> text(p, R.id.Tnama).equals("Budi Santoso"));
        p.findViewById(R.id.button2).performClick();
        // The edit screen opens with the profile's current name, phone and birth date.
        EditProfileActivity e = next(p, EditProfileActivity.class);
        assertEquals("Budi Santoso", text(e, R.id.etN));
        assertEquals("081234567890", text(e, R.id.etH));
        assertEquals("15-08-1990", text(e, R.id.etTtl));

        // An empty name is refused with the all-data dialog.
        type(e, R.id.etN, "");
        e.findViewById(R.id.ok).performClick();
        click(report("Semua Data Harus Diisi"), R.id.btOk);

        type(e, R.id.etN, "Budi Setiawan");
        type(e, R.id.etH, "089912345678");
        // Month 0 is January, so the profile later shows 02-01-1991; jkspin 0 and provspin 13 come
        // back as Laki-laki and Jawa Tengah.
        pickDate(e.findViewById(R.id.etTtl), 1991, 0, 2);
        pick(e, R.id.jkspin, 0);
        pick(e, R.id.provspin, 13);
        e.findViewById(R.id.ok).performClick();
        click(report("Profil berhasil diubah"), R.id.btOk);
        // Success finishes the edit screen and updates the stored name.
        assertTrue(e.isFinishing());
        assertEquals("Budi Setiawan", Pref.callString(context, "name"));

        // Pausing and resuming the profile reloads it from the server with the new values.
        pc.pause().resume();
        waitFor(() -> text(p, R.id.Tnama).equals("Budi Setiawan"));
        assertEquals("089912345678", text(p, R.id.Thp));
        assertEquals("02-01-1991", text(p, R.id.Ttgl));
        assertEquals("Jawa Tengah", text(p, R.id.Tprov));
        assertEquals("Laki-laki", text(p, R.id.Tgender));

        p.findViewById(R.id.button2).performClick();
        EditProfileActivity failing = next(p, EditProfileActivity.class);
        // Offline, the save fails with a report dialog rather than a toast; the form stays visible
        // and the edit screen stays open.
        offline(true);
        failing.findViewById(R.id.ok).performClick();
        click(report("Koneksi Gagal,Silahkan cek koneksi anda."), R.id.btOk);
        assertEquals(View.VISIBLE, failing.findViewById(R.id.sv).getVisibility());
        assertFalse(failing.isFinishing());
    }
}
