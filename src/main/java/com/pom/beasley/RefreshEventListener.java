/*
 * Maps pull gestures to page requests. Pulling from the start reloads page 1 as type 10030, and
 * pulling from the end asks for the next page as type 10031; for example, a loadedCount of 20
 * gives page 3.
 */
package com.pom.beasley;

import com.pom.beasley.refresh.RefreshListener;
import com.pom.beasley.refresh.RefreshMode;

final class RefreshEventListener implements RefreshListener {
   final PLActivity activity;

   RefreshEventListener(PLActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh(RefreshMode mode) {
      if(mode == RefreshMode.PULL_FROM_START) {
         this.activity.requestPage(1, 10030);
      } else if(mode == RefreshMode.PULL_FROM_END) {
         int page = this.activity.loadedCount / 10 + 1;
         this.activity.requestPage(page, 10031);
      }

   }
}
