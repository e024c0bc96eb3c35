/*
 * Runnable that asks AlarmScheduler to schedule its alarm with the activity's context.
 */
package com.pom.beasley;

import com.pom.beasley.bitmaps.AlarmScheduler;

final class ListRefreshRunnable implements Runnable {
   final PDActivity activity;

   ListRefreshRunnable(PDActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      AlarmScheduler.scheduleAlarm(this.activity.mContext);
   }
}
