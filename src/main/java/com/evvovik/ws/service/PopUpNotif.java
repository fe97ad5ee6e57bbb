/*
 * Shows a dialog-style screen with a pushed message's title and text, taken from the starting
 * intent's extras along with the content and section ids. Both buttons first cancel the
 * notification under the shared id, so a notification for the same message disappears too. The
 * open button then starts MainActivity with the two ids and closes this screen; the exit button
 * only closes it.
 */
package com.evvovik.ws.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvovik.ws.MainActivity;
import com.evvovik.ws.R;
import com.evvovik.ws.function.Pref;

public class PopUpNotif extends Activity {

    String title,message;
    private String contentId,sectionId;
    TextView textTitle, textContent;
    Button buka, tutup;
    private NotificationManager mNotificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alertnotifikasi);

        // A touch outside the dialog does not close it, so it ends only through one of its two
        // buttons.
        setFinishOnTouchOutside(false);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent=getIntent();
        title = intent.getExtras().getString("title");
        message = intent.getExtras().getString("message");
        contentId = intent.getExtras().getString("contentId");
        sectionId = intent.getExtras().getString("sectionId");

        textTitle = (TextView) findViewById(R.id.tvTitle);
        textContent = (TextView) findViewById(R.id.tvKet);

        textTitle.setText(title);
        textContent.setText(message);
        buka = (Button) findViewById(R.id.btOk);
        tutup= (Button) findViewById(R.id.btBatal);
        buka.setText("Buka Aplikasi");
        tutup.setText("Keluar");

        buka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationManager.cancel(Pref.NOTIFICATION_ID);
                launch_activity();
            }
        });

        tutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationManager.cancel(Pref.NOTIFICATION_ID);
                finish();
            }
        });

    }

    private void launch_activity() {
        Intent i = new Intent();
        i.putExtra("sectionId", sectionId);
        i.putExtra("contentId", contentId);
        i.setAction(Intent.ACTION_MAIN);
        i.setClass(PopUpNotif.this, MainActivity.class);
        // CLEAR_TOP removes activities stacked above an existing MainActivity in the task rather
        // than leaving them on top of it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Finishing after the start keeps this dialog from staying behind MainActivity on the back
        // stack.
        finish();
    }

}
