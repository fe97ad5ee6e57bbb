/*
 * Wraps the app's private SharedPreferences file "WS" with typed read and write helpers keyed by
 * the string constants below. It also keeps a history of past inputs for an AutoCompleteTextView
 * in a string set. Reads return a default when the key is missing: an empty string, false, an
 * empty set or 0. Writes use commit(), so each save is written synchronously before the call
 * returns. clear wipes the whole file and then writes the email history back.
 */
package com.evvovik.ws.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.HashSet;
import java.util.Set;

public class Pref {

    public static final String GCM = "gcm",
            REGISTRATION_COMPLETE = "registrationComplete",
            SENT_TOKEN_TO_SERVER = "sentTokenToServer",
            EMAIL = "email",
            PASS = "password",
            PHONE = "phone",
            EMAIL_HISTORY = "email_history",
            PHONE_HISTORY = "phone_history",
            IDPEL_HISTORY = "idpel_history",
            LOGIN = "login",
            AFTER_LOGIN = "afterlogin",
            // request download after create order
            ORDER_ID = "orderId",
            // cart
            CARTSTATE ="cartstate",
            CUSTOMERCART ="customercart",
            INVOICECART ="invoicecart",
            DELIVERY_COST ="delivery_cost",
            PPN ="ppn",
            MAX_HOUR ="max_hour",
            MIN_HOUR ="min_hour",
            MIN_ORDER ="min_order",
            LOCATION_ORDER ="locationorder",
            // temp for display amount khusus waroeng steak
            LOCATION ="location",
            SALDO ="saldo",
            ID ="id",
            NAME ="name",
            IMAGE ="image",
            // filter steakinfo and steak innovation
            SHOW_ID ="show_id",
            // konfirmasi pembayaran
            TOTAL_DEPOSIT ="ttldeposit",
            TOTAL_KOMISI="ttlkomisi",
            TOTAL_TRANSAKSI="ttltransaksi",
            STEAK_INFO_SECTION ="21",
            // key for gcm
            EXTRA_MESSAGE = "message",
            app_version = "1"
    ;

    public static final int NOTIFICATION_ID = 48484848; // notification id for GCM
    public static final int HTTP_REQUEST_RETRY = 3; // maximum retry to get data after failed

    /**
     * Uses the application context, so any Context from the app resolves to the same "WS" file.
     */
    public static final SharedPreferences sf(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("WS", Context.MODE_PRIVATE);
    }

    public static String callString(Context context, String tag) {
        return sf(context).getString(tag, "");
    }

    public static Boolean callBoolean(Context context, String tag) {
        return sf(context).getBoolean(tag, false);
    }

    public static Set<String> callStringSet(Context context, String tag) {
        // A missing key yields a fresh empty HashSet instead of null.
        return sf(context).getStringSet(tag, new HashSet<String>());
    }

    public static void saveString(Context context, String tag, String value) {
        SharedPreferences.Editor editor = sf(context).edit();
        editor.putString(tag, value);
        editor.commit();
    }

    public static void saveBoolean(Context context, String tag, Boolean value) {
        SharedPreferences.Editor editor = sf(context).edit();
        editor.putBoolean(tag, value);
        editor.commit();
    }

    public static void saveStringSet(Context context, String tag, Set<String> value) {
        SharedPreferences.Editor editor = sf(context).edit();
        editor.putStringSet(tag, value);
        editor.commit();
    }

    // -----------------------------------------------------
    private static final String KEY_CACHE_LOCATION = "key_cache_location";

    public static int getCacheLocation(Context context){
        // Returns 0 when no location has been cached yet.
        return sf(context).getInt(KEY_CACHE_LOCATION, 0);
    }

    /**
     * Unlike the other helpers this setter is an instance method, so calling it needs a Pref
     * object.
     */
    public void setCacheLocation(Context context, int cacheLocation){
        sf(context).edit().putInt(KEY_CACHE_LOCATION, cacheLocation).commit();
    }
    // -----------------------------------------------------

    public static void clear(Context context) {
        // to avoid clearing email_history
        Set<String> emailhistory = callStringSet(context, EMAIL_HISTORY);
        SharedPreferences.Editor editor = sf(context).edit();
        editor.clear();
        editor.commit();
        // Only EMAIL_HISTORY is restored after the clear; the phone and idpel histories, login
        // flags and cart keys are all removed. An empty history is stored back as an empty set.
        saveStringSet(context, EMAIL_HISTORY, emailhistory);
    }

    public static void addSearchInput(Context context, AutoCompleteTextView textView,
                                      Set<String> history, String tag) {
        // The current text is added only when it is not already in the set, so a repeated entry
        // neither saves nor rebuilds the adapter; empty text is treated like any other string.
        if (!history.contains(textView.getText().toString())) {
            history.add(textView.getText().toString());
            saveStringSet(context, tag, history);
            setAutoCompleteSource(context, textView, history);
        }
    }

    public static void setAutoCompleteSource(Context context, AutoCompleteTextView textView,
                                             Set<String> history) {
        // Copies the set into a new array in its iteration order, so later changes to the set show
        // up only after this method is called again.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1,
                history.toArray(new String[history.size()]));
        textView.setAdapter(adapter);
    }

}
