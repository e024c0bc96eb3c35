package com.pom.beasley.bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class BitmapHelper {
	/**
	 * The drawable at id, scaled to the screen's density.
	 */
	public static Drawable getScaledDrawable(Context context, int id) {
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), id));
	}

	/**
	 * Null when the file is absent or does not decode.
	 */
	public static Bitmap loadBitmap(String path) {
		// A missing file returns null at once, without trying to decode it.
		if (!new File(path).exists()) {
			return null;
		}
		// decodeFile also returns null when the file does not decode.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The SDK's blue, as on the detail page's title.
	 */
	public static int getThemeColor() {
		return Color.rgb(0, 176, 232);
	}
}
