package com.evvovik.ws.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evvovik.ws.MainActivity;
import com.evvovik.ws.R;
import com.evvovik.ws.function.Pref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push messages whose "message" data field holds a JSON object, and routes each one to a
 * broadcast, a status-bar notification, a popup activity, or both.
 */
public class MyFcmListenerService extends FirebaseMessagingService {
    private static final String TAG = "MyFcmListenerService";

    /**
     * Parsed fields are kept on the instance so launch_activity and sendNotification can read
     * contentId and section without taking them as parameters.
     */
    String title, cat, type,text,contentId,section;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.d(TAG,String.valueOf(data.get("message")));
        String message = String.valueOf(data.get("message"));
        // All six keys must be present: a message lacking one, or whose "message" is missing (read
        // as "null") or no JSON object, is dropped, so no field keeps a value from an earlier one.
        try {
            JSONObject jObj=new JSONObject(message);
            title = jObj.getString("title");
            text = jObj.getString("text");
            cat = jObj.getString("cat");
            type = jObj.getString("type");
            contentId = jObj.getString("contentId");
            section = jObj.getString("section");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The steak info section also broadcasts the content id, whatever the display type is.
        if(section.equalsIgnoreCase(Pref.STEAK_INFO_SECTION)){
            Intent intent = new Intent("newsteakinfo");
            intent.putExtra("contentId",contentId);
            sendBroadcast(intent);
        }

        // "actionbar" shows only a notification and "popup" shows only the dialog; any other type
        // shows both.
        if(type.equalsIgnoreCase("actionbar")){
            sendNotification(title , text);
        } else if(type.equalsIgnoreCase("popup")){
            launch_activity(title,text);
        } else {
            sendNotification(title , text);
            launch_activity(title,text);
        }


    }

    private void launch_activity(String title, String msg) {
        Intent i = new Intent();
        i.putExtra("title", title);
        i.putExtra("message", msg);

        i.putExtra("contentId",contentId);
        i.putExtra("sectionId", section);
        i.setAction(Intent.ACTION_MAIN);
        i.setClass(MyFcmListenerService.this, PopUpNotif.class);
        // starting an activity from a service requires a new task
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void sendNotification(String title, CharSequence messageBody) {
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("message", messageBody);
        intent.putExtra("contentId",contentId);
        intent.putExtra("sectionId", section);

        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the notification's tap intent can fire only
        // once; FLAG_UPDATE_CURRENT puts this message's extras into a tap intent still pending.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id makes each new notification replace the previous one; PopUpNotif cancels it.
        notificationManager.notify(Pref.NOTIFICATION_ID, notificationBuilder.build());
    }
}
