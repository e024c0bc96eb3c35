package com.pom.beasley.bitmaps;

import android.graphics.Bitmap;

import com.pom.beasley.download.DownloadManager;
import com.pom.beasley.listener.StatusListener;

public final class BitmapLoader {
	/**
	 * The ad's cached file. When it is not there yet it is queued for download (the listener
	 * hears when it lands), and the loading image is returned if fallback, else null.
	 */
	public static Bitmap loadBitmapWithFallback(int adId, String bUrl, String name, boolean fallback,
			StatusListener listener) {
		// The path comes from DownloadManager.buildFilePath, so it matches where the queued
		// download lands.
		Bitmap bm = BitmapHelper.loadBitmap(DownloadManager.buildFilePath(adId, name));
		if (bm != null) {
			return bm;
		}
		// Queued on every call while the file is missing, so each redraw before it lands asks
		// again.
		DownloadManager.enqueue(adId, bUrl, name, listener);
		return fallback ? EmbeddedBitmaps.loadImage(0x7f050004) : null;
	}
}
