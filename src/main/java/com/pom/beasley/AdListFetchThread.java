/*
 * Fetches the related-ads page for the activity's primary item on a background thread, parses it
 * and passes the ads to showAdList with true. An empty response leaves the activity untouched.
 */
package com.pom.beasley;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.bitmaps.StringUtils;
import com.pom.beasley.net.ApiClient;

import java.util.ArrayList;

final class AdListFetchThread extends Thread {
   final PDActivity activity;

   AdListFetchThread(PDActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      String response = ApiClient.requestRelatedAds(this.activity.mContext, this.activity.primaryItem.adId, PDActivity.relatedPage);
      if(!StringUtils.isEmpty(response)) {
         // parseAdList also sets PDActivity.relatedPage and caches any ads not already stored.
         ArrayList adList = AdInfo.parseAdList(response);
         this.activity.showAdList(adList, true);
      }

   }
}
