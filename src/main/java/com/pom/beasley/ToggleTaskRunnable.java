/*
 * Advances the activity's pendingState. From -1 it moves to 1 and fires the callback; from any
 * other value it becomes 0 without a callback.
 */
package com.pom.beasley;

import com.pom.beasley.net.Notifier;

final class ToggleTaskRunnable implements Runnable {
   private final Notifier callback;
   final PLActivity activity;

   ToggleTaskRunnable(PLActivity activity, Notifier callback) {
      this.activity = activity;
      this.callback = callback;
   }

   public final void run() {
      if(this.activity.pendingState == -1) {
         this.activity.pendingState = 1;
         this.callback.onComplete();
      } else {
         this.activity.pendingState = 0;
      }
   }
}
