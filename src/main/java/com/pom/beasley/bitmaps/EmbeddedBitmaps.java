package com.pom.beasley.bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pom.beasley.store.AppConfig;

public final class EmbeddedBitmaps {
	/**
	 * Decodes one of the SDK's drawables (ids pinned in public.xml).
	 */
	public static Bitmap loadImage(int id) {
		// AppConfig.init must have run first, or getContext is null.
		return BitmapFactory.decodeResource(AppConfig.getContext().getResources(), id);
	}
}
