/*
 * Static helpers that the screens call directly, with no shared state. They cover the network
 * check, the app version and device details, HTML and money formatting, and reverse geocoding.
 * They also build a confirmation dialog that reports back through AlertListener, and save an
 * ImageView's bitmap to a file for sharing. Failures mostly come back as a fallback value: false,
 * an empty string, the input text or null.
 */
package com.evvovik.ws.function;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovik.ws.R;
import com.evvovik.ws.intface.AlertListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the screens: connection, device data, formatting and dialogs.
 */
public class CommonUtilities {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both give false.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    /**
     * The version code as text, which is what the login call sends as app_version.
     */
    public static String getAppVersion(Context context) {
        try {
            // Reads this package's own versionCode; Pref.app_version is returned only if the
            // package lookup fails.
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return Pref.app_version;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned getHTML(String html) {
        // The single-argument fromHtml is deprecated from API 24, hence the suppression.
        return Html.fromHtml(html);
    }

    public static boolean checkPermissionForMarshmellow(Context context, String permission) {
        // True only when the permission is currently granted to this app.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Names of the device accounts that look like email addresses.
     */
    public static ArrayList<String> getEmailOnPhone(Context context) {
        ArrayList<String> emails = new ArrayList<>();
        // The contains check drops repeats while keeping the accounts' order, so two accounts with
        // the same address give one entry; names that are not email addresses are skipped.
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches() && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        return emails;
    }

    /**
     * The subscriber id, or an empty string when the system does not give it to this app.
     */
    public static String get_imsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission a SecurityException is thrown, which is caught below
            // and returned as an empty string.
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Street address of a "lat,lng" text; the text itself when no address is found.
     */
    public static String getAddress(Context context, String latlng) {
        try {
            // For example, "-6.2,106.8" becomes latitude -6.2 and longitude 106.8, and one result
            // is requested. Text with no comma throws ArrayIndexOutOfBoundsException, and
            // non-numeric parts throw NumberFormatException, a subclass of
            // IllegalArgumentException; both are caught.
            String[] split = latlng.split(",");
            Geocoder geocoder = new Geocoder(context);
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(split[0]), Double.parseDouble(split[1]), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                // The address lines are joined with ", ". getMaxAddressLineIndex is -1 when there
                // are no lines, so the loop is skipped and the input text comes back.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) sb.append(", ");
                    sb.append(address.getAddressLine(i));
                }
                if (sb.length() > 0) return sb.toString();
            }
        } catch (IOException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // no address for these coordinates
        }
        return latlng;
    }

    /**
     * Shows a confirmation dialog from layoutId (tvKet, btOk, btBatal). The context must
     * implement AlertListener: btOk answers onBtnPositive, btBatal onBtnNegative.
     */
    public static void alert(final Context context, String message, String title, String yes, String no, int layoutId) {
        View alertLayout = LayoutInflater.from(context).inflate(layoutId, null);
        TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
        Button btnbtl = (Button) alertLayout.findViewById(R.id.btBatal);

        final AlertDialog alert = new AlertDialog.Builder(context).create();
        if (title != null) alert.setTitle(title);
        alert.setView(alertLayout);
        // The dialog cannot be cancelled, so it closes only through one of the two buttons and a
        // callback always fires.
        alert.setCancelable(false);
        ket.setText(message);
        btnok.setText(yes);
        btnbtl.setText(no);
        // The cast happens before the dialog is shown, so a context without AlertListener throws
        // ClassCastException and no dialog appears.
        final AlertListener listener = (AlertListener) context;
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener can safely open
                // another dialog.
                alert.dismiss();
                listener.onBtnPositive();
            }
        });
        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                listener.onBtnNegative();
            }
        });
        alert.show();
    }

    /**
     * "12500" gives "Rp 12.500".
     */
    public static String money(String value) {
        // The symbols come from the default locale, with the grouping separator forced to '.'. The
        // pattern drops decimals with half-even rounding, so "1234567.5" gives "Rp 1.234.568".
        // Non-numeric text throws NumberFormatException.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        return "Rp " + format.format(Double.parseDouble(value));
    }

    /**
     * Saves the image view's bitmap as a PNG file and returns its Uri, or null when the view
     * holds no bitmap.
     */
    public static Uri getLocalBitmapUri(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // An empty view, where the drawable is null, fails instanceof as well and returns null.
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
        if (bmp == null) {
            return null;
        }
        try {
            // The app's external pictures directory is null when external storage is unavailable,
            // and then the internal cache directory is used.
            File dir = imageView.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = imageView.getContext().getCacheDir();
            }
            // The timestamp in the name means each call writes a new file instead of overwriting
            // the last one.
            File file = new File(dir, "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The returned Uri has the file: scheme and points at the file just written.
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }
}
