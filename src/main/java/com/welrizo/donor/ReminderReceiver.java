/*
 * Turns a reminder broadcast into a notification for one donor event. The intent carries
 * targetDonorEventId and reminderType. It loads the data if it is not yet synced, stops when
 * reminders are off in settings, then looks the event up. The notification goes to the "reminders"
 * channel and opens EventInfoActivity for that event. reminderType 0 uses the event's notification
 * time and the donation title; any other value uses the analysis time and title. Every exception
 * goes to DonorApp.handleException without a restart.
 */
package com.welrizo.donor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welrizo.donor.calendar.EventInfoActivity;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorReminder;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.util.StringsUtil;

public class ReminderReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent != null && intent.getExtras() != null) {

				// Loads cached data, then Parse data, so that the lookup below can find the event
				// when the process has just started.
				if(!DataSourceHelper.allDataSynced){
					DataSourceHelper.initDataFromCache();
					DataSourceHelper.initDataFromParse();
				}
				
				SharedPreferences settings = context.getSharedPreferences("DonorSharedPreferences", Context.MODE_PRIVATE);
				// Both settings default to true when they have never been saved.
				boolean isRemindersEnabled = settings.getBoolean("reminders", true);
				boolean isNotificationsCloseToEvents = settings.getBoolean("eventClose", true);

				if(!isRemindersEnabled){
					return;
				}

				String targetDonorEventId = null;
				Integer reminderType = 0;
				// If an extra is missing, the id stays null and the type stays 0; a null or empty
				// id then ends at the check below.
				try {
					targetDonorEventId = intent.getExtras().getString("targetDonorEventId");
					reminderType = intent.getExtras().getInt("reminderType", 0);

				} catch (Exception e) {
				}
				
				if (StringsUtil.isEmpty(targetDonorEventId)) return;

				DonorEvent targetDonorEvent = EventsDataSource.getUserEventById(targetDonorEventId);
				
				// An event with no reminder type, or with NONE, ends without a notification.
				if (targetDonorEvent == null || targetDonorEvent.getReminderType() == null || targetDonorEvent.getReminderType() == DonorReminder.NONE)
					return;
				
				// The id is always 0, so each new reminder replaces the one shown before.
				int id = 0;
				Long noticeWhen = null;
				
				NotificationCompat.Builder notification;
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// This channel id matches the channel created below on Android 8 and later.
				notification = new NotificationCompat.Builder(context, "reminders");
				// Since Android 8 a notification is shown only in a channel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					notificationManager.createNotificationChannel(new NotificationChannel("reminders", "Напоминания", NotificationManager.IMPORTANCE_DEFAULT));
				}

				Intent intentOne = new Intent(DonorApp.getAppContext(),
						EventInfoActivity.class);
				intentOne.putExtra("targetDonorEventId", targetDonorEventId);
				// The request code is 0..99, because Math.random()*100 lies in [0,100). An equal
				// intent with the same code reuses the existing PendingIntent, whose extras
				// FLAG_UPDATE_CURRENT replaces with this event's.
				int notificationId = (int) Math.abs(Math.random() * 100);
				PendingIntent pendingIntentInfo = PendingIntent.getActivity(
						DonorApp.getAppContext(), notificationId, intentOne, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

				
				// Type 0 is the donation reminder; any other value, for example 1, takes the
				// analysis notification time.
				if(reminderType==0){
					 noticeWhen = targetDonorEvent.getNotificationTime().getTimeInMillis();
				}else{
					 noticeWhen = targetDonorEvent.getAnalisysNotificationTime().getTimeInMillis();	
				}
				
				String title = "Донор";
				String mTitle = "Запланировано: ";
				if(reminderType==0){
					title = "Донор";
					mTitle = "Запланировано: Кроводача - " + targetDonorEvent.getDeliveryType().getName();
				}else{
					title = "Анализ";
					mTitle = "Запланировано: ";
				}

				// setWhen shows the event's scheduled time rather than the time the notification
				// arrived. Auto-cancel removes the notification when it is tapped.
				notification.setContentIntent(pendingIntentInfo)
						.setSmallIcon(R.drawable.appicon)
						.setWhen(noticeWhen)
						.setAutoCancel(true)
						.setTicker(title)
						.setContentTitle(title)
						.setContentText(mTitle);

				notificationManager.notify(id, notification.getNotification());

			}
		} catch (Exception e) {
			DonorApp.handleException(context, e, false);
		}
	}
}
