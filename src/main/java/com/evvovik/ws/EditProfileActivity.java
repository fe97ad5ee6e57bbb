/*
 * Loads the profile passed as JSON in the launching intent's "profile" extra into editable fields.
 * Gender and province come from two spinners, and the birth date comes from a date picker. On
 * confirm, every field is sent to the update_profile API together with the email and password read
 * from Pref. onCreate binds the views, then fills the form and attaches listeners that record the
 * spinner choices into jk and prov. The OK handler checks that no field is empty before starting
 * the request. On success the user dismisses the server's message, the name is written to the
 * "name" preference, and the activity finishes.
 */
package com.evvovik.ws;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvovik.ws.app.App;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.model.Profile;
import com.evvovik.ws.model.User;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditProfileActivity extends AppCompatActivity {
    private EditText nama, nohp;
    /**
     * jk and prov hold the current spinner selections as strings, or "" once a spinner reports
     * nothing selected. id, regid and handset are copied from the incoming profile and sent back
     * unchanged by updateprofile.
     */
    private String jk, id, regid, pass, handset, prov;

    /**
     * getDate replaces this dialog on every click of the date field, so each dialog opens at the
     * current date rather than at the previously chosen one.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Locale.US keeps the formatted digits ASCII on any device locale. The pattern makes the
     * birth-date text look like 05-03 followed by the four-digit year.
     */
    private SimpleDateFormat df;
    private TextView ttl;

    /**
     * Kept so onDestroy can unsubscribe the update request.
     */
    private Subscription subscription;
    private ScrollView sv;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        nama = (EditText) findViewById(R.id.etN);
        nohp = (EditText) findViewById(R.id.etH);
        ttl = (TextView) findViewById(R.id.etTtl);

        pb = (ProgressBar) findViewById(R.id.pb);
        sv = (ScrollView) findViewById(R.id.sv);

        // setprofile must run after the findViewById calls above, because it writes into nama, ttl
        // and nohp and swaps the visibility of sv and pb.
        setprofile();
        setGender();
        setProv();
        setDate();
        initUI();
    }

    /**
     * Precondition: the intent carries a "profile" extra holding Gson JSON of a Profile. Only
     * name, birth date and phone are written into visible fields, so the spinners start at their
     * own first entries.
     */
    private void setprofile() {
        Bundle extra = getIntent().getExtras();
        Profile p = new Gson().fromJson(extra.getString("profile"), Profile.class);
        nama.setText(p.getCustomer_name());
        ttl.setText(p.getCustomer_birth_date());
        nohp.setText(p.getCustomer_msisdn());
        id = p.getCustomer_id();
        regid = p.getCustomer_reg_id();
        handset = p.getCustomer_handset();
        // Reveals the form and hides the loading bar once the fields are filled.
        sv.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
    }

    private void setGender() {
        Spinner s = (Spinner) findViewById(R.id.jkspin);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // String.valueOf turns the selected adapter item into the text that is later sent
                // as the gender argument.
                jk = String.valueOf(parentView.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                jk = "";
            }
        });
    }

    private void setProv() {
        Spinner s = (Spinner) findViewById(R.id.provspin);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                prov = String.valueOf(parentView.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                prov = "";
            }
        });
    }

    private void setDate() {
        ttl = (TextView) findViewById(R.id.etTtl);
        // TYPE_NULL keeps the soft keyboard away, so the date text changes only through the picker
        // callback.
        ttl.setInputType(InputType.TYPE_NULL);
        ttl.requestFocus();
        ttl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getDate();
                // getDate must run first because it is what creates fromDatePickerDialog.
                fromDatePickerDialog.show();
            }
        });
    }

    private void getDate() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so monthOfYear 2 with
                // dayOfMonth 5 is formatted as 05-03 followed by the year.
                newDate.set(year, monthOfYear, dayOfMonth);
                ttl.setText(df.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    private void initUI() {
        Button oK = (Button) findViewById(R.id.ok);
        Button nO = (Button) findViewById(R.id.no);

        oK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // All five values must be non-empty; jk and prov are read as the spinner listeners
                // set them. The text is compared untrimmed here, while updateprofile sends the
                // trimmed values.
                if (!nama.getText().toString().equals("") && !ttl.getText().toString().equals("") && !jk.equals("") &&
                        !nohp.getText().toString().equals("") && !prov.equals("")
                        ) {
                    updateprofile();
                } else {
                    View alertLayout = getLayoutInflater().inflate(R.layout.alertreport, null);
                    final TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
                    Button btnok = (Button) alertLayout.findViewById(R.id.btOk);

                    // setCancelable(false) means only btOk can close this dialog.
                    final AlertDialog alert = new AlertDialog.Builder(EditProfileActivity.this).create();

                    alert.setView(alertLayout);
                    alert.setCancelable(false);

                    ket.setText("Semua Data Harus Diisi");
                    btnok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    alert.setView(alertLayout);
                    alert.show();
                }
            }
        });

        nO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hides the form behind the progress bar for the duration of the request. Arguments are
     * positional; the empty strings fill slots this screen does not edit. Email and password come
     * from Pref, not from the form.
     */
    private void updateprofile() {
        sv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        Observable<User> updateprofile = (App.getRestClient().getApiService().
                update_profile("update_profile",
                        regid, nama.getText().toString().trim(), Pref.callString(this,"email"),
                        id, Pref.callString(this,"password"),
                        jk, nohp.getText().toString().trim(), prov, "",
                        ttl.getText().toString().trim(), "", handset, "", "", ""));
        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can touch the views directly.
        subscription = updateprofile.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Restores the form with the user's input intact and shows a
                    // connection-failure dialog, so the user can press OK again to retry.
                    @Override
                    public void onError(Throwable e) {
                        pb.setVisibility(View.GONE);
                        sv.setVisibility(View.VISIBLE);
                        View alertLayout = getLayoutInflater().inflate(R.layout.alertreport, null);
                        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
                        final AlertDialog alert = new AlertDialog.Builder(EditProfileActivity.this).create();
                        alert.setView(alertLayout);
                        alert.setCancelable(false);

                        ((TextView) alertLayout.findViewById(R.id.tvKet)).setText("Koneksi Gagal,Silahkan cek koneksi anda.");
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                            }
                        });
                        alert.show();
                    }

                    @Override
                    public void onNext(User user) {
                        View alertLayout = getLayoutInflater().inflate(R.layout.alertreport, null);
                        final TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
                        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);

                        final AlertDialog alert = new AlertDialog.Builder(EditProfileActivity.this).create();

                        alert.setView(alertLayout);
                        alert.setCancelable(false);

                        ket.setText(user.getText());
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();

                                // Stores the name as typed (untrimmed) under the "name" key before
                                // closing.
                                Pref.saveString(EditProfileActivity.this, "name",
                                        nama.getText().toString());
                                finish();
                            }
                        });
                        alert.setView(alertLayout);
                        alert.show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription stays null until updateprofile has run at least once.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
