/*
 * Runs the app's main navigation. Drawer items either swap pages in one fragment container or
 * start other activities. Pages go through navigateTo onto a back stack where each entry is named
 * by its page tag, and the toolbar title follows the breadcrumb title of the top entry. The login
 * flag in Pref decides which drawer items show, and whether delivery, transactions and profile
 * open or the login dialog appears instead. Network calls use the shared REST client's
 * observables, run on the io scheduler, deliver on the main thread, and keep their latest
 * subscription for onDestroy.
 */
package com.evvovik.ws;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovik.ws.app.App;
import com.evvovik.ws.fragment.DetailSteakInfoFragment;
import com.evvovik.ws.fragment.DiskusteakFragment;
import com.evvovik.ws.fragment.GalleryFragment;
import com.evvovik.ws.fragment.HomeFragment;
import com.evvovik.ws.fragment.OutletListFragment;
import com.evvovik.ws.fragment.SteakInfoFragment;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.intface.LoginInterface;
import com.evvovik.ws.intface.PageListener;
import com.evvovik.ws.model.Content;
import com.evvovik.ws.model.User;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main window: a drawer over the content pages (home, steak info, diskusteak, gallery,
 * outlets), the entries to delivery, transactions and profile, and the login dialog.
 * Home is the bottom page; every other page is stacked on it.
 */
