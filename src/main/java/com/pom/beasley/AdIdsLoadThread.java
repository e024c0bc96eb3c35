/*
 * Runs on a background thread to rebuild ad records from the local cache, one per given id, and
 * passes the resulting list to showAdList with false. An id whose cached text is empty or
 * unparseable gives null from parseAd and is skipped, so the list can be shorter than ids.
 */
package com.pom.beasley;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.store.AppConfig;

import java.util.ArrayList;

final class AdIdsLoadThread extends Thread {
   private final int[] ids;
   final PDActivity activity;

   AdIdsLoadThread(PDActivity activity, int[] ids) {
      this.activity = activity;
      this.ids = ids;
   }

   public final void run() {
      ArrayList<AdInfo> adList = new ArrayList<>();
      int count = this.ids.length;
      int index = 0;

      while(index < count) {
         String key = String.valueOf(this.ids[index]);
         AdInfo adInfo = AdInfo.parseAd(AppConfig.getCachedAd(key, ""));
         if(adInfo != null) {
            adList.add(adInfo);
         }

         ++index;
      }

      this.activity.showAdList(adList, false);
   }
}
