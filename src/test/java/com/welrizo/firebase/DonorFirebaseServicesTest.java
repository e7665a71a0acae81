/*
 * Covers push handling in DonorFirebaseMessagingService. A push with show=toStation becomes a
 * notification whose PendingIntent opens MainActivity2, which then shows a StationDetailFragment
 * for the pushed objectId. When two pushes arrive, the notification opens the later station. A
 * refreshed FCM token reaches the service the manifest registers and ends up on the test server
 * for the signed-in user. signIn, startMain, waitFor, content, texts, context and server come from
 * StartedTest.
 */
package com.welrizo.firebase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welrizo.donor.StartedTest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.stationsAndOffers.stations.StationDetailFragment;
import com.welrizo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DonorFirebaseServicesTest extends StartedTest {

    @Test
    public void aPushShowsANotificationThatOpensMainActivity2OnTheStation() throws Exception {
        signIn();
        // gcm.n.e set to "1" makes RemoteMessage treat gcm.n.title and gcm.n.body as a
        // notification payload. show and objectId are plain data entries.
        RemoteMessage push = new RemoteMessage.Builder("donor@fcm.example")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Нужна кровь").addData("gcm.n.body", "Станции нужна ваша группа крови")
                .addData("show", "toStation").addData("objectId", "3").build();
        // onMessageReceived is called directly, so the notification asserted below is the one the
        // app's own code posts.
        Robolectric.setupService(DonorFirebaseMessagingService.class).onMessageReceived(push);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Нужна кровь", shadowOf(notification).getContentTitle().toString());
        // Android 12+ refuses a PendingIntent without a mutability flag (the manifest targets 34); Robolectric lets it pass.
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // getSavedIntent gives the Intent wrapped in the PendingIntent, which is the one that will
        // start the activity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity2.class.getName(), open.getComponent().getClassName());

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, open).setup().get();
        waitFor(() -> content(main) instanceof StationDetailFragment);
        // The expected name is the one the test backend serves for station 3.
        assertTrue(texts(content(main).getView()).contains("Станция переливания крови Зеленограда"));
    }

    @Test
    public void aSecondPushBeforeTheFirstIsOpenedOpensTheSecondStation() throws Exception {
        signIn();
        for (String objectId : new String[] {"3", "1"}) {
            RemoteMessage push = new RemoteMessage.Builder("donor@fcm.example")
                    .addData("gcm.n.e", "1").addData("gcm.n.title", "Нужна кровь").addData("gcm.n.body", "Станции нужна ваша группа крови")
                    .addData("show", "toStation").addData("objectId", objectId).build();
            // Each push gets a fresh service instance, so nothing held in service fields carries
            // over from the first push.
            Robolectric.setupService(DonorFirebaseMessagingService.class).onMessageReceived(push);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes are read back under notification id 0. The second therefore replaced the
        // first, and its intent must lead to station 1.
        Intent open = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, open).setup().get();
        waitFor(() -> content(main) instanceof StationDetailFragment);
        assertTrue(texts(content(main).getView()).contains("Центр крови на Поликарпова"));
    }

    @Test
    public void aNewDeviceTokenIsRegisteredForTheSignedInUser() throws Exception {
        signIn();
        startMain();
        // FCM hands a refreshed token (NEW_TOKEN) to the service the manifest names for MESSAGING_EVENT
        String name = context.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0).serviceInfo.name;
        // FirebaseMessagingService.handleIntent routes the NEW_TOKEN action to onNewToken with the
        // "token" extra.
        Robolectric.setupService(Class.forName(name).asSubclass(FirebaseMessagingService.class))
                .handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-device-1"));
        // The server must link the device token to the signed-in user's id, which Utils keeps as a
        // numeric string.
        waitFor(() -> server.deviceUser("fcm-device-1") == Integer.parseInt(Utils.getUserId(context)));
    }
}