public class MainActivity extends AppCompatActivity implements PageListener, LoginInterface {
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Each of openFromIntent, openDelivery, login and forgotPassword overwrites this with its own
     * request, so it holds only the most recent one; onDestroy unsubscribes whatever it holds, and
     * it stays null until the first request.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon; syncState after adding the
        // listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.main_drawer_open, R.string.main_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The drawer is closed before acting, so a new page or dialog is not left behind
                // an open drawer.
                drawer.closeDrawer(GravityCompat.START);
                onNavigationItemClick(item.getItemId());
                // Returning false means the navigation view does not show the tapped item as
                // selected.
                return false;
            }
        });

        // The toolbar shows the title of the page on top of the stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getSupportFragmentManager();
                // getBackStackEntryAt(count - 1) would throw on an empty stack, so when every
                // entry is popped the title is simply left as it was.
                if (fm.getBackStackEntryCount() > 0) {
                    toolbar.setTitle(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getBreadCrumbTitle());
                }
            }
        });

        // Runs only on a fresh start; after a recreation the fragment manager restores the stack
        // itself, and adding home again or rereading the intent would duplicate pages.
        if (savedInstanceState == null) {
            // Home is committed first, so it becomes the bottom entry named "home" that
            // popBackStackImmediate("home", 0) returns to elsewhere.
            navigateTo(getString(R.string.main_menu_home), "home", HomeFragment.newInstance("", ""));
            // The intent is handled after home, so a detail page opened from a push message sits
            // above home and Back leads there.
            openFromIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMenu();
    }

    /**
     * A push message for a steak info (sectionId "21") opens that content.
     */
    private void openFromIntent(Intent intent) {
        String sectionId = intent.getStringExtra("sectionId");
        final String contentId = intent.getStringExtra("contentId");
        // The constant goes first in the equals call, so a null sectionId just fails the test; a
        // plain launch or any other section does nothing.
        if (Pref.STEAK_INFO_SECTION.equals(sectionId) && contentId != null && !contentId.isEmpty()) {
            // onError is left empty, so a failed fetch leaves the user on home with no message.
            Observable<Content> detail = App.getRestClient().getApiService().steak_info_detail("steak_info_detail", contentId);
            subscription = detail.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Content>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Content content) {
                    // The tag includes contentId, so each content gets its own back-stack name; a
                    // second push for the same content pops back to the existing page instead of
                    // stacking another copy. The content travels to the fragment as Gson JSON.
                    navigateTo(getString(R.string.main_menu_steakinfo), "detailsteakinfo" + contentId,
                            DetailSteakInfoFragment.newInstance(new Gson().toJson(content), ""));
                }
            });
        }
    }

    private void refreshMenu() {
        // Called from onResume, so a login or logout done in another activity shows in the drawer
        // on return: login and register are shown only while logged out, and logout only while
        // logged in.
        boolean login = Pref.callBoolean(this, Pref.LOGIN);
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.nav_login).setVisible(!login);
        menu.findItem(R.id.nav_register).setVisible(!login);
        menu.findItem(R.id.nav_logout).setVisible(login);
    }

    /**
     * The page named title comes back if it is already on the stack; otherwise fragment replaces
     * the current page. The toolbar shows section, or for an unnamed section the root page's name
     * (detail pages keep the current title).
     */
    @Override
    public void navigateTo(String section, String title, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // With flags 0, popping to a name removes only the entries above it and keeps it,
        // returning true if that name was found; the passed fragment is then discarded. For
        // example, with home, steakinfo and detailsteakinfo42 on the stack, asking for "steakinfo"
        // pops the detail page.
        if (fm.popBackStackImmediate(title, 0)) {
            return;
        }
        CharSequence label = section;
        // Callers that pass an empty section get a label from the tag. For an unlisted tag, such
        // as a detail page, label stays as the current title, so a detail opened from gallery
        // keeps the gallery title.
        if (section.isEmpty()) {
            switch (title) {
                case "steakinfo":
                    label = getString(R.string.main_menu_steakinfo);
                    break;
                case "gallery":
                    label = getString(R.string.main_menu_gallery);
                    break;
                default:
                    label = toolbar.getTitle();
                    break;
            }
        }
        // The title is set directly because commit runs asynchronously and the back-stack listener
        // fires only later.
        toolbar.setTitle(label);
        // The tag and the back-stack name are both title, which is the key popBackStackImmediate
        // searches; the stored breadcrumb title lets the listener restore this label when entries
        // above it are popped.
        fm.beginTransaction()
                .replace(R.id.container, fragment, title)
                .setBreadCrumbTitle(label)
                .addToBackStack(title)
                .commit();
    }

    @Override
    public void onNavigationItemClick(int itemId) {
        switch (itemId) {
            case R.id.nav_home:
                // Pops every entry above home; if no entry named "home" exists, nothing changes.
                getSupportFragmentManager().popBackStackImmediate("home", 0);
                break;
            case R.id.nav_steakinfo:
                showRootPage(getString(R.string.main_menu_steakinfo), "steakinfo", SteakInfoFragment.newInstance("", ""));
                break;
            case R.id.nav_diskusteak:
                showRootPage(getString(R.string.main_menu_diskusteak), "diskusteak", DiskusteakFragment.newInstance("", ""));
                break;
            case R.id.nav_gallery:
                showRootPage(getString(R.string.main_menu_gallery), "gallery", GalleryFragment.newInstance("", ""));
                break;
            case R.id.nav_outlet:
                showRootPage(getString(R.string.main_menu_outlet), "outlet", OutletListFragment.newInstance("", ""));
                break;
            case R.id.nav_delivery:
                // Delivery is not started directly: openDelivery first asks the server for opening
                // hours.
                if (Pref.callBoolean(this, Pref.LOGIN)) {
                    openDelivery();
                } else {
                    showlogin();
                }
                break;
            case R.id.nav_transaksi:
                openAfterLogin(TransaksiActivity.class);
                break;
            case R.id.nav_profile:
                openAfterLogin(ProfileActivity.class);
                break;
            case R.id.nav_login:
                showlogin();
                break;
            case R.id.nav_register:
                startActivity(new Intent(this, Register.class));
                break;
            case R.id.nav_logout:
                // refreshMenu runs right after the clear, so the drawer items switch at once; then
                // the stack drops back to home.
                Pref.clear(this);
                refreshMenu();
                getSupportFragmentManager().popBackStackImmediate("home", 0);
                break;
        }
    }

    /**
     * Starts screen only while the login flag is set; otherwise it shows the login dialog instead,
     * and the screen is not opened after a later login.
     */
    private void openAfterLogin(Class<?> screen) {
        if (Pref.callBoolean(this, Pref.LOGIN)) {
            startActivity(new Intent(this, screen));
        } else {
            showlogin();
        }
    }

    /**
     * A page of the drawer goes straight on top of home.
     */
    private void showRootPage(String section, String title, Fragment fragment) {
        // Popping to home first leaves only home, so navigateTo's own pop misses and a fresh page
        // is always added. For example, home and gallery, then choosing outlet, gives home and
        // outlet.
        getSupportFragmentManager().popBackStackImmediate("home", 0);
        navigateTo(section, title, fragment);
    }

    /**
     * Delivery opens only while the shop is open ("success"); the reply's delivery cost, tax,
     * hours and minimum order are kept for the order screens. Otherwise its text is shown.
     */
    private void openDelivery() {
        Observable<User> openhour = App.getRestClient().getApiService().merchant_open_hour("merchant_open_hour");
        subscription = openhour.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network failure only shows a toast; nothing is saved and no activity starts.
                Toast.makeText(MainActivity.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(User user) {
                // Any other status, including null, shows the server's text instead of opening
                // delivery.
                if ("success".equals(user.getStatus())) {
                    // Values are stored before DeliveryActivity starts, so they are in Pref when
                    // that screen comes up.
                    Pref.saveString(MainActivity.this, Pref.DELIVERY_COST, user.getDelivery_cost());
                    Pref.saveString(MainActivity.this, Pref.PPN, user.getPpn());
                    Pref.saveString(MainActivity.this, Pref.MIN_HOUR, user.getMin_hour());
                    Pref.saveString(MainActivity.this, Pref.MAX_HOUR, user.getMax_hour());
                    Pref.saveString(MainActivity.this, Pref.MIN_ORDER, user.getMin_order());
                    Intent intent = new Intent(MainActivity.this, DeliveryActivity.class);
                    startActivity(intent);
                } else {
                    showReport(user.getText());
                }
            }
        });
    }

    private void showReport(String text) {
        // The layout is inflated with no parent because the dialog hosts it; the OK button only
        // dismisses.
        View alertLayout = getLayoutInflater().inflate(R.layout.alertreport, null);
        TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
        final AlertDialog alert = new AlertDialog.Builder(MainActivity.this).create();
        alert.setView(alertLayout);
        ket.setText(text);
        btnok.setText("OK");
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void startServiceOnActivity(Class cls, Boolean start) {
        // start is a Boolean that is unboxed in the test, so a null value throws; true starts the
        // service and false stops it.
        Intent intent = new Intent(this, cls);
        if (start) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }

    /**
     * Login dialog: email (with the emails used before), password, and the ways to Register and
     * to a new password.
     */
    @Override
    public void showlogin() {
        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_login, null);
        final AutoCompleteTextView email = (AutoCompleteTextView) alertLayout.findViewById(R.id.etEmail);
        final EditText password = (EditText) alertLayout.findViewById(R.id.etPassword);
        final TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
        Button btnlogin = (Button) alertLayout.findViewById(R.id.btLogin);
        Button btnregister = (Button) alertLayout.findViewById(R.id.btRegister);
        Button btnforgot = (Button) alertLayout.findViewById(R.id.btForgot);

        // The dialog is created before the listeners, so every listener can capture and dismiss
        // it.
        final AlertDialog alert = new AlertDialog.Builder(MainActivity.this).create();
        alert.setView(alertLayout);

        // The login works on a copy of the saved email set, so later additions do not touch the
        // set returned by Pref.
        final Set<String> history = new HashSet<>(Pref.callStringSet(this, Pref.EMAIL_HISTORY));
        Pref.setAutoCompleteSource(this, email, history);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed before the empty check but the password is not, so a
                // password of only spaces passes and is sent as typed.
                if (email.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
                    showKet(ket, "Email dan password harus diisi");
                } else {
                    login(alert, email, password.getText().toString(), ket, history);
                }
            }
        });

        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                Intent intent = new Intent(MainActivity.this, Register.class);
                startActivity(intent);
            }
        });

        btnforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot-password needs only the email; the password field is ignored.
                if (email.getText().toString().trim().isEmpty()) {
                    showKet(ket, "Email harus diisi");
                } else {
                    forgotPassword(email.getText().toString().trim(), ket);
                }
            }
        });

        alert.show();
    }

    private void showKet(TextView ket, String text) {
        ket.setText(text);
        ket.setVisibility(View.VISIBLE);
    }

    private void login(final AlertDialog alert, final AutoCompleteTextView email, String password,
                       final TextView ket, final Set<String> history) {
        // The login call sends the trimmed email, the stored GCM value, the version code text from
        // getAppVersion, and the password.
        Observable<User> loginRequest = App.getRestClient().getApiService().login("login", email.getText().toString().trim(),
                Pref.callString(this, Pref.GCM), CommonUtilities.getAppVersion(this), password);
        subscription = loginRequest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showKet(ket, "Koneksi Gagal,Silahkan cek koneksi anda.");
            }

            @Override
            public void onNext(User user) {
                // Only the status "active" logs in; any other reply shows the server's text inside
                // the still-open dialog, so the user can retry.
                if ("active".equals(user.getStatus())) {
                    Pref.saveBoolean(MainActivity.this, Pref.LOGIN, true);
                    Pref.saveString(MainActivity.this, Pref.ID, user.getCustomer_id());
                    Pref.saveString(MainActivity.this, Pref.NAME, user.getCustomer_name());
                    Pref.saveString(MainActivity.this, Pref.EMAIL, user.getCustomer_email());
                    Pref.saveString(MainActivity.this, Pref.PASS, user.getCustomer_password());
                    Pref.saveString(MainActivity.this, Pref.IMAGE, user.getCustomer_image());
                    // Only after a successful login is the typed email passed to
                    // Pref.addSearchInput with the history set.
                    Pref.addSearchInput(MainActivity.this, email, history, Pref.EMAIL_HISTORY);
                    // The drawer is refreshed before the dialog closes, so the logout item is
                    // already visible.
                    refreshMenu();
                    alert.dismiss();
                } else {
                    showKet(ket, user.getText());
                }
            }
        });
    }

    private void forgotPassword(String email, final TextView ket) {
        Observable<User> forgot = App.getRestClient().getApiService().forget_pin_before_login("forget_pin_before_login", email);
        subscription = forgot.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showKet(ket, "Koneksi Gagal,Silahkan cek koneksi anda.");
            }

            @Override
            public void onNext(User user) {
                // The server's text is shown whatever the status, and the dialog stays open.
                showKet(ket, user.getText());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer takes Back first, then any page above home is popped. With
        // only home left (count 1) the activity finishes rather than popping to an empty
        // container. For example, home plus gallery (count 2) pops back to home.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because no request may have started, in which case subscription is
        // still null.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
