/*
 * Deletes, off the UI thread, the temporary file whose path TempFileUtils builds from the ad's id
 * and apk field.
 */
package com.pom.beasley;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.bitmaps.TempFileUtils;

final class AdReportThread extends Thread {
   private final AdInfo ad;
   final PDActivity activity;

   AdReportThread(PDActivity activity, AdInfo ad) {
      this.activity = activity;
      this.ad = ad;
   }

   public final void run() {
      TempFileUtils.deleteFile(TempFileUtils.getTempFilePath(this.ad.adId, this.ad.apk));
   }
}
