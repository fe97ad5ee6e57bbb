/*
 * Runs a registration screen whose values come partly from text fields and partly from spinner
 * listeners that copy the current selection into jk, prov and email. The email spinner is filled
 * only once the accounts permission is held, either at once or after the grant arrives in
 * onRequestPermissionsResult; a denial closes the screen. The register button checks that every
 * value is non-empty and that the terms checkbox is ticked. It then sends the values through the
 * REST client on an IO thread and shows the server's reply on the main thread. A reply with status
 * "true" lets the user store the returned account in preferences and move to MainActivity.
 */
package com.evvovik.ws;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovik.ws.app.App;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.model.Content;
import com.evvovik.ws.model.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Register extends AppCompatActivity {
    /**
     * jk, prov and email are written by the spinner listeners rather than read from views at
     * submit time. email starts as "", so the completeness check in Daftar rejects the form until
     * an address has been selected.
     */
    private String jk,prov,email="",status,handset,syarat;
    private EditText nama,ttl,nohp,password;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private Button daftarbtn;
    private TextView sy;
    private ProgressDialog progressDialog;
    /**
     * Holds only the most recent request, because each call to syaratdanketentuan or register
     * overwrites it; onDestroy unsubscribes just that one.
     */
    private Subscription subscription;
    private CheckBox cb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Locale.US keeps the digits of the dd-MM-yyyy birth date in ASCII whatever the device
        // locale is. For example, 5 March 2000 becomes "05-03-2000", which is the exact string
        // register() sends.
        this.dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        sy=(TextView)findViewById(R.id.txtSyarat);
        syarat="Anda setuju mendaftar di Kedai Contoh dan setuju dengan <span style=\"color:#000000\"><u><strong><em>syarat dan ketentuan</em></strong></u></span>";
        sy.setText(CommonUtilities.getHTML(syarat));
        // Tapping the label fetches the terms text from the server; it does not toggle the
        // checkbox.
        sy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syaratdanketentuan();
            }
        });
        cb=(CheckBox)findViewById(R.id.cb);
        // setDate later calls requestFocus on the birth date field, so focus ends there, not on
        // the password field set here.
        setpassword();
        if (CommonUtilities.checkPermissionForMarshmellow(Register.this, Manifest.permission.GET_ACCOUNTS)) {
            setEmail();
        } else {
            // Request code 1 is the only case handled in onRequestPermissionsResult, which calls
            // setEmail on a grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 1);
        }
        setGender();
        setProv();
        setDate();
        Daftar();
    }

    /**
     * Shows a non-cancelable spinner, fetches the "syarat" page and shows its HTML description in
     * a dialog with one dismiss button. The spinner is cancelled only in onCompleted or onError,
     * so it stays up until the stream ends.
     */
    private void syaratdanketentuan(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan Tunggu");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        Observable<Content> syrt=App.getRestClient().getApiService().pages("syarat");
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets the callbacks touch views and dialogs.
        subscription=syrt.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Content>() {
            @Override
            public void onCompleted() {
                progressDialog.cancel();
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.cancel();
                Toast.makeText(Register.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final Content content) {
                View alertLayout = getLayoutInflater().inflate(R.layout.alertsyarat, null);
                TextView ket=(TextView)alertLayout.findViewById(R.id.tvKet);
                Button btnok=(Button)alertLayout.findViewById(R.id.btOk);
                final AlertDialog alert=new AlertDialog.Builder(Register.this).create();
                alert.setView(alertLayout);
                alert.setCancelable(false);
                ket.setText(CommonUtilities.getHTML(content.getContent_desc()));
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
                alert.setView(alertLayout);
                alert.show();
            }
        });
    }

    /**
     * Clicking the field opens the aturpass dialog, which is pre-filled from the field's current
     * text. The field is written back only when the dialog's OK accepts a password, so pressing
     * Batal leaves it empty.
     */
    private void setpassword(){
        password=(EditText)findViewById(R.id.etPassword);
        password.requestFocus();
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aturpass();
                // Runs right after aturpass returns, while the dialog is already showing, not
                // after it closes. aturpass has already copied the old text into both dialog
                // fields.
                password.setText("");
            }
        });

    }

    /**
     * Fills the spinner with the addresses returned by CommonUtilities.getEmailOnPhone and keeps
     * email equal to the selected one. It is reached from onCreate when the permission is already
     * held, or from the grant callback.
     */
    private void setEmail(){
        Spinner s=(Spinner)findViewById(R.id.spnemail);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, CommonUtilities.getEmailOnPhone(Register.this));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                email=String.valueOf(parentView.getSelectedItem());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // Resetting to "" makes Daftar treat the form as incomplete.
                email="";
            }
        });
    }

    /**
     * The entries come from the layout. The listener mirrors the selected text into jk, and
     * onNothingSelected resets it to "" so the form check fails.
     */
    private void setGender(){
        Spinner s=(Spinner)findViewById(R.id.spinner);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                jk=String.valueOf(parentView.getSelectedItem());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                jk="";
            }
        });
    }


    /**
     * Same pattern as setGender, for prov and the second spinner.
     */
    private void setProv(){
        Spinner s=(Spinner)findViewById(R.id.spinner2);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                prov=String.valueOf(parentView.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                prov="";
            }

        });

    }

    /**
     * TYPE_NULL stops the soft keyboard from entering text, so the date can only come from the
     * picker. Each click builds a fresh picker through getDate before showing it.
     */
    private void setDate(){
        ttl=(EditText)findViewById(R.id.etTgllahir);
        ttl.setInputType(InputType.TYPE_NULL);
        ttl.requestFocus();
        ttl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
                // getDate must run first, because it is what assigns fromDatePickerDialog.
                fromDatePickerDialog.show();
            }
        });
    }

    /**
     * Builds a new picker on each call, opened at today's date, and writes the chosen date into
     * ttl. monthOfYear is zero-based like Calendar.set, so picking March passes 2 and formats as
     * "03".
     */
    private void getDate(){
        Calendar newCalendar=Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate=Calendar.getInstance();
                // Only the date fields change; the time of day stays at now, which the dd-MM-yyyy
                // pattern ignores.
                newDate.set(year, monthOfYear, dayOfMonth);
                ttl.setText(dateFormatter.format(newDate.getTime()));
            }


        },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * ttl is looked up again and gets the same view setDate already bound. A click runs register()
     * only when all seven values are non-empty and the checkbox is ticked; otherwise it shows one
     * of two alert dialogs.
     */
    private void Daftar(){
        nohp=(EditText)findViewById(R.id.etNohp);
        ttl=(EditText)findViewById(R.id.etTgllahir);
        daftarbtn=(Button)findViewById(R.id.buttonregister);
        nama=(EditText)findViewById(R.id.etNama);
        daftarbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View alertLayout = getLayoutInflater().inflate(R.layout.alertreport, null);
                TextView ket=(TextView)alertLayout.findViewById(R.id.tvKet);
                Button btnok=(Button)alertLayout.findViewById(R.id.btOk);
                final AlertDialog alert=new AlertDialog.Builder(Register.this).create();
                alert.setView(alertLayout);
                alert.setCancelable(false);
                // Raw text is compared with "", so a value made only of spaces counts as filled.
                // register() trims only the name and the password before sending.
                if(!nama.getText().toString().equals("") && !ttl.getText().toString().equals("") && !jk.equals("") && !email.equals("")
                        && !password.getText().toString().equals("") && !nohp.getText().toString().equals("") && !prov.equals("")){
                    if(!cb.isChecked()){
                        ket.setText("Anda belum menyetujui syarat dan ketentuan.");
                        btnok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                            }
                        });
                        alert.setView(alertLayout);
                        alert.show();
                    }else {
                        register();
                    }
                }else{
                    ket.setText("Semua data harus di isi.");
                    btnok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    alert.setView(alertLayout);
                    alert.show();
                };

            }
        });
    }

    /**
     * Shows a blocking spinner and sends action "register_new" with a device identifier from
     * get_imsi, the stored "gcm" preference, the form values and the device name. The spinner is
     * cleared in onCompleted or onError.
     */
    private void register(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan Tunggu");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The arguments are positional, so their order must match the parameter order of the API
        // service's register method.
        Observable<User> regist=App.getRestClient().getApiService().register("register_new", CommonUtilities.get_imsi(Register.this),Pref.callString(Register.this,"gcm"),
                nama.getText().toString().trim(),email,password.getText().toString().trim(),jk,ttl.getText().toString(),
                nohp.getText().toString(),prov,CommonUtilities.getDeviceName());
        subscription=regist.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {
                progressDialog.cancel();
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.cancel();
                Toast.makeText(Register.this, "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final User user) {
                View alertLayout = getLayoutInflater().inflate(R.layout.alertreport, null);
                TextView ket=(TextView)alertLayout.findViewById(R.id.tvKet);
                Button btnok=(Button)alertLayout.findViewById(R.id.btOk);
                final AlertDialog alert=new AlertDialog.Builder(Register.this).create();
                alert.setView(alertLayout);
                alert.setCancelable(false);
                ket.setText(user.getText());
                // Status is compared as the string "true", not as a boolean. Any other value,
                // including "false", takes the "Kembali" branch, which only closes the dialog so
                // the user can edit the form.
                if(user.getStatus().equals("true")){
                    btnok.setText("OK");
                    btnok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                            // The dialog is dismissed before login finishes the activity.
                            login(user);
                        }
                    });


                }else{
                    btnok.setText("Kembali");
                    btnok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                }

                alert.setView(alertLayout);
                alert.show();
            }
        });
    }

    /**
     * The OK button checks for a match first, then a length of at least 6. For example, "abc"
     * typed twice gives the length toast, and "abcdef" against "abcdeg" gives the mismatch toast.
     * The dialog stays open on either failure, because dismiss is called only on success.
     */
    public void aturpass(){
        View alertLayout = getLayoutInflater().inflate(R.layout.alertsetpassword, null);
        final EditText newPassword=(EditText)alertLayout.findViewById(R.id.pSet);
        final EditText confirmPassword=(EditText)alertLayout.findViewById(R.id.pRe);
        CheckBox cbShowPassword = (CheckBox)alertLayout.findViewById(R.id.cbsp);
        Button btnok=(Button)alertLayout.findViewById(R.id.btOk);
        Button btnbtl=(Button)alertLayout.findViewById(R.id.btBatal);
        newPassword.setText(password.getText().toString());
        confirmPassword.setText(password.getText().toString());
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A null transformation shows plain text; setting PasswordTransformationMethod
                    // masks it again.
                    newPassword.setTransformationMethod(null);
                    confirmPassword.setTransformationMethod(null);
                } else {
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        final android.support.v7.app.AlertDialog alert=new android.support.v7.app.AlertDialog.Builder(this).create();
        alert.setTitle("Atur Password");
        alert.setView(alertLayout);
        alert.setCancelable(false);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passbaru=newPassword.getText().toString();
                String passkonf=confirmPassword.getText().toString();
                if(passkonf.equals(passbaru)){
                    if(passbaru.length()<6){
                        Toast.makeText(getBaseContext(),"Password Minimal 6 karakter!",Toast.LENGTH_SHORT).show();
                    }else{
                        // This is the only place the form's password field receives a value from
                        // the dialog.
                        password.setText(passbaru);
                        Toast.makeText(getBaseContext(),"Password tersimpan",Toast.LENGTH_SHORT).show();
                        alert.dismiss();
                    }
                }else{
                    Toast.makeText(getBaseContext(),"Salah mengulangi password!",Toast.LENGTH_SHORT).show();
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
     * Writes the session under the keys login, id, name, password, email and image. It then opens
     * MainActivity with CLEAR_TOP, and finish() removes this screen so Back does not return to it.
     */
    private void login(User user){
        Pref.saveBoolean(Register.this,"login",true);
        Pref.saveString(Register.this,"id",user.getCustomer_id());
        Pref.saveString(Register.this,"name",user.getCustomer_name());
        Pref.saveString(Register.this,"password",user.getCustomer_password());
        Pref.saveString(Register.this,"email",user.getCustomer_email());
        Pref.saveString(Register.this,"image",user.getCustomer_image());
        Intent intent=new Intent(Register.this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:{
                // An empty grantResults array, as when the request is interrupted, is handled as a
                // denial and closes the screen.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    setEmail();
                } else {
                    Toast.makeText(Register.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    supportFinishAfterTransition();
                }
                return;
            }
        }
    }

    /**
     * Unsubscribing stops a pending request's callbacks from building dialogs for this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
