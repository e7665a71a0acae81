/*
 * Turns each incoming FCM message into a system notification that opens MainActivity2, with the
 * message's data pairs attached as intent extras. The title and body come from the notification
 * payload when present. Token handling is inherited from the registration service it extends.
 * Notifications are posted with id 0, so a new one replaces the one currently shown.
 */
package com.welrizo.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.RemoteMessage;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;

import java.util.Map;

@SuppressWarnings("ALL")
public class DonorFirebaseMessagingService extends DonorFirebaseInstanceIDService {
    private static final String TAG = "DonorFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Empty defaults mean a message without a title or body shows empty text, and the null
        // fallbacks in sendNotification do not apply on this path.
        String title = "";
        String body = "";

        if (remoteMessage.getNotification() != null &&
                remoteMessage.getNotification().getTitle() != null) {
            title = remoteMessage.getNotification().getTitle();
        }

        if (remoteMessage.getNotification() != null &&
                remoteMessage.getNotification().getBody() != null) {
            body = remoteMessage.getNotification().getBody();
        }

        Intent newMessageIntent = new Intent(this, MainActivity2.class);

        if (remoteMessage.getData() != null){
            // Copies each data key into a string extra of the same name; each pair is also logged.
            for (Map.Entry<String, String> pair : remoteMessage.getData().entrySet()) {
                Log.i("myLog","onMessageReceived ключ " + pair.getKey() + " значение " + pair.getValue());
                newMessageIntent.putExtra(pair.getKey(), pair.getValue());
            }
        }

        // NEW_TASK allows the activity to start outside an activity context. CLEAR_TOP reuses an
        // existing MainActivity2 and clears the activities above it.
        newMessageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.i("myLog","onMessageReceived BEFORE sendNotification title " + title + " body " + body);
        sendNotification(title, body, newMessageIntent);
    }

    /**
     * Schedules a one-off DonorJobService run through JobDispatcher with the Google Play driver,
     * identified by its tag.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(DonorJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.appicon)
                        .setContentTitle("FCM Message")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with the same id is allowed; an existing channel keeps its
            // importance.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0, notificationBuilder.build());
    }

    private void sendNotification(String title, String body, Intent intent){
        // Pending intents are matched without comparing extras, so with request code 0 every
        // message maps to the same one. FLAG_UPDATE_CURRENT replaces its extras with the latest
        // message's data, and FLAG_IMMUTABLE stops receivers from altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT);

        // Falls back to a fixed title or an empty body when given null.
        String resultTitle = title != null ? title : "FCM Message";
        String resultBody = body != null ? body : "";

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.appicon)
                        .setContentTitle(resultTitle)
                        .setContentText(resultBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O onward, the notification is shown only if its channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 replaces any notification this service already posted.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // DonorFirebaseInstanceIDService sends the token to the server for the signed-in user.
        super.onNewToken(token);
    }
}
