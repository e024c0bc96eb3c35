/*
 * Runs on the banner adapter's thread. For a status message it decodes the file for the reported
 * url and refreshes the gallery only when the bitmap now loads, so a failed download causes no
 * redraw.
 */
package com.pom.beasley.gallery;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pom.beasley.bitmaps.BitmapHelper;
import com.pom.beasley.download.DownloadManager;

final class BannerHandler extends Handler {
	final BannerAdapter adapter;
	
	BannerHandler(BannerAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10003: {
			final String url = String.valueOf(msg.obj);
			String path = DownloadManager.buildFilePath(adapter.adId, url);
			Bitmap bm = BitmapHelper.loadBitmap(path);
			
			if (bm != null) {
				adapter.notifyDataSetChanged();
			}
			  
			break;
		}
		default: {
			break;
		}
		}
	}
}
