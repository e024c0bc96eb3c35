package com.pom.beasley.bitmaps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.net.ApiClient;

/**
 * A daily alarm (registered in the manifest) that refreshes the cached ads: expired ones are
 * dropped and the first page is fetched again, off the main thread.
 */
public final class AlarmScheduler extends BroadcastReceiver {
	public static long daysToMillis(int days) {
		// 24L makes the product a long. In int it would overflow past about 24 days. One day is
		// 86,400,000 ms.
		return days * 24L * 60L * 60L * 1000L;
	}

	/**
	 * Setting it again replaces the earlier alarm, as the PendingIntent is the same.
	 */
	public static void scheduleAlarm(Context context) {
		PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmScheduler.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device. The first alarm is a day from now, then one every day.
		manager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + daysToMillis(1), daysToMillis(1), intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The thread keeps the application context, not the receiver's.
		final Context appContext = context.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				AdInfo.clearExpired(appContext);
				// A failed fetch is only logged, and the expired ads have already been cleared by
				// then.
				try {
					AdInfo.parseAdListFallback(ApiClient.requestPage(1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
