/*
 * Small helpers for toasts, density conversion, free storage and screen width.
 */
package com.pom.beasley.bitmaps;

import android.content.Context;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.widget.Toast;

public final class AppUtils {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static int dipToPx(Context context, float dip) {
		// Rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Free bytes on the file system holding path.
	 */
	public static long getAvailableStorage(String path) {
		StatFs stat = new StatFs(path);
		// Casting to long before multiplying keeps large volumes from overflowing int.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	public static int getScreenWidthDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Whole dp, truncated: 1080px at density 3 gives 360.
		return (int) (metrics.widthPixels / metrics.density);
	}
}
