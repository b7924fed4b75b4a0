/*
 * Each handled intent schedules a repeating wake-up alarm that broadcasts to Receiver, starting
 * now, replacing any earlier alarm tied to the same PendingIntent.
 */
package com.Torvivik.salestracker;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.Calendar;

public class ServiceClass extends IntentService {

	public ServiceClass() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AlarmManager service = (AlarmManager) getSystemService(ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		Intent i = new Intent(this, Receiver.class);
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// The interval is 1000 * 15 = 15000 ms; being inexact, the system may shift deliveries.
		service.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				cal.getTimeInMillis(), 1000 * 15, pending);

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
