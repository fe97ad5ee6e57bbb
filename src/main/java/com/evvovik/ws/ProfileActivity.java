/*
 * Shows the signed-in customer's profile and address list. From here the user can open the profile
 * editor, change the password, and add, update or delete addresses. onResume fetches the profile
 * by the stored email each time the screen comes to the front, so edits made in
 * EditProfileActivity show on return. The loaded profile is also kept as JSON in profiletostring
 * and handed to the editor. The address list is fetched by the stored customer id, once in
 * onCreate and again after every add, update or delete. onDelete and onUpdate implement
 * UpdateAddress, and the activity passes itself to AddressAdapter. Profile and password requests
 * share subscription; address requests share addressSubscription, and onDestroy unsubscribes both.
 */
package com.evvovik.ws;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovik.ws.adapter.AddressAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.intface.UpdateAddress;
import com.evvovik.ws.lib.MyListView;
import com.evvovik.ws.model.CustomerAddress;
import com.evvovik.ws.model.CustomerAddressResponse;
import com.evvovik.ws.model.Profile;
import com.evvovik.ws.model.User;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileActivity extends AppCompatActivity implements UpdateAddress {
    /**
     * Read-only display fields filled by setprofile. nodata shows the address-list message when
     * there are no addresses or the load fails.
     */
    private TextView tN,tI,tG,tT,tE,tH,tP,tPs,nodata;
    private Button eProfile,ePassword,btalamat;

    /**
     * profiletostring is null until the first profile load succeeds. oldpass is the stored
     * password, read when the password dialog opens. newpass holds the validated new password
     * until it is saved. provinsi tracks the province spinner in the add-address dialog.
     */
    private String profiletostring,oldpass,newpass,provinsi;

    private MyListView listalamat;
    /**
     * subscription tracks the latest profile or password request and addressSubscription the
     * latest address request. Each new call overwrites the field it uses.
     */
    private Subscription subscription, addressSubscription;
    private NestedScrollView sv;
    private ProgressBar pb,pbalamat ;//progress bar

    private CustomerAddress ca;
    /**
     * Replaced by a fresh empty list at the start of every address fetch, then by the server's
     * list on success.
     */
    private ArrayList<CustomerAddress> caList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must precede the listeners and the address fetch below, since they use the fields it
        // binds.
        initView();

        // Only the address list loads here; the profile loads in onResume, which follows onCreate.
        callCustomerAddress(Pref.callString(ProfileActivity.this,"id"));

        eProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                // Passes the JSON of the most recently loaded profile, which EditProfileActivity
                // parses back with Gson.
                intent.putExtra("profile",profiletostring);
                startActivity(intent);
            }
        });

        ePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.this.setpassword();
            }
        });

        btalamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAddress();
            }
        });
    }

    private void initView(){
        tN = (TextView) findViewById(R.id.Tnama);
        tI = (TextView) findViewById(R.id.Tid);
        tG = (TextView) findViewById(R.id.Tgender);
        tT = (TextView) findViewById(R.id.Ttgl);
        tE = (TextView) findViewById(R.id.Temail);
        tH = (TextView) findViewById(R.id.Thp);
        tP = (TextView) findViewById(R.id.Tprov);
        tPs = (TextView) findViewById(R.id.Tpass);

        pb = (ProgressBar) findViewById(R.id.pb);
        sv = (NestedScrollView) findViewById(R.id.sv);

        pbalamat = (ProgressBar) findViewById(R.id.pbalamat);
        nodata = (TextView) findViewById(R.id.tvNodata);
        listalamat = (MyListView) findViewById(R.id.lvaddress);

        btalamat = (Button) findViewById(R.id.btAlamat);
        ePassword = (Button) findViewById(R.id.button3);
        eProfile = (Button) findViewById(R.id.button2);
    }

    /**
     * Fetches the profile by the email stored in Pref and fills the text views. Callers show pb
     * and hide sv beforehand; both callbacks undo that.
     */
    private void setprofile(){
        Observable<Profile> profileRequest = (App.getRestClient().getApiService().
                profile("profile",
                        Pref.callString(ProfileActivity.this,"email")));
        subscription = profileRequest.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Profile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pb.setVisibility(View.GONE);
                        // Keeps the previously loaded profile visible if one exists; before any
                        // successful load the content stays hidden.
                        sv.setVisibility(profiletostring == null ? View.GONE : View.VISIBLE);
                        Toast.makeText(ProfileActivity.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Profile profile) {
                        // The shown id is the customer id plus 15000, so "42" is displayed as
                        // 15042. parseInt needs the id to be a plain decimal integer string.
                        Integer displayId = Integer.parseInt(profile.getCustomer_id())+15000;
                        tN.setText(profile.getCustomer_name());
                        tI.setText(displayId.toString());
                        tG.setText(profile.getCustomer_gender());
                        tT.setText(profile.getCustomer_birth_date());
                        tE.setText(profile.getCustomer_email());
                        tH.setText(profile.getCustomer_msisdn());
                        tP.setText(profile.getCustomer_province());
                        // A fixed mask is shown in place of the stored password.
                        tPs.setText("********");

                        // Serialized after the views are filled. This is the JSON the edit button
                        // passes to EditProfileActivity.
                        profiletostring = new Gson().toJson(profile);
                        pb.setVisibility(View.GONE);
                        sv.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Builds the change-password dialog. oldpass is read from Pref now, so the check below
     * compares against the password stored at the moment the dialog opened.
     */
    public void setpassword() {
        oldpass = Pref.callString(ProfileActivity.this,"password");
        View alertLayout = getLayoutInflater().inflate(R.layout.alertgantipassword, null);
        final EditText oldPassword = (EditText) alertLayout.findViewById(R.id.pLama);
        final EditText newPassword = (EditText) alertLayout.findViewById(R.id.pBaru);
        final EditText confirmPassword = (EditText) alertLayout.findViewById(R.id.pKonf);
        final CheckBox cbShowPassword = (CheckBox) alertLayout.findViewById(R.id.cb_ShowPassword);

        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
        Button btnbtl = (Button) alertLayout.findViewById(R.id.btBatal);

        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A null transformation method shows the three fields as plain text;
                // PasswordTransformationMethod masks them again.
                if (isChecked) {
                    oldPassword.setTransformationMethod(null);
                    newPassword.setTransformationMethod(null);
                    confirmPassword.setTransformationMethod(null);
                } else {
                    oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });

        final AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("Ganti Password");

        alert.setView(alertLayout);
        alert.setCancelable(false);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passawal = oldPassword.getText().toString();
                String passbaru = newPassword.getText().toString();
                String passkonf = confirmPassword.getText().toString();
                // Checks run in order: old password matches the stored one, confirmation equals
                // the new one, length is at least 6. The first failure shows a toast and the
                // dialog stays open. For example, a matching new password "abc12" fails the length
                // check at 5 characters.
                if(passawal.equals(oldpass)){
                    if (passkonf.equals(passbaru)) {
                        if(passkonf.length() >=6 && passbaru.length() >=6 ) {
                            newpass = passbaru;
                            // Starts the request first, then closes the dialog; the outcome is
                            // reported by updatepassword.
                            updatepassword();
                            alert.dismiss();
                        }  else {
                            Toast.makeText(getBaseContext(), "Password minimal 6 karakter", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Konfirmasi password tidak cocok!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getBaseContext(), "Password lama yang anda inputkan salah!", Toast.LENGTH_SHORT).show();
                }
            }

        });
        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.setView(alertLayout);
        alert.show();
    }

    /**
     * Sends newpass with the stored customer id under the change_pin action, while the progress
     * bar replaces the content.
     */
    private void updatepassword(){

        sv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        Observable<User> pinchange = (App.getRestClient().getApiService().
                change_pin("change_pin",
                        newpass, Pref.callString(ProfileActivity.this,"id")));
        // Reuses subscription, so this replaces the reference to any earlier profile request.
        subscription = pinchange.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pb.setVisibility(View.GONE);
                        sv.setVisibility(View.VISIBLE);
                        Toast.makeText(ProfileActivity.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(User user) {
                        View alertLayout = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.alertreport, null);
                        final TextView ket = (TextView) alertLayout.findViewById(R.id.tvKet);
                        Button btnok = (Button) alertLayout.findViewById(R.id.btOk);

                        final AlertDialog alert = new AlertDialog.Builder(ProfileActivity.this).create();

                        alert.setView(alertLayout);
                        alert.setCancelable(false);

                        ket.setText(user.getText());
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Pref.saveString(ProfileActivity.this, "password",
                                        newpass);
                                setprofile();
                                alert.dismiss();
                            }
                        });
                        alert.setView(alertLayout);
                        alert.show();
                    }
                });
    }
    /**
     * Collects a new address in a non-cancelable dialog. Only a complete form reaches addAddress;
     * the primary checkbox is sent as "1" or "0".
     */
    private void showAddAddress(){
        //alert add new address
        View alertLayout = getLayoutInflater().inflate(R.layout.alertalamat, null);

        final Button btnok = (Button) alertLayout.findViewById(R.id.btOk);
        final Button btnbtl = (Button) alertLayout.findViewById(R.id.btBatal);

        final EditText alamat = (EditText) alertLayout.findViewById(R.id.etAlamat);
        final EditText kota = (EditText) alertLayout.findViewById(R.id.etKota);
        final EditText kodepos = (EditText) alertLayout.findViewById(R.id.etZipcode);
        final EditText phone = (EditText) alertLayout.findViewById(R.id.etPhone);
        final EditText label = (EditText) alertLayout.findViewById(R.id.etLabel);
        final Spinner prov = (Spinner) alertLayout.findViewById(R.id.spProv);
        final TextView error = (TextView) alertLayout.findViewById(R.id.tvError);
        final CheckBox primary = (CheckBox) alertLayout.findViewById(R.id.cbPrimary);

        final AlertDialog alert = new AlertDialog.Builder(ProfileActivity.this).create();

        alert.setView(alertLayout);
        alert.setCancelable(false);

        // provinsi is set from the spinner's selection and read by the OK handler's validation.
        prov.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                provinsi = String.valueOf(parentView
                        .getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                provinsi = "";
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every text field and the province must be non-empty. Otherwise the inline error
                // label is shown and the dialog stays open for correction.
                if (!alamat.getText().toString().isEmpty() && !kota.getText().toString().isEmpty() &&
                        !kodepos.getText().toString().isEmpty() && !phone.getText().toString().isEmpty() &&
                        !label.getText().toString().isEmpty() && !provinsi.isEmpty() ) {
                    error.setVisibility(View.GONE);
                    // The dialog closes before the request starts, and the user's input is copied
                    // into the arguments first.
                    alert.dismiss();
                    String prim;
                    if(primary.isChecked()){
                        prim = "1";
                    }else {
                        prim = "0";
                    }
                    addAddress(alamat.getText().toString(), kota.getText().toString(),
                            kodepos.getText().toString(), phone.getText().toString(),
                            label.getText().toString(),provinsi, prim);
                } else {
                    error.setVisibility(View.VISIBLE);
                }
            }
        });
        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.setView(alertLayout);
        alert.show();
    }

    /**
     * Posts the address with the stored customer id. The arguments are positional, and the empty
     * string fills a slot this dialog does not collect.
     */
    private void addAddress(String almt, String cty, String zipcode, String nohp, String label, String pr, String primary) {
        Observable<User> addaddress = (App.getRestClient().getApiService().
                add_address("add_address",
                        Pref.callString(ProfileActivity.this, "id"), almt, cty,
                        pr, zipcode, "", nohp,
                        label, primary));
        // Overwrites addressSubscription, so onDestroy unsubscribes the latest address request.
        addressSubscription = addaddress.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        // Hides the main profile progress bar on completion.
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ProfileActivity.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(User user) {
                        // Hides the list and shows the address progress bar while
                        // callCustomerAddress reloads the list from the server.
                        listalamat.setVisibility(View.GONE);
                        pbalamat.setVisibility(View.VISIBLE);
                        callCustomerAddress(Pref.callString(ProfileActivity.this, "id"));
                    }
                });
    }

    /**
     * Loads the address list for customerid. A true status replaces caList and rebuilds the list
     * view. A false status shows the server's text in nodata. An error shows a connection-failure
     * message there instead.
     */
    private void callCustomerAddress(String customerid) {
        caList = new ArrayList<>();
        Observable<CustomerAddressResponse> list_address = (App.getRestClient().getApiService().
                customer_address("customer_address_new",customerid));
        addressSubscription = list_address.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CustomerAddressResponse>() {
                    @Override
                    public void onCompleted() {
                        // Hides the address progress bar whichever way onNext went.
                        pbalamat.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError(Throwable e) {
                        pbalamat.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText("Koneksi Gagal,Silahkan cek koneksi anda.");
                    }

                    @Override
                    public void onNext(CustomerAddressResponse response) {
                        if(response.getStatus()){
                            caList = response.getCustomerAddresses();
                            createAddressGroup();
                        }else {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(response.getText());
                        }
                    }
                });
    }

    private void createAddressGroup() {
        // A new adapter is built on every reload, with this activity in both leading arguments.
        listalamat.setAdapter(new AddressAdapter(this,this, caList));
        listalamat.setExpanded(true);
        listalamat.setVisibility(View.VISIBLE);
        // Swaps the progress bar and the no-data message out for the populated list.
        pbalamat.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);
    }

    /**
     * Runs on first start and on every return to this screen, so the profile is reloaded after
     * editing; the content stays hidden until the request answers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pb.setVisibility(View.VISIBLE);
        sv.setVisibility(View.GONE);
        setprofile();
    }

    /**
     * Deletes the address with the given id, then reloads the whole list the same way addAddress
     * does.
     */
    @Override
    public void onDelete(String id) {
        //delete address from profile
        Observable<User> deleteaddrs = (App.getRestClient().getApiService().
                delete_address("delete_address",id));
        addressSubscription = deleteaddrs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ProfileActivity.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(User user) {
                        listalamat.setVisibility(View.GONE);
                        pbalamat.setVisibility(View.VISIBLE);
                        callCustomerAddress(Pref.callString(ProfileActivity.this, "id"));
                    }
                });
    }

    /**
     * Same positional layout as addAddress, with the id of the address being changed appended at
     * the end. On success the list is reloaded.
     */
    @Override
    public void onUpdate(String almt, String cty, String zipcode, String nohp, String label, String pr, String primary, String id) {
        Observable<User> addressUpdate = (App.getRestClient().getApiService().
                update_address("update_address",
                        Pref.callString(ProfileActivity.this, "id"), almt, cty,
                        pr, zipcode, "", nohp,
                        label, primary,id));
        addressSubscription = addressUpdate.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ProfileActivity.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(User user) {
                        listalamat.setVisibility(View.GONE);
                        pbalamat.setVisibility(View.VISIBLE);
                        callCustomerAddress(Pref.callString(ProfileActivity.this, "id"));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription field is null until its first request, hence the checks. Unsubscribing
        // stops callbacks from touching views after the activity is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (addressSubscription != null) {
            addressSubscription.unsubscribe();
        }
    }
}
