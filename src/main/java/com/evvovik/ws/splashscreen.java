/*
 * A splash screen that plays a drop-out animation on the logo and, after 2000 ms, checks
 * connectivity. When offline, it shows a dialog whose only button closes the activity. When
 * online, it fetches the FCM token and logs in again with the email and password saved in
 * preferences. The login status decides what happens next. "active" and "block" save the returned
 * user fields, with the login flag set to true or false, and open MainActivity. "maintenance"
 * shows the server's text with an exit button, and "update_app" shows it with a button that opens
 * the store page. Any other status opens MainActivity without saving anything. onDestroy removes
 * the pending delayed check and unsubscribes the login request.
 */
package com.evvovik.ws;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovik.ws.app.App;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.model.User;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.iid.FirebaseInstanceId;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class splashscreen extends AppCompatActivity {
    private ImageView logo,bg;
    private String app_version = "1";
    private Subscription subscription;
    /**
     * Created during activity construction on the main thread, so the delayed runnable also runs
     * there and can show dialogs.
     */
    private Handler handler = new Handler();
    /**
     * Filled by getFCM and read by login. FirebaseInstanceId.getToken returns null while no token
     * has been generated yet, and that null is then sent with the login request.
     */
    String regid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        MultiDex.install(splashscreen.this);
        logo = (ImageView) findViewById(R.id.ivlogo);
        bg = (ImageView) findViewById(R.id.bg);
        YoYo.with(Techniques.DropOut).duration(2000).playOn(logo);

        // Same length as the animation duration, so the connectivity check starts as the drop-out
        // animation ends.
        int splashInterval = 2000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(CommonUtilities.isConnectingToInternet(splashscreen.this)) {
                    // getFCM must run first, because login reads regid.
                    getFCM();
                    login();
                }else{
                    final View alertLayout = getLayoutInflater().inflate(R.layout.alertreport, null);

                    TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);

                    Button btnok = (Button) alertLayout.findViewById(R.id.btOk);

                    // Non-cancelable, so the back key cannot dismiss it and the user can only
                    // leave through the button.
                    final AlertDialog alert = new AlertDialog.Builder(splashscreen.this).create();
                    alert.setView(alertLayout);
                    alert.setCancelable(false);

                    ket.setText("Koneksi Gagal,Silahkan cek koneksi anda.");
                    btnok.setText("Keluar");

                    btnok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    alert.setView(alertLayout);
                    alert.show();
                }
            }
        },splashInterval);
    }

    private void login(){
        // The login call sends the saved email, the FCM token, the app version from
        // CommonUtilities and the saved password. It runs on an IO thread and answers on the main
        // thread.
        Observable<User> loginRequest = App.getRestClient().getApiService().login("login", Pref.callString(splashscreen.this,"email"),regid,CommonUtilities.getAppVersion(splashscreen.this),Pref.callString(splashscreen.this,"password"));
        subscription = loginRequest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error from the request, whether network or response handling, ends in this
                // exit-only dialog. No retry is attempted.
                final View alertLayout = getLayoutInflater().inflate(R.layout.alertreport, null);
                TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
                Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
                final android.app.AlertDialog alert = new android.app.AlertDialog.Builder(splashscreen.this).create();
                alert.setView(alertLayout);
                alert.setCancelable(false);

                ket.setText("Koneksi Gagal,Silahkan cek koneksi anda.");
                btnok.setText("Keluar");

                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        finish();
                    }
                });
                alert.show();
            }

            @Override
            public void onNext(User user) {
                // The dialog views are created for every response, but only the maintenance and
                // update_app branches use them.
                final View alertLayout = getLayoutInflater().inflate(R.layout.alertreport, null);
                final TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
                final Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
                final android.app.AlertDialog alert = new android.app.AlertDialog.Builder(splashscreen.this).create();

                Intent intent;
                switch (user.getStatus()){
                    case "active":
                        Pref.saveBoolean(splashscreen.this, "login", true);
                        Pref.saveString(splashscreen.this,"id",user.getCustomer_id());
                        Pref.saveString(splashscreen.this,"name",user.getCustomer_name());
                        Pref.saveString(splashscreen.this,"email",user.getCustomer_email());
                        // Overwrites the stored credentials with the values the server returned,
                        // and the next launch logs in with them.
                        Pref.saveString(splashscreen.this,"password",user.getCustomer_password());
                        Pref.saveString(splashscreen.this,"image",user.getCustomer_image());
                        intent = new Intent(splashscreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;

                    case "block":
                        // The only difference from "active" is that the login flag is stored as
                        // false. The same user fields are saved and MainActivity still opens.
                        Pref.saveBoolean(splashscreen.this, "login", false);
                        Pref.saveString(splashscreen.this,"id",user.getCustomer_id());
                        Pref.saveString(splashscreen.this,"name",user.getCustomer_name());
                        Pref.saveString(splashscreen.this,"email",user.getCustomer_email());
                        Pref.saveString(splashscreen.this,"password",user.getCustomer_password());
                        Pref.saveString(splashscreen.this,"image",user.getCustomer_image());
                        intent = new Intent(splashscreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;

                    case "maintenance":
                        alert.setView(alertLayout);
                        alert.setCancelable(false);

                        ket.setText(user.getText());
                        btnok.setText("Keluar");

                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                                finish();
                            }
                        });

                        alert.setView(alertLayout);
                        alert.show();
                        break;

                    case "update_app":
                        alert.setView(alertLayout);
                        alert.setCancelable(false);

                        ket.setText(user.getText());
                        btnok.setText("Update");

                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the store page for this package and then closes the splash
                                // whether or not a store app was found.
                                goto_gglplay("com.evvovik.ws");
                                alert.dismiss();
                                finish();
                            }
                        });

                        alert.setView(alertLayout);
                        alert.show();
                        break;

                    default:
                        // Unknown statuses save nothing, so preferences keep their values from
                        // earlier launches.
                        intent = new Intent(splashscreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }

    private void getFCM(){
        regid = FirebaseInstanceId.getInstance().getToken();
        // The token is stored under the key "gcm". The log line records only whether a token was
        // received, not the token itself.
        Pref.saveString(splashscreen.this,"gcm",regid);
        Log.i("FCM xxxxxxxxx", "FCM Registration Token: " + (regid != null ? "received" : "null"));
    }
    private void goto_gglplay(String pkg){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pkg));
        // startActivity throws ActivityNotFoundException when no installed app handles the market:
        // scheme. That case is ignored, so the Update button then just closes the screen.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store app on the device: nothing to open
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending connectivity check so it cannot run or show dialogs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
