package com.pom.beasley.bitmaps;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The ad's id is the notification id, so each ad has one download notification.
 */
public final class NotificationHelper {
	/**
	 * Removes the download notification shown under the ad's id.
	 */
	public static void cancelDownloadNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}
